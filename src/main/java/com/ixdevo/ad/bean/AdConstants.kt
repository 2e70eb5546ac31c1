/*
 * Holds the shared keys and values of the ad code: placement keys, level, type and platform tags,
 * show types, a failure limit, an expiry time and storage keys. The default groups in InterHigh,
 * InterNormal, NativeHigh and NativeNormal take their pslsweij, ahudhs, leixing and pingtai values
 * from here. DefaultConfig uses every lowercase key in zcleb, so a renamed value changes those
 * entries too.
 */
package com.ixdevo.ad.bean

object AdConstants {

    //普通插屏
    const val inter_server = "inter_server"
    const val inter_speed = "inter_speed"
    const val inter_ip = "inter_ip"
    const val inter_wifi = "inter_wifi"
    const val inter_success_connect = "inter_success_connect"
    const val inter_disconnect_connect = "inter_disconnect_connect"
    const val inter_click_return = "inter_click_return"
    const val inter_cancel_connect = "inter_cancel_connect"
    const val inter_fail_connect = "inter_fail_connect"

    //开屏插屏
    const val inter_splash = "inter_splash"
    /**
     * Listed with the splash keys, and DefaultConfig gives it the same zcleb value as the others.
     */
    const val open_splash = "open_splash"


    //普通原生
    const val native_home = "native_home"
    const val native_ip = "native_ip"
    const val native_wifi = "native_wifi"
    const val native_speed = "native_speed"
    const val native_connection = "native_connection"

    const val native_server_list = "native_server_list"
    const val native_fail_results = "native_fail_results"
    const val native_cancel_results = "native_cancel_results"



    //配置通用
    const val LEVEL_HIGH = "levelH"
    const val LEVEL_NORMAL = "levelN"
    /**
     * These three codes are what the default units store in leixing.
     */
    const val AD_TYPE_NATIVE = 0
    const val AD_TYPE_INTER = 1
    const val AD_TYPE_OPEN = 2
    /**
     * Also the name AdmobOpen.getNetWorkName() returns when no adapter name is available.
     */
    const val PLATFORM_ADMOB = "admob"
    const val PLATFORM_MAX = "max"
    const val SHOW_TYPE_HIGH = 0
    const val SHOW_TYPE_PASS = 1
    const val SHOW_TYPE_NORMAL = 2
    const val FAIL_MAX_COUNT = 3

    //插屏广告位名称
    const val PLACEMENT_INTER_NORMAL = "interNormal"
    const val PLACEMENT_INTER_SPLASH = "interSplash"
    const val PLACEMENT_INTER_CONN = "interConnection"


    //原生广告位名称
    const val PLACEMENT_NATIVE_NORMAL = "nativeNormal"
    const val PLACEMENT_NATIVE_MAIN = "nativeMain"
    const val PLACEMENT_NATIVE_CONN = "nativeConnection"
    //原生广告类型
    const val PLACEMENT_NATIVE_TYPE_BIG = 0//大图
    const val PLACEMENT_NATIVE_TYPE_MEDIUM = 1//中图
    const val PLACEMENT_NATIVE_TYPE_SMALL = 2//小图


    //广告过期时间
    const val OVERDUE_TIME = 45L * 60L * 1000L

    //配置文件MMKV Key
    const val MMKV_KEY_AD_CONFIG = "adConfig"

    //点击次数记录文件MMKV Key
    const val MMKV_KEY_CLICK_RECORD = "clickRecord"
}
