/*
 * Builds and sends Firebase Analytics events for the app's screens, clicks, VPN connections and ad
 * lifecycle. The object holds event names and parameter keys as string fields, plus get*Bundle
 * builders that each start from getBaseBundle and then add event-specific keys. getBaseBundle
 * fills country, language, Android release, device, network and app version parameters. Callers
 * pair a bundle with an event name and pass both to push or pushUser, while pushShouldShow builds
 * its own bundle. Every send and every base bundle reads App.context.
 */
package com.ixdevo.hubpro

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixdevo.smart_base.SuperBSUtils
import com.test.fc_vp.PtnNiceVpHelper
import java.util.Locale

object SuperEventUtils {

    /**
     * Values for the is_net parameter written by getAd4And3AndNetBundle; unlike the fields below,
     * these three are compile-time constants.
     */
    const val net: String = "net"
    const val no_net: String = "no_net"
    const val is_net: String = "is_net"

    /**
     * Event names and parameter keys from here on are plain var fields, so any code can reassign
     * them at runtime, and every later event or bundle uses the new string because the builders
     * read them at call time.
     */
    var view_splash: String = "superproxypro_view_splash"
    var view_splash_progress_slow: String = "superproxypro_view_splash_progress_slow"
    var view_splash_progress_quick: String = "superproxypro_view_splash_progress_quick"
    var view_first_open: String = "superproxypro_view_first_open"
    var view_start_new_user: String = "superproxypro_view_start_new_user"
    var view_start_old_users: String = "superproxypro_view_start_old_users"
    var view_home: String = "superproxypro_view_home"
    var view_ip: String = "superproxypro_view_ip"
    var view_server_list: String = "superproxypro_view_server_list"
    var view_wifi: String = "superproxypro_view_wifi"
    var view_speed: String = "superproxypro_view_speed"
    var view_speed_result: String = "superproxypro_view_speed_result"
    var view_result_fail: String = "superproxypro_view_result_fail"
    var view_result_cancel: String = "superproxypro_view_result_cancel"
    var view_result_success: String = "superproxypro_view_result_success"
    var view_result_disconnect: String = "superproxypro_view_result_disconnect"
    var view_confirm_connect_popup: String = "superproxypro_view_confirm_connect_popup"
    var click_new_start: String = "superproxypro_click_new_start"
    var click_ip: String = "superproxypro_click_ip"
    var click_server_list: String = "superproxypro_click_server_list"
    var click_connection_start: String = "superproxypro_click_connection_start"
    var click_connection_start_no_server: String = "superproxypro_click_connection_start_no_server"
    var click_connection_cancel: String = "superproxypro_click_connection_cancel"
    var click_disconnect: String = "superproxypro_click_disconnect"
    var click_to_refresh: String = "superproxypro_click_to_refresh"
    var click_server_not_connected: String =
        "superproxypro_click_server_not_connected"
    var click_server_connected: String = "superproxypro_click_server_connected"
    var click_popup_confirm_connect: String = "superproxypro_click_popup_confirm_connect"
    var click_return_success: String = "superproxypro_click_return_success"
    var click_return_disconnect: String = "superproxypro_click_return_disconnect"
    var click_fail_result_connect: String = "superproxypro_click_fail_result_connect"
    var click_fail_result_server: String = "superproxypro_click_fail_result_server"
    var click_cancel_result_connect: String =
        "superproxypro_click_cancel_result_connect"
    var click_cancel_result_server: String =
        "superproxypro_click_cancel_result_server"
    var click_dis_result_server: String = "superproxypro_click_dis_result_server"
    var click_dis_result_connect: String = "superproxypro_click_dis_result_connect"
    var click_ip_location: String = "superproxypro_click_ip_location"
    var click_speed_test: String = "superproxypro_click_speed_test"
    var click_wifi_report: String = "superproxypro_click_wifi_report"
    var vpn_disconnected_hand: String = "superproxypro_vpn_disconnected_hand"
    var vpn_connection_success: String = "superproxypro_vpn_connection_success"
    var vpn_connection_fail: String = "superproxypro_vpn_connection_fail"
    /**
     * Parameter keys that getBaseBundle writes into every bundle the builders produce.
     */
    var country_code: String = "country_code"
    var app_version: String = "app_version"
    var android_version: String = "android_version"
    var device: String = "device"
    var network: String = "network"
    var system_language: String = "system_language"
    var connected_load_ad = "connected_load_ad"
    var connected_load_ad_fail = "connected_load_ad_fail"
    var not_yet_set_time: String = "not_yet_set_time"
    var finish_set_time: String = "finish_set_time"

    /**
     * Key used both by pushUser, as a user property name, and by the user builders, as an event
     * parameter.
     */
    var user_property: String = "user_property"
    var new_user: String = "new_user"
    var old_user: String = "old_user"

    var user_source: String = "user_source"
    var organic: String = "organic"
    var no_organic: String = "no_organic"


    var name_of_server: String = "name_of_server"
    var connection_time: String = "connection_time"
    var used_time: String = "used_time"
    var agreement_type: String = "agreement_type"

    /**
     * Values for agreement_type chosen in getUserAndVpnTypeBundle.
     */
    var agreement_type_auto = "auto"
    var agreement_type_tcp = "tcp"
    var agreement_type_udp = "udp"
    var agreement_type_ikev2 = "ikev2"

    var server_get_status: String = "server_get_status"
    var fetch_failed: String = "fetch_failed"
    var get_success: String = "get_success"

    /**
     * getConnectionBundle writes connected or not_connected under this key.
     */
    var server_connection_status: String = "server_connection_status"
    var connected: String = "connected"
    var connecting: String = "connecting"
    var not_connected: String = "not_connected"

    var scene_name: String = "scene_name"
    var splash_page: String = "splash_page"
    var server_list: String = "server_list"
    var ip_page: String = "ip_page"
    var result_page: String = "result_page"
    var home_page: String = "home_page"


    var connection_type: String = "connection_type"
    var home_manual_connect: String = "home_manual_connect"

    var booster_connect: String = "booster_connect"
    var push_connect: String = "push_connect"
    var server_connect: String = "server_connect"
    var confirm_connect: String = "confirm_connect"
    var result_canceled_connect: String = "result_canceled_connect"
    var timeout_result_connect: String = "timeout_result_connect"
    var error_msg: String = "error_msg"


    /**
     * Ad event names grouped by stage: request, request_finish, show_suc, show_fail, click,
     * try_show and should_show, each stage with five variants sharing the same prefix.
     */
    var adn_request: String = "superproxypro_adn_request"
    var adi_request: String = "superproxypro_adi_request"
    var ado_request: String = "superproxypro_ado_request"
    var adb_request: String = "superproxypro_adb_request"
    var adr_request: String = "superproxypro_adr_request"

    var adn_request_finish: String = "superproxypro_adn_request_finish"
    var adi_request_finish: String = "superproxypro_adi_request_finish"
    var ado_request_finish: String = "superproxypro_ado_request_finish"
    var adb_request_finish: String = "superproxypro_adb_request_finish"
    var adr_request_finish: String = "superproxypro_adr_request_finish"

    var adn_show_suc: String = "superproxypro_adn_show_suc"
    var adi_show_suc: String = "superproxypro_adi_show_suc"
    var ado_show_suc: String = "superproxypro_ado_show_suc"
    var adb_show_suc: String = "superproxypro_adb_show_suc"
    var adr_show_suc: String = "superproxypro_adr_show_suc"

    var adn_show_fail: String = "superproxypro_adn_show_fail"
    var adi_show_fail: String = "superproxypro_adi_show_fail"
    var ado_show_fail: String = "superproxypro_ado_show_fail"
    var adb_show_fail: String = "superproxypro_adb_show_fail"
    var adr_show_fail: String = "superproxypro_adr_show_fail"


    var adn_click: String = "superproxypro_adn_click"
    var adi_click: String = "superproxypro_adi_click"
    var ado_click: String = "superproxypro_ado_click"
    var adb_click: String = "superproxypro_adb_click"
    var adr_click: String = "superproxypro_adr_click"

    var adn_try_show: String = "superproxypro_adn_try_show"
    var adi_try_show: String = "superproxypro_adi_try_show"
    var ado_try_show: String = "superproxypro_ado_try_show"
    var adb_try_show: String = "superproxypro_adb_try_show"
    var adr_try_show: String = "superproxypro_adr_try_show"

    var adn_should_show: String = "superproxypro_adn_should_show"
    var adi_should_show: String = "superproxypro_adi_should_show"
    var ado_should_show: String = "superproxypro_ado_should_show"
    var adb_should_show: String = "superproxypro_adb_should_show"
    var adr_should_show: String = "superproxypro_adr_should_show"


    /**
     * Parameter keys for the ad bundles; note that the field show_scene holds the key
     * ad_show_scene, so the Kotlin name and the sent key differ.
     */
    var ad_id: String = "ad_id"
    var ad_agent: String = "ad_agent"
    var ad_load_suc_time: String = "ad_load_suc_time"
    var show_scene: String = "ad_show_scene"
    var ad_request_respcode: String = "ad_request_respcode"
    var ad_request_respmsg: String = "ad_request_respmsg"
    var ad_show_resultcode: String = "ad_show_resultcode"
    var ad_show_scene_resultcode: String = "ad_show_scene_resultcode"
    var ad_show_scene_resultcode_resultmsg: String = "ad_show_scene_resultcode_resultmsg"

    /**
     * These are strings, matching the String? code parameters of getAd1And2Bundle and the
     * getAd4And3 builders.
     */
    var code_200: String = "200"
    var code_300: String = "300"
    var code_301: String = "301"
    var code_302: String = "302"
    var code_303: String = "303"
    var code_304: String = "304"
    var code_305: String = "305"
    var code_306: String = "306"
    var code_307: String = "307"
    var code_308: String = "308"

    var vpn_server_fail: String = "vpn_server_fail"
    var vpn_server_success: String = "vpn_server_success"


    /**
     * Fetches the FirebaseAnalytics instance for App.context on each call and logs key with bundle
     * as its parameters, such as a bundle from one of the get*Bundle methods below.
     */
    fun push(key: String, bundle: Bundle) {

        val firebaseAnalytics = FirebaseAnalytics.getInstance(App.context)

        firebaseAnalytics.logEvent(key, bundle)


    }

    /**
     * Sets user_property and user_source as user properties on the analytics instance, then logs
     * the event. In Firebase, a null value for either clears that property.
     */
    fun pushUser(key: String, bundle: Bundle, userProperty: String?, userSource: String?) {

        val firebaseAnalytics = FirebaseAnalytics.getInstance(App.context)

        // The properties are set before logEvent so the event logged below already carries them,
        // as do events logged after it.
        firebaseAnalytics.setUserProperty(this.user_property, userProperty)
        firebaseAnalytics.setUserProperty(this.user_source, userSource)

        firebaseAnalytics.logEvent(key, bundle)

    }


    /**
     * Logs key with the base parameters plus the ad_show_scene parameter from getAd4, for callers
     * that only have a scene name.
     */
    fun pushShouldShow(key: String, showScene: String) {

        val firebaseAnalytics = FirebaseAnalytics.getInstance(App.context)

        firebaseAnalytics.logEvent(key, getAd4(showScene))


    }

    /**
     * Returns a new Bundle on each call holding six base parameters. Every other builder starts
     * from this one, so each event carries the same device and locale fields.
     */
    fun getBaseBundle() = Bundle().apply {
        val telephonyManager =
            App.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // TextUtils.isEmpty treats both null and an empty string as empty, so a device without a
        // SIM country falls back to the default Locale's country. A SIM value gb becomes GB.
        // Uppercasing with Locale.ROOT gives the same result whatever the device language.
        if (TextUtils.isEmpty(telephonyManager.simCountryIso)) {
            putString(
                country_code, Locale.getDefault().country.uppercase(Locale.ROOT)
            )
        } else {
            putString(
                country_code, telephonyManager.simCountryIso.uppercase(Locale.ROOT)
            )
        }


        // Joins language and uppercased country with a dash: language en with country gb gives
        // en-GB, and a Locale with no country gives en-.
        putString(
            system_language,
            Locale.getDefault().language + "-" + Locale.getDefault().country.uppercase(Locale.ROOT)
        )
        putString(
            android_version, Build.VERSION.RELEASE
        )
        // BRAND and MODEL are concatenated with no separator, so brand X and model Y give XY.
        putString(
            device, Build.BRAND + Build.MODEL
        )
        // The network type text comes from SuperBSUtils.getAPNType with the app context.
        putString(
            network, SuperBSUtils.getAPNType(App.context)
        )
        // The version string is fixed here, not read from the package, so it changes only when
        // this line is edited.
        putString(
            app_version, "1.0.2"
        )


    }

    /**
     * Adds user_property and user_source as event parameters only; unlike pushUser, it sets no
     * user properties on the analytics instance.
     */
    fun getUserBundle(userProperty: String?, userSource: String?) = getBaseBundle().apply {
        putString(SuperEventUtils.user_property, userProperty)
        putString(SuperEventUtils.user_source, userSource)
    }

    fun getConnectionBundle() = getBaseBundle().apply {
        // Reads the VPN status when the bundle is built. An active status gives connected and
        // anything else gives not_connected, so the value is a snapshot and does not track later
        // state changes.
        if (PtnNiceVpHelper.getCurrentVPNStatus().isActive()) {
            putString(
                server_connection_status, connected
            )
        } else {
            putString(
                server_connection_status, not_connected
            )
        }

    }

    /**
     * Adds only name_of_server to the base bundle, giving the same keys as getVpnBundle.
     */
    fun getUserAndVpnBundle(
        nameOfServer: String?,
    ) = getBaseBundle().apply {
        putString(
            SuperEventUtils.name_of_server,
            nameOfServer
        )


    }

    /**
     * Maps the numeric type to an agreement_type value and adds it alongside name_of_server. For
     * example, getUserAndVpnTypeBundle(name, 2) puts agreement_type ikev2.
     */
    fun getUserAndVpnTypeBundle(
        nameOfServer: String?,
        type: Int
    ) = getBaseBundle().apply {

        var agreementType = SuperEventUtils.agreement_type_auto

        // 0 = auto, 1 = udp, 2 = ikev2; anything else stays auto
        when (type) {
            0 -> {
                agreementType = SuperEventUtils.agreement_type_auto
            }
            1 -> {
                agreementType = SuperEventUtils.agreement_type_udp
            }
            2 -> {
                agreementType = SuperEventUtils.agreement_type_ikev2
            }
        }

        putString(
            SuperEventUtils.name_of_server,
            nameOfServer
        )
        putString(
            SuperEventUtils.agreement_type,
            agreementType
        )


    }

    /**
     * Same keys as getUserAndVpnBundle: the base set plus name_of_server.
     */
    fun getVpnBundle(
        nameOfServer: String?,
    ) = getBaseBundle().apply {
        putString(
            SuperEventUtils.name_of_server,
            nameOfServer
        )
    }

    /**
     * Adds the user values, server name and connection time as string parameters. The time is
     * stored exactly as passed, with no formatting here.
     */
    fun getUserAndConnectionTimeBundle(
        userProperty: String?,
        userSource: String?,
        nameOfServer: String?,
        connectionTime: String?,
    ) = getBaseBundle().apply {
        putString(SuperEventUtils.user_property, userProperty)
        putString(SuperEventUtils.user_source, userSource)
        putString(
            SuperEventUtils.name_of_server,
            nameOfServer
        )
        putString(
            SuperEventUtils.connection_time, connectionTime
        )
    }

    /**
     * Same shape as getUserAndConnectionTimeBundle, but stores the time under used_time instead of
     * connection_time.
     */
    fun getUserAndUsedTimeBundle(
        userProperty: String?,
        userSource: String?,
        nameOfServer: String?,
        usedTime: String?,
    ) = getBaseBundle().apply {
        putString(SuperEventUtils.user_property, userProperty)
        putString(SuperEventUtils.user_source, userSource)
        putString(
            SuperEventUtils.name_of_server,
            nameOfServer
        )
        putString(
            SuperEventUtils.used_time, usedTime
        )
    }

    /**
     * Base bundle plus ad_id and ad_agent; getAd1And2Bundle extends this set with load time and
     * the request response code and message.
     */
    fun getAd1Bundle(
        adId: String?,
        adAgent: String?
    ) = getBaseBundle().apply {
        putString(SuperEventUtils.ad_id, adId)
        putString(SuperEventUtils.ad_agent, adAgent)
    }

    /**
     * duration goes under the ad_load_suc_time key. All five values are stored as strings, so the
     * caller must convert numeric durations or codes before passing them.
     */
    fun getAd1And2Bundle(
        adId: String?,
        adAgent: String?,
        duration: String?,
        respCode: String?,
        respMsg: String?
    ) = getBaseBundle().apply {
        putString(SuperEventUtils.ad_id, adId)
        putString(SuperEventUtils.ad_agent, adAgent)
        putString(SuperEventUtils.ad_load_suc_time, duration)
        putString(SuperEventUtils.ad_request_respcode, respCode)
        putString(SuperEventUtils.ad_request_respmsg, respMsg)
    }

    /**
     * Base bundle plus the scene under the ad_show_scene key; pushShouldShow calls this directly.
     */
    fun getAd4(showScene: String?) = getBaseBundle().apply {
        putString(SuperEventUtils.show_scene, showScene)
    }


    /**
     * The parameters ad_show_scene_resultcode and ad_show_scene_resultcode_resultmsg shadow the
     * object fields of the same names, so those two keys must be read through the SuperEventUtils
     * qualifier. An unqualified name here would use the argument value as the key.
     */
    fun getAd4And3Bundle(
        showScene: String?,
        resultCode: String?,
        ad_show_scene_resultcode: String?,
        ad_show_scene_resultcode_resultmsg: String?
    ) = getBaseBundle().apply {
        putString(SuperEventUtils.show_scene, showScene)
        putString(SuperEventUtils.ad_show_resultcode, resultCode)
        putString(SuperEventUtils.ad_show_scene_resultcode, ad_show_scene_resultcode)
        putString(
            SuperEventUtils.ad_show_scene_resultcode_resultmsg,
            ad_show_scene_resultcode_resultmsg
        )
    }

    /**
     * Same four parameters as getAd4And3Bundle, plus is_net set to net when isNet is true and
     * no_net otherwise. The same shadowing of the two resultcode names applies.
     */
    fun getAd4And3AndNetBundle(
        showScene: String?,
        resultCode: String?,
        ad_show_scene_resultcode: String?,
        ad_show_scene_resultcode_resultmsg: String?,
        isNet: Boolean
    ) = getBaseBundle().apply {
        if (isNet) {
            putString(SuperEventUtils.is_net, SuperEventUtils.net)
        } else {
            putString(SuperEventUtils.is_net, SuperEventUtils.no_net)
        }

        putString(SuperEventUtils.show_scene, showScene)
        putString(SuperEventUtils.ad_show_resultcode, resultCode)
        putString(SuperEventUtils.ad_show_scene_resultcode, ad_show_scene_resultcode)
        putString(
            SuperEventUtils.ad_show_scene_resultcode_resultmsg,
            ad_show_scene_resultcode_resultmsg
        )
    }
}
