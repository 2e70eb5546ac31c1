package com.library.vpncore.common

/**
 * # 工具-VPN库日志
 * Logs under LogUtil.TAG_VPN, and only while LogUtil is enabled.
 */
object VpnLog {
    fun d(message: String) {
        LogUtil.d(LogUtil.TAG_VPN, message)
    }

    fun e(message: String) {
        LogUtil.e(LogUtil.TAG_VPN, message)
    }
}
