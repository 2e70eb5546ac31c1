/*
 * A plain data holder for an ad group and its list of AdUnit entries.
 */
package com.ixdevo.ad.model

/**
 * 广告组, 包含多个广告
 */
class AdGroup {

    var ahudhs: String = ""

    var tefwgft: Int = 3

    var pslsweij: String = ""

    var fijuoewh: Int = 1

    /**
     * 广告
     */
    var msidds = ArrayList<AdUnit>()

}
