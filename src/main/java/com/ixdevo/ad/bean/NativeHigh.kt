/*
 * Supplies the two high-level native groups that DefaultConfig puts in wmzul. They cover the main
 * and connection placements, each with one AdMob native unit.
 */
package com.ixdevo.ad.bean

import com.ixdevo.ad.model.AdGroup
import com.ixdevo.ad.model.AdUnit

object NativeHigh {
    fun getNativeHigh(): List<AdGroup> {
        val adGroupHighList = arrayListOf<AdGroup>()
        val group1 = AdGroup()
        group1.apply {
            pslsweij = AdConstants.PLACEMENT_NATIVE_MAIN
            fijuoewh = 1
            ahudhs = AdConstants.LEVEL_HIGH
            tefwgft = 1
            msidds = arrayListOf(
                AdUnit().apply {
                    leixing = AdConstants.AD_TYPE_NATIVE
                    pingtai = AdConstants.PLATFORM_ADMOB
                    // The main group's bianhao is the same one NativeNormal uses, while the
                    // connection group below has its own.
                    bianhao = "YOUR_NATIVE_AD_UNIT_ID"
                    // Both high native groups use 6 for xiazai and zhanshi, against 0 in
                    // NativeNormal.
                    xiazai = 6
                    zhanshi = 6
                },
            )
        }
        val group2 = AdGroup()
        group2.apply {
            pslsweij = AdConstants.PLACEMENT_NATIVE_CONN
            fijuoewh = 1
            ahudhs = AdConstants.LEVEL_HIGH
            tefwgft = 1
            msidds = arrayListOf(
                AdUnit().apply {
                    leixing = AdConstants.AD_TYPE_NATIVE
                    pingtai = AdConstants.PLATFORM_ADMOB
                    bianhao = "YOUR_NATIVE_CONN_AD_UNIT_ID"
                    xiazai = 6
                    zhanshi = 6
                },
            )
        }
        // Added in this order, so the main group comes before the connection group.
        adGroupHighList.add(group1)
        adGroupHighList.add(group2)
        return adGroupHighList
    }
}
