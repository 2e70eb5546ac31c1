/*
 * Builds the VPN notification from a state plus flow totals and speed figures. Implementers supply
 * only the six-argument create, and the two shorter overloads fill the missing values from
 * VpnListener's current readings.
 */
package com.library.vpncore.base.factory

import android.app.Notification
import android.content.Context
import com.library.vpncore.VpnListener
import com.library.vpncore.base.VPN

interface NotificationFactory {

    fun create(context: Context, state: VPN.VPNState, flowIn: Long, flowOut: Long, speedIn: Long, speedOut: Long): Notification


    /**
     * 获取通知栏消息
     * @param context 上下文
     * @return 通知消息
     */
    fun create(context: Context): Notification {
        return create(context, VpnListener.curVpnState,
            VpnListener.curFlowIn,
            VpnListener.curFlowOut,
            VpnListener.curSpeedIn,
            VpnListener.curSpeedOut
        )
    }

    /**
     * 获取通知栏消息
     * @param context 上下文
     * @param state vpn状态
     * @return 通知消息
     *
     */
    fun create(context: Context, state: VPN.VPNState): Notification {
        // The passed state replaces VpnListener.curVpnState, while flow and speed still come from
        // VpnListener.
        return create(context, state,
            VpnListener.curFlowIn,
            VpnListener.curFlowOut,
            VpnListener.curSpeedIn,
            VpnListener.curSpeedOut)
    }
}
