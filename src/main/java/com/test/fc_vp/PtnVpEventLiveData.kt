/*
 * Delivers typed event messages to observers on the main thread through one process-wide LiveData.
 * Each send copies the non-null pair values into a map, wraps them with the type in a
 * PtnVpEventMessage and sets it as the value. sendEvent then resets the value to null, so
 * observers also receive null emissions and must ignore them. stickEvent leaves the message in
 * place.
 */
package com.test.fc_vp

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

object PtnVpEventLiveData : LiveData<PtnVpEventMessage?>() {

    const val OPEN_VP_CONNECTED = "OPEN_VP_CONNECTED"
    const val OPEN_VP_DISCONNECT = "OPEN_VP_DISCONNECT"
    const val OPEN_VP_FAIL = "OPEN_VP_FAIL"

    const val STRONGSWAN_VP_CONNECTED = "STRONGSWAN_VP_CONNECTED"
    const val STRONGSWAN_VP_DISCONNECT = "STRONGSWAN_VP_DISCONNECT"
    const val STRONGSWAN_VP_FAIL = "STRONGSWAN_VP_FAIL"

    /**
     * LiveData's value setter must run on the main thread, so launching on Dispatchers.Main lets
     * callers send from any thread.
     */
    private val coroutineScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main)

    fun sendEvent(
        type: String,
        vararg pairs: Pair<String, Any?>
    ) {
        coroutineScope.launch {
            val map = HashMap<String, Any>()

            for (pair in pairs) {
                // Pairs with a null value are dropped, so their key is absent from the map rather
                // than mapped to null.
                pair.second?.let {
                    map[pair.first] = it
                }
            }
            value = PtnVpEventMessage(type, map)
            // Active observers are notified synchronously by the value setter, so they get the
            // message first and then null. An observer that becomes active later receives null
            // instead of a stale event.
            emptyValue()
        }
    }

    fun sendEvent(
        type: String,
        default: Any? = null,
        vararg pairs: Pair<String, Any?>
    ) {
        coroutineScope.launch {
            val map = HashMap<String, Any>()
            // Stored under "default", which defaultObj reads back. A pair whose key is also
            // "default" overwrites it because pairs are applied afterwards.
            default?.let {
                map["default"] = it
            }
            for (p in pairs) {
                p.second?.let {
                    map[p.first] = it
                }
            }
            value = PtnVpEventMessage(type, map)
            emptyValue()
        }
    }


    // Unlike sendEvent, the value is kept after observers are notified.
    fun stickEvent(type: String, vararg pairs: Pair<String, Any?>) {
        coroutineScope.launch {
            val map = HashMap<String, Any>()

            for (pair in pairs) {
                pair.second?.let {
                    map[pair.first] = it
                }
            }
            value = PtnVpEventMessage(type, map)
        }
    }

    fun emptyValue() {
        value = null
    }

}
