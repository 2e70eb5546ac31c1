/*
 * Builds the ongoing VPN status notification from the connection state and traffic counters. The
 * shared icon in the companion must be set first. The channel id comes from VpnManager's channel
 * factory, and an optional configure intent from VpnManager becomes the tap action.
 */
package com.library.vpncore.impl

import android.app.Notification
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.library.vpncore.VpnManager
import com.library.vpncore.base.R
import com.library.vpncore.base.VPN
import com.library.vpncore.base.factory.NotificationFactory
import com.library.vpncore.util.NetTraffics

class DefaultNotificationFactory : NotificationFactory {

    override fun create(
        context: Context,
        state: VPN.VPNState,
        flowIn: Long,
        flowOut: Long,
        speedIn: Long,
        speedOut: Long
    ): Notification {
        // Checked first because both the small and large icons use this resource; zero means it
        // was never set.
        if (notificationIcon == 0) throw NotificationFactoryException("The notification icon is not set")
        val title: CharSequence
        val status = context.getString(getVpnStatusString(state))
        // Connected: the status string is the content title and the traffic stats are the body.
        // Otherwise the app label is the title and the status is the body.
        val text: CharSequence = if (state == VPN.VPNState.CONNECTED) {
            title = status
            NetTraffics.getNetStat(context, flowIn, flowOut, speedIn, speedOut)
        } else {
            title = context.packageManager.getApplicationLabel(context.applicationInfo)
            status
        }
        val channelId = VpnManager.notificationChannelFactory.getChannelId(context)
        val builder = NotificationCompat.Builder(context, channelId)
        // If decoding fails, only the large icon is left out; the small icon below still uses the
        // same resource id.
        try {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, notificationIcon))
        } catch (ignored: Exception) {
        }
        builder.setSmallIcon(notificationIcon)
            .setContentTitle(title).setContentText(text).setOngoing(true)

        // Without a configure intent the notification has no tap action.
        VpnManager.getConfigureIntent(context)?.let {
            builder.setContentIntent(it)
        }

        return builder.build()
    }

    /**
     * Maps a state to its status text. DISCONNECTING reuses the connecting string, and states
     * without a string throw NotImplementedError, which propagates out of create.
     */
    private fun getVpnStatusString(vpnStatus: VPN.VPNState) =
        when(vpnStatus) {
            VPN.VPNState.CONNECTED -> R.string.vpn_connected
            VPN.VPNState.CONNECTING -> R.string.vpn_connecting
            VPN.VPNState.CONNECT_FAIL -> R.string.vpn_connect_fail
            VPN.VPNState.DISCONNECTING -> R.string.vpn_connecting
            VPN.VPNState.NOT_CONNECTED -> R.string.vpn_not_connected
            VPN.VPNState.CONNECT_CANCEL,
            VPN.VPNState.TOTAL_TIME_OUT,
            VPN.VPNState.TIMEOUT,
            VPN.VPNState.CANCEL,
            VPN.VPNState.REFRESH,
            VPN.VPNState.HAND,
            VPN.VPNState.NONE,
            VPN.VPNState.CHANGE_SERVER -> throw NotImplementedError()
        }


    /**
     * Thrown by create when the icon resource has not been set.
     */
    class NotificationFactoryException internal constructor(message: String?) :
        RuntimeException(message)

    /**
     * Shared by all instances; set it to a drawable resource before create is called, or create
     * throws NotificationFactoryException.
     */
    companion object {
        /** 设置创建后通知的图标 */
        @JvmField
        var notificationIcon = 0
    }
}
