/*
 * A plain data holder for one ad unit. Its toString turns the numeric type into a readable label.
 */
package com.ixdevo.ad.model

import com.ixdevo.ad.bean.AdConstants

/**
 * 每一个广告信息
 */
public class AdUnit {

    /**
     * 广告平台类型
     */
    public var pingtai: String = ""

    /**
     * 广告ID
     */
    public var bianhao: String = ""

    /**
     * 广告的加载优先级
     */
    public var xiazai = 0

    /**
     * 展示类型
     */
    public var zhanshi = 0

    /**
     * 广告类型: 0 原生, 1 插屏, 2 开屏
     */
    public var leixing = 0

    /**
     * leixing is matched against the AdConstants type values, and any other value prints an empty
     * type name. Only the type, bianhao and xiazai are printed, while pingtai and zhanshi are left
     * out.
     */
    override fun toString(): String {
        return "AdInfo(adType=${when (leixing) {
            AdConstants.AD_TYPE_NATIVE -> "native"
            AdConstants.AD_TYPE_INTER -> "inter"
            AdConstants.AD_TYPE_OPEN -> "open"
            else -> ""
        }}, unitId='$bianhao', loadPriority=$xiazai)"
    }
}
