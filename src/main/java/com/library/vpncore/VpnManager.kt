/*
 * Central registry and local store for the VPN library. VPN implementations are registered per
 * VpnType as factories, and a VPN is built from them on request. The notification factories are
 * lateinit and receive defaults from initDefault only when nothing was assigned earlier. All
 * app-list and connection-record helpers read and write one private SharedPreferences file named
 * by LocalStoreKey. Connection records round-trip through VPN.ConnectionInfo JSON:
 * cacheConnectInfoList writes them, and popConnectInfoList reads them once and deletes them.
 */
package com.library.vpncore

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VpnType
import com.library.vpncore.base.factory.NotificationChannelFactory
import com.library.vpncore.base.factory.NotificationFactory
import com.library.vpncore.base.factory.VpnFactory
import com.library.vpncore.common.VpnLog
import com.library.vpncore.impl.DefaultChannelFactory
import com.library.vpncore.impl.DefaultNotificationFactory
import java.util.NoSuchElementException

object VpnManager {

    /**
     * Stays null unless the host assigns it.
     */
    var uploadConnectInfoMethod: UploadConnectInfoMethod? = null
    // 一次连接最大持续时间阈值
    var maxConnectTimeMillis: Long = 0
    // 一次连接最大流量阈值
    var maxConnectFlowByte: Long = 0

    /**
     * Holds one factory per type; addImplementation replaces any earlier factory for the same
     * type.
     */
    val vpnServiceMap = mutableMapOf<VpnType, VpnFactory<*>>()
    var vpnClass: Class<*>? = null
    /**
     * Reading either factory before it is assigned, or before initDefault runs, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationFactory: NotificationFactory
    lateinit var notificationChannelFactory: NotificationChannelFactory

    @JvmStatic
    fun addImplementation(type: VpnType, factory: VpnFactory<*>) {
        vpnServiceMap[type] = factory
    }

    private fun createVpn(factory: VpnFactory<*>): VPN {
        return factory.create()
    }

    /**
     * Calls create() on every request instead of caching a VPN. An unregistered type throws
     * NoSuchElementException rather than returning null.
     */
    fun getVpnService(type: VpnType): VPN {
        val vpnFactory = vpnServiceMap[type] ?: throw NoSuchElementException(
            "can`t find VpnFactory, type=${type}"
        )
        return createVpn(vpnFactory)
    }

    @JvmStatic
    fun getConfigureIntent(context: Context): PendingIntent? {
        if (vpnClass == null) {
            return null
        }
        val intent = Intent(context, vpnClass)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Only fills gaps, so factories the host assigned before VpnSdk.init are kept.
     */
    internal fun initDefault() {
        if (!this::notificationChannelFactory.isInitialized) {
            this.notificationChannelFactory = DefaultChannelFactory()
        }
        if (!this::notificationFactory.isInitialized) {
            this.notificationFactory = DefaultNotificationFactory()
        }
    }

    private fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(LocalStoreKey.FILE_NAME_VPN_CORE_CFG, Context.MODE_PRIVATE)
    }

    /**
     * A null or empty list removes the key instead of storing it, so a later popConnectInfoList
     * returns null; apply writes asynchronously.
     */
    internal fun cacheConnectInfoList(context: Context, connectInfoList: List<VPN.ConnectionInfo>?) {
        val editor = getSharedPreferences(context).edit()
        if (connectInfoList.isNullOrEmpty()) {
            editor.remove(LocalStoreKey.KEY_CONNECT_INFO_LIST)
        } else {
            editor.putString(LocalStoreKey.KEY_CONNECT_INFO_LIST, VPN.ConnectionInfo.toJson(connectInfoList))
        }
        editor.apply()
    }

    /**
     * Records are read once: the key is removed after reading, and commit makes the removal
     * synchronous. Returns null when the key is missing or holds no string. If reading or JSON
     * parsing throws, it also returns null and the key is left in place.
     */
    internal fun popConnectInfoList(context: Context): List<VPN.ConnectionInfo>? {
        try {
            val sharedPreferences = getSharedPreferences(context)
            if (!sharedPreferences.contains(LocalStoreKey.KEY_CONNECT_INFO_LIST)) {
                return null
            }
            val jsonString: String? = sharedPreferences.getString(LocalStoreKey.KEY_CONNECT_INFO_LIST, null)
            val connectInfoList: List<VPN.ConnectionInfo>? = if (jsonString != null) VPN.ConnectionInfo.fromJson(jsonString) else null
            val editor = sharedPreferences.edit()
            editor.remove(LocalStoreKey.KEY_CONNECT_INFO_LIST)
            editor.commit()
            return connectInfoList
        } catch (e: Exception) {
            VpnLog.e("getAllowApps : $e")
            return null
        }
    }

    /**
     * A missing key or any exception yields an empty set, so callers never get null.
     */
    fun getAllowApps(context: Context): Set<String> {
        return try {
            getSharedPreferences(context).getStringSet(LocalStoreKey.KEY_ALLOW_APPS, null)
        } catch (e: Exception) {
            VpnLog.e("getAllowApps : $e")
            null
        } ?: emptySet()
    }

    /**
     * Replaces the whole stored set; apply persists it asynchronously.
     */
    fun setAllowApps(context: Context, allowApps: Set<String>) {
        getSharedPreferences(context).edit().putStringSet(
            LocalStoreKey.KEY_ALLOW_APPS, allowApps
        ).apply()
    }

    /**
     * Follows the same missing-or-failing-to-empty rule as getAllowApps, reading KEY_BLACK_APPS.
     */
    fun getBlackApps(context: Context): Set<String> {
        return try {
            getSharedPreferences(context).getStringSet(LocalStoreKey.KEY_BLACK_APPS, null)
        } catch (e: Exception) {
            VpnLog.e("getBlackApps : $e")
            null
        } ?: emptySet()
    }

    fun setBlackApps(context: Context, blackApps: Set<String>) {
        getSharedPreferences(context).edit().putStringSet(
            LocalStoreKey.KEY_BLACK_APPS, blackApps
        ).apply()
    }

    /**
     * Same rule, reading KEY_BLACK_APPS2.
     */
    fun getBlackApps2(context: Context): Set<String> {
        return try {
            getSharedPreferences(context).getStringSet(LocalStoreKey.KEY_BLACK_APPS2, null)
        } catch (e: Exception) {
            VpnLog.e("getBlackApps2 : $e")
            null
        } ?: emptySet()
    }

    fun setBlackApps2(context: Context, blackApps: Set<String>) {
        getSharedPreferences(context).edit().putStringSet(
            LocalStoreKey.KEY_BLACK_APPS2, blackApps
        ).apply()
    }

    /**
     * Same rule, reading KEY_BLACK_APPS3.
     */
    fun getBlackApps3(context: Context): Set<String> {
        return try {
            getSharedPreferences(context).getStringSet(LocalStoreKey.KEY_BLACK_APPS3, null)
        } catch (e: Exception) {
            VpnLog.e("getBlackApps3 : $e")
            null
        } ?: emptySet()
    }

    fun setBlackApps3(context: Context, blackApps: Set<String>) {
        getSharedPreferences(context).edit().putStringSet(
            LocalStoreKey.KEY_BLACK_APPS3, blackApps
        ).apply()
    }

    /**
     * All keys live in one file; renaming any of these strings leaves previously stored values
     * unreachable.
     */
    object LocalStoreKey {
        const val FILE_NAME_VPN_CORE_CFG = "vpn_core_local_cfg"
        const val KEY_BLACK_APPS = "app_black_list"
        const val KEY_BLACK_APPS2 = "app_black_list2"
        const val KEY_BLACK_APPS3 = "app_black_list3"
        const val KEY_ALLOW_APPS = "allow_apps"
        const val KEY_CONNECT_INFO_LIST = "connect_info_list"
    }

    /**
     * Being a fun interface, it can be assigned a lambda; upload suspends, so it must be called
     * from a coroutine.
     */
    fun interface UploadConnectInfoMethod {

        suspend fun upload(connectList: List<VPN.ConnectionInfo>): Boolean

    }

}
