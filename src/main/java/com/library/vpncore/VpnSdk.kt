/*
 * Performs one-time setup of the VPN library from an application context. init first fills in
 * default notification factories. It then discovers VpnFactory implementations with ServiceLoader
 * and registers and initializes each one. Next it creates the notification channel and initializes
 * AppBlackList, and only after all that marks the SDK initialized.
 */
package com.library.vpncore

import android.app.NotificationChannel
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.library.vpncore.base.factory.NotificationChannelFactory
import com.library.vpncore.base.factory.VpnFactory
import com.library.vpncore.common.VpnLog
import com.library.vpncore.util.AppBlackList
import java.util.ServiceLoader

object VpnSdk {

    /**
     * 通知工厂的 meta-data key
     */
    const val META_DATA_NOTIFICATION = "vpn.component.notification.factory"

    /**
     * 通知通道工厂的 meta-data key
     */
    const val META_DATA_NOTIFICATION_CHANNEL = "vpn.component.notification.channel.factory"

    /**
     * Volatile so the flag written by init is visible to other threads. It is set only at the end
     * of init, so if any step throws it stays false and a later call starts over.
     */
    @Volatile
    var isInitialized = false
        private set

    /**
     * 执行SDK的初始化操作
     *
     * 注意，这[NotificationChannel]只针对8.0及以上的系统，每次都会根据[NotificationChannelFactory]创建一个新的通道，
     * 并转交给[NotificationManagerCompat]
     */
    @Throws(Exception::class)
    fun init(context: Context) {
        if (isInitialized) {
            VpnLog.d("Core VpnSdk, want to initialize the SDK, but it's done")
            return
        }
        VpnLog.d("Core VpnSdk, start initializing VPN SDK")
        // The application context is passed to every step instead of the caller's context.
        val applicationContext = context.applicationContext
        // Must run before initNotificationChannel, which reads the lateinit
        // notificationChannelFactory.
        initDefault()
        initVpnImpl(applicationContext)
        initNotificationChannel(applicationContext)
        AppBlackList.init(applicationContext)
        isInitialized = true
        VpnLog.d("core VpnSdk, VPN SDK initialization complete")
    }

    private fun initDefault() {
        VpnManager.initDefault()
    }

    private fun initVpnImpl(context: Context) {
        // Each factory is registered before its init runs. If two factories report the same type,
        // the later one is the one left in VpnManager.
        ServiceLoader.load(VpnFactory::class.java).forEach { factory ->
            VpnManager.addImplementation(factory.type, factory)
            VpnLog.d("Core VpnSdk, Add ${factory.type} implementation")
            factory.init(context)
            VpnLog.d("Core VpnSdk, init vpn factory, class=${factory.javaClass.name}")
        }
    }

    private fun initNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelFactory = VpnManager.notificationChannelFactory
            val channel = notificationChannelFactory.create(context)
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
            VpnLog.d("Core VpnSdk, createNotificationChannel, id=${channel.id}")
        }
    }

}
