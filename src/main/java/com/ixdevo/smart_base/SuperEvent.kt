/*
 * Exposes the default EventBus, the same bus SuperBSActivity registers with.
 */
package com.ixdevo.smart_base

import org.greenrobot.eventbus.EventBus

object SuperEvent {
    val instance: EventBus
        get() {
            return EventBus.getDefault()
        }
}
