/*
 * Shared string keys and user labels used by the preferences helpers.
 */
package com.ixdevo.smart_base

object SuperConstant {
    const val DATA_KEY = "com.quick.v05_orangevpn"
    const val new_user = "new_user"
    const val old_user = "old_user"
    const val organic = "organic"
    const val no_organic = "no_organic"

}
