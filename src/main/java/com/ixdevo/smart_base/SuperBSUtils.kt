package com.ixdevo.smart_base

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.util.Locale

object SuperBSUtils {
    private const val ONE_DAY = 24 * 60 * 60 * 1000L

    /**
     * A firstUse of 0 or below is unset, so that user is still new.
     */
    fun isMoreThanOneDay(now: Long, firstUse: Long): Boolean {
        if (firstUse <= 0L) return false
        return now - firstUse > ONE_DAY
    }

    fun getSimOperatorName(context: Context): String {
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telManager.simOperatorName ?: ""
    }

    /**
     * The SIM's country, e.g. "US".
     */
    fun getCountryZipCode(context: Context): String {
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return (telManager.simCountryIso ?: "").uppercase(Locale.ROOT)
    }

    /**
     * The country of the network the phone is registered on, e.g. "US".
     */
    fun getCountryCode(context: Context): String {
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return (telManager.networkCountryIso ?: "").uppercase(Locale.ROOT)
    }

    /**
     * Elapsed ms as "HH:mm:ss", e.g. 3725000 gives "01:02:05". Hours go past 24.
     */
    fun getHHmmssTimeStr(ms: Long): String {
        val seconds = ms / 1000
        return String.format(
            Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60
        )
    }

    /**
     * "wifi", "mobile" or "none".
     */
    fun getAPNType(context: Context): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo ?: return "none"
        return when (networkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> "none"
        }
    }
}
