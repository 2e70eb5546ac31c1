/*
 * Holds the process-wide VPN status and passes it on to registered listeners. Connection state
 * lives in a StateFlow that callers can collect. A separate listener list receives state
 * callbacks, which are posted to the main thread through mainHandler. Traffic counters are cached
 * and pushed to byte-count listeners on the reporting thread, and events reach event listeners on
 * the main thread. Connection records build up under a lock until consumeConnectInfoList drains
 * them, while stateChange, byteCountChange and sendVpnEvent feed in updates.
 */
package com.library.vpncore

import android.os.Looper
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VpnType
import com.library.vpncore.common.VpnLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object VpnListener {

    const val TAG = "VpnListener"


    var vpnType: VpnType? = null
    var mStates: VPN.VPNState? = null
    private val mVpnState = MutableStateFlow(VPN.VPNState.NOT_CONNECTED)

    var curFlowIn: Long = 0
        private set
    var curFlowOut: Long = 0
        private set
    var curSpeedIn: Long = 0
        private set
    var curSpeedOut: Long = 0
        private set

    /**
     * Read-only view of the state; stateChange updates it on every call, even when no listener is
     * notified.
     */
    val vpnStateFlow = mVpnState.asStateFlow()

    val curVpnState: VPN.VPNState
        get() = vpnStateFlow.value

    private val stateListeners = mutableListOf<VPN.VPNStateListener>()
    private val connectInfoList = mutableListOf<VPN.ConnectionInfo>()
    private val byteCountListeners = mutableListOf<VPN.ByteCountListener>()
    private val eventListeners = mutableListOf<VPN.EventListener>()

    /**
     * Copy and clear run under the same lock as addConnectInfo, so each record lands in exactly
     * one batch. Entries whose duration is 60*60*1000 = 3,600,000 or more are dropped: 3,599,999
     * is kept and 3,600,000 is discarded.
     */
    internal fun consumeConnectInfoList(): List<VPN.ConnectionInfo> {
        synchronized(connectInfoList) {
            val list = connectInfoList.toList()
            connectInfoList.clear()
            return list.filter { it.duration < 60 * 60 * 1000 }
        }
    }

    internal fun resetConnectInfoList() {
        synchronized(connectInfoList) {
            connectInfoList.clear()
        }
    }

    fun addConnectInfo(info: VPN.ConnectionInfo) {
        synchronized(connectInfoList) {
            connectInfoList.add(info)
        }
    }

    /**
     * Replays the current state to the new listener at once, on the calling thread. Adding the
     * same listener twice makes it receive every callback twice.
     */
    fun addStateListener(stateListener: VPN.VPNStateListener) {
        stateListeners.add(stateListener)
        stateListener.onStateChange(curVpnState)
    }

    fun removeStateListener(stateListener: VPN.VPNStateListener) {
        stateListeners.remove(stateListener)
    }

    /**
     * Replays the cached counters right away; all four are 0 until the first byteCountChange.
     */
    fun addByteCountListener(byteCountListener: VPN.ByteCountListener) {
        byteCountListeners.add(byteCountListener)
        byteCountListener.onByteCountChange(
            curFlowIn, curFlowOut, curSpeedIn, curSpeedOut
        )
    }

    fun removeByteCountListener(byteCountListener: VPN.ByteCountListener) {
        byteCountListeners.remove(byteCountListener)
    }

    fun addEventListener(eventListener: VPN.EventListener) {
        eventListeners.add(eventListener)
    }

    fun removeEventListener(eventListener: VPN.EventListener) {
        eventListeners.remove(eventListener)
    }

    /**
     * Callbacks run later on the main thread with the state captured at call time, even if the
     * flow has moved on since.
     */
    private fun notifyStateChange(state: VPN.VPNState) {
        VpnLog.d("$TAG, state change, state=$state")
        mainHandler.post {
            stateListeners.forEach { it.onStateChange(state) }
        }
    }

    /**
     * Runs synchronously on whichever thread called byteCountChange.
     */
    private fun notifyByteCountChange(flowIn: Long, flowOut: Long, speedIn: Long, speedOut: Long) {
        byteCountListeners.forEach { it.onByteCountChange(flowIn, flowOut, speedIn, speedOut) }
    }

    /**
     * The flow always takes newState, but listeners hear only of a real change. For example, going
     * from another state to NOT_CONNECTED with lastState = null updates the flow but notifies
     * nobody. With a lastState other than NONE, listeners receive that lastState instead of
     * NOT_CONNECTED. For any other newState, passing a lastState other than NONE suppresses the
     * notification.
     */
    internal fun stateChange(newState: VPN.VPNState, lastState: VPN.VPNState? = null) {
        val oldState = curVpnState
        mVpnState.value = newState
        if (oldState != newState) {
            // 切换到未连接时通知传入的 lastState，其他状态仅在未传入 lastState 时通知
            if (newState == VPN.VPNState.NOT_CONNECTED) {
                if (lastState != null && lastState != VPN.VPNState.NONE) {
                    VpnLog.d("个性1====$newState $lastState")
                    notifyStateChange(lastState)
                }
            } else {
                if (lastState == null || lastState == VPN.VPNState.NONE) {
                    notifyStateChange(newState)
                }
            }
        }
    }

    /**
     * Fields are stored before notifying, so a listener added right afterwards is replayed the
     * same numbers.
     */
    internal fun byteCountChange(curFlowIn: Long, curFlowOut: Long, curSpeedIn: Long, curSpeedOut: Long) {
        this.curFlowIn = curFlowIn
        this.curFlowOut = curFlowOut
        this.curSpeedIn = curSpeedIn
        this.curSpeedOut = curSpeedOut
        notifyByteCountChange(curFlowIn, curFlowOut, curSpeedIn, curSpeedOut)
    }

    internal fun sendVpnEvent(event: VPN.Event) {
        // Looper.myLooper() is null on a thread without a looper, which makes this comparison
        // false, so the event is posted.
        if (Looper.myLooper()?.thread == Looper.getMainLooper().thread) {
            VpnLog.d("$TAG, send event, event = $event")
            eventListeners.forEach { it.onReceiveEvent(event) }
        } else {
            mainHandler.post {
                VpnLog.d("$TAG, send event, event = $event")
                eventListeners.forEach { it.onReceiveEvent(event) }
            }
        }
    }

}
