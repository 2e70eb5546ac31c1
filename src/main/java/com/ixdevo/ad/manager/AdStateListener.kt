/*
 * An open base class of ad lifecycle callbacks whose default bodies are empty, so a subclass
 * overrides only the events it needs. A load success is forwarded to adHasLoaded. An interstitial
 * close or show failure, and the limited, unloaded, wrong-type and wrong-place callbacks, all end
 * in onInterAdDisplayFinished. An override of any of these that skips super loses that forwarding.
 */
package com.ixdevo.ad.manager

import com.ixdevo.ad.model.AdUnit
import com.ixdevo.ad.model.MyAdModel

open class AdStateListener {
    open fun adHasLoaded(adModel: MyAdModel) {}
    open fun onAdRequest(adModel: MyAdModel) {}
    open fun onAdLoadFailed(adModel: MyAdModel) {}
    /**
     * Override adHasLoaded rather than this method to keep the default forwarding, or call super
     * here.
     */
    open fun onAdLoaded(adModel: MyAdModel) {
        adHasLoaded(adModel)
    }
    open fun onAdOverdue(adModel: MyAdModel) {}
    open fun onInterAdClicked(curAdModel: MyAdModel) {}
    open fun onInterAdClosed(curAdModel: MyAdModel) {
        onInterAdDisplayFinished()
    }
    open fun onInterAdDisplayed(curAdModel: MyAdModel) {}
    open fun onNativeAdClicked(curAdModel: MyAdModel) {}
    open fun onNativeAdDisplayed(curAdModel: MyAdModel) {}
    open fun onInterAdShowFailed(curAdModel: MyAdModel) {
        onInterAdDisplayFinished()
    }

    open fun onAdPaid(
        currencyCode: String, precisionType: Int, valueMicros: Long,
        adInfo: AdUnit,
        isLoadInNet: Boolean,
        adPlace: String
    ) {
        //广告收益信息：
        //   currencyCode:收益币种
        //   precisionType:精度类型
        //   valueMicros:价格（单位百万分，即1元=1000000）
        //isLoadInNet:是否网络直接返回，true表示网络直接返回，false表示缓存
        //adPlace:广告位置
    }

    open fun onAdTryShow(adPlace: String, adType: Int) {
        // 广告尝试播放
    }

    open fun onAdTryShowNormal(adPlace: String, adType: Int) {
        // 广告尝试播放
        // 是正常的加载和播放
    }

    open fun onAdLimited(adPlace: String, adType: Int) {
        // 广告受限制
        onInterAdDisplayFinished()
    }

    open fun onAdUnLoaded(adPlace: String, adType: Int) {
        // 广告尝试播放
        // 没有加载广告时调用该回调
        // 此时无法显示广告
        onInterAdDisplayFinished()
    }

    open fun onAdErrorType(adPlace: String, adType: Int) {
        // 广告错误类型
        // 传入的广告类型不正确
        onInterAdDisplayFinished()
    }

    open fun onAdErrorPlace(adPlace: String, adType: Int) {
        // 广告错误类型
        // 传入的广告位不正确
        onInterAdDisplayFinished()
    }


    /**
     * This is the one hook for all those outcomes, so code waiting for an interstitial to end can
     * rely on it.
     */
    open fun onInterAdDisplayFinished() {

    }

}
