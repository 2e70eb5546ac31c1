/*
 * Supplies the single normal-level interstitial group for interNormal, which DefaultConfig puts in
 * lwoge.
 */
package com.ixdevo.ad.bean

import com.ixdevo.ad.model.AdGroup
import com.ixdevo.ad.model.AdUnit

object InterNormal {
    fun getInterNormal(): List<AdGroup> {
        val adNormalList = arrayListOf<AdGroup>()
        val group = AdGroup()
        group.apply {
            pslsweij = AdConstants.PLACEMENT_INTER_NORMAL
            fijuoewh = 1
            ahudhs = AdConstants.LEVEL_NORMAL
            tefwgft = 1
            msidds = arrayListOf(
                AdUnit().apply {
                    leixing = AdConstants.AD_TYPE_INTER
                    pingtai = AdConstants.PLATFORM_ADMOB
                    bianhao = "YOUR_INTER_AD_UNIT_ID"
                    // xiazai and zhanshi are 0 here, unlike the 6 used by both groups in
                    // InterHigh.
                    xiazai = 0
                    zhanshi = 0
                },
            )
        }
        adNormalList.add(group)
        return adNormalList
    }
}
