/*
 * Builds fixed file paths inside the app's private files directory for VPN configuration and a CA
 * certificate.
 */
package com.test.fc_vp.utils

import android.content.Context
import java.io.File

/**
 * 通用工具类
 */
object CommonUtil {

    /**
    *  获取openvpn默认配置文件路径
    */
    fun getOpenVpnDefaultConfigPath(context: Context): String {
        // Result is "<filesDir>/openvpn_default"; only the path string is built, and nothing here
        // creates or checks the file.
        return context.filesDir.absolutePath + File.separator + "openvpn_default"
    }

    /**
     * 获取 StrongSwan CA 证书存放路径
     */
    fun getStrongswanCaPath(context: Context): String {
        // Same joining as above, giving "<filesDir>/strongswan.pem".
        return context.filesDir.absolutePath + File.separator + "strongswan.pem"
    }

    // 日志输出已关闭
    fun printLog(tag: String = "VPN==", msg: Any) {
    }
}
