/*
 * Builds a new AdConfig from the built-in default groups and a fixed zcleb map, passes it to
 * saveAdConfig and returns it. Each call creates a new object and saves it again.
 */
package com.ixdevo.ad.bean

import com.ixdevo.ad.model.AdConfig
import com.ixdevo.ad.utli.saveAdConfig

/**
 * 提供默认的广告配置，并保存到本地
 */
object DefaultConfig {

    fun getConfig(): AdConfig {
        val defaultConfig = AdConfig()
        // The four lists get, in this order, the inter high, inter normal, native high and native
        // normal groups. addAll appends to whatever a new AdConfig already holds.
        defaultConfig.ebylr.addAll(InterHigh.getInterHigh())
        defaultConfig.lwoge.addAll(InterNormal.getInterNormal())
        defaultConfig.wmzul.addAll(NativeHigh.getNativeHigh())
        defaultConfig.jnr.addAll(NativeNormal.getNativeNormal())

        // Replaces zcleb rather than merging into it, and all 19 keys get the same string "4.0".
        defaultConfig.zcleb = mutableMapOf(
            AdConstants.open_splash to "4.0",
            AdConstants.inter_splash to "4.0",
            AdConstants.inter_server to "4.0",
            AdConstants.inter_success_connect to "4.0",
            AdConstants.inter_disconnect_connect to "4.0",
            AdConstants.inter_click_return to "4.0",
            AdConstants.inter_cancel_connect to "4.0",
            AdConstants.inter_fail_connect to "4.0",
            AdConstants.inter_ip to "4.0",
            AdConstants.inter_wifi to "4.0",
            AdConstants.inter_speed to "4.0",
            AdConstants.native_home to "4.0",
            AdConstants.native_wifi to "4.0",
            AdConstants.native_ip to "4.0",
            AdConstants.native_speed to "4.0",
            AdConstants.native_connection to "4.0",
            AdConstants.native_server_list to "4.0",
            AdConstants.native_fail_results to "4.0",
            AdConstants.native_cancel_results to "4.0"
        )
        // Saved only after the lists and map are filled, so saveAdConfig receives the finished
        // object.
        saveAdConfig(defaultConfig)
        return defaultConfig
    }

}
