/*
 * Supplies the two high-level interstitial groups that DefaultConfig puts in ebylr. One is for the
 * splash placement and one for the connection placement, each with a single AdMob unit.
 */
package com.ixdevo.ad.bean

import com.ixdevo.ad.model.AdGroup
import com.ixdevo.ad.model.AdUnit

object InterHigh {
    fun getInterHigh(): List<AdGroup> {
        val adHighList = arrayListOf<AdGroup>()
        val group1 = AdGroup()
        group1.apply {
            pslsweij = AdConstants.PLACEMENT_INTER_SPLASH
            fijuoewh = 1
            ahudhs = AdConstants.LEVEL_HIGH
            tefwgft = 1
            msidds = arrayListOf(
                AdUnit().apply {
                    // The splash group holds an open-type unit (AD_TYPE_OPEN, 2) even though it
                    // sits in the interstitial list.
                    leixing = AdConstants.AD_TYPE_OPEN
                    pingtai = AdConstants.PLATFORM_ADMOB
                    bianhao = "YOUR_OPEN_AD_UNIT_ID"
                    // Both high groups set xiazai and zhanshi to 6, while InterNormal uses 0.
                    xiazai = 6
                    zhanshi = 6
                },
            )
        }
        val group2 = AdGroup()
        group2.apply {
            pslsweij = AdConstants.PLACEMENT_INTER_CONN
            fijuoewh = 1
            ahudhs = AdConstants.LEVEL_HIGH
            tefwgft = 1
            msidds = arrayListOf(
                AdUnit().apply {
                    leixing = AdConstants.AD_TYPE_INTER
                    pingtai = AdConstants.PLATFORM_ADMOB
                    bianhao = "YOUR_INTER_AD_UNIT_ID"
                    xiazai = 6
                    zhanshi = 6
                },
            )
        }
        // Added in this order, so the splash group comes first in the returned list.
        adHighList.add(group1)
        adHighList.add(group2)
        return adHighList
    }
}
