/*
 * Carries an event type and its payload map. contentIfNotHandled returns the message on its first
 * read and null after that, so only one consumer acts on it.
 */
package com.test.fc_vp

class PtnVpEventMessage(
    var type: String,
    val map: Map<String, Any>
) {

    var hasBeenHandled = false
        private set


    val contentIfNotHandled: PtnVpEventMessage?
        get() {
            return if (hasBeenHandled) {
                null
            } else {
                hasBeenHandled = true
                this
            }
        }


    val defaultObj: Any?
        get() {
            return map["default"]
        }

    override fun toString(): String {
        return "PtnVpEventMessage(type=$type, map=$map)"
    }

}
