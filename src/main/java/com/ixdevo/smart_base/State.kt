/*
 * Kinds of event a QuickEventMessage can carry through EventBus.
 */
package com.ixdevo.smart_base

enum class State {
    CHANGE_SEVER, FAIL_RECONNECT
}
