/*
 * Carries a State and an optional server entry as one EventBus event.
 */
package com.ixdevo.smart_base

import com.ixdevo.quick_http.ServerBean

class QuickEventMessage(val state: State, val vpnModel: ServerBean.DataBean.FreeServersBean? = null) {
}
