/*
 * Supplies the single normal-level native group for nativeNormal, which DefaultConfig puts in jnr.
 */
package com.ixdevo.ad.bean

import com.ixdevo.ad.model.AdGroup
import com.ixdevo.ad.model.AdUnit

object NativeNormal {
    fun getNativeNormal(): List<AdGroup> {
        val adGroupNormalList = arrayListOf<AdGroup>()
        val group = AdGroup()
        group.apply {
            pslsweij = AdConstants.PLACEMENT_NATIVE_NORMAL
            fijuoewh = 1
            ahudhs = AdConstants.LEVEL_NORMAL
            tefwgft = 1
            msidds = arrayListOf(
                AdUnit().apply {
                    leixing = AdConstants.AD_TYPE_NATIVE
                    pingtai = AdConstants.PLATFORM_ADMOB
                    // Same bianhao as the main group in NativeHigh, but with xiazai and zhanshi
                    // set to 0 instead of 6.
                    bianhao = "YOUR_NATIVE_AD_UNIT_ID"
                    xiazai = 0
                    zhanshi = 0
                },
            )
        }
        adGroupNormalList.add(group)
        return adGroupNormalList
    }
}
