/*
 * Declares the entry point callers use to connect, auto-connect and disconnect. Its state
 * properties all read VpnListener.curVpnState rather than storing state of their own.
 */
package com.library.vpncore.base

import androidx.activity.result.ActivityResultRegistryOwner

import com.library.vpncore.VpnListener
import com.library.vpncore.bean.ConnectTask
import com.library.vpncore.bean.Connection

interface VpnInstance {

    /**
     * True only while the state is CONNECTING, not once it is CONNECTED.
     */
    val isConnection: Boolean
        get() = vpnState.isConnecting()

    val vpnState: VPN.VPNState
        get() = VpnListener.curVpnState

    val isActive: Boolean
        get() = vpnState.isActive()

    @Deprecated("no need to call")
    fun isBind(): Boolean

    suspend fun connect(
        activityResultRegistryOwner: ActivityResultRegistryOwner,
        type: VpnType,
        connections: List<Connection>
    )

    suspend fun autoConnect(activityResultRegistryOwner: ActivityResultRegistryOwner, tasks: List<ConnectTask>)

    /**
     * fromUser defaults to true, while reason has no default.
     */
    suspend fun disconnect(fromUser: Boolean = true, reason: VPN.VPNState)

    @Deprecated("no need to call")
    suspend fun unbindVpn()

    @Deprecated("no need to call")
    suspend fun bindVpn()

    @Deprecated("no need to call")
    suspend fun checkBind(): Boolean
}
