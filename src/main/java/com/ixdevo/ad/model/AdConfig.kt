/*
 * Holds the ad config: four lists of ad groups and the per-placement click-limit map that
 * ClickManager parses.
 */
package com.ixdevo.ad.model

class AdConfig {

    /**
     * 广告组
     */
    var ebylr = ArrayList<AdGroup>()

    /**
     * 广告组
     */
    var lwoge = ArrayList<AdGroup>()

    /**
     * 广告组
     */
    var wmzul = ArrayList<AdGroup>()

    /**
     * 广告组
     */
    var jnr = ArrayList<AdGroup>()

    /**
     * 点击限制配置, 广告位 -> "次数.数值"
     */
    var zcleb: Map<String, String> = LinkedHashMap()

}
