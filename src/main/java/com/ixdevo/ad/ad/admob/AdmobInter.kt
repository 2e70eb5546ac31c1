/*
 * Wraps a Google Mobile Ads interstitial as a MyAdModel. load() requests the ad, records the
 * status and error fields, and fires the base class's callbacks. showAd() attaches the full-screen
 * callbacks and shows the ad. mInterstitialAd is the state the methods share: it is set on a
 * successful load and cleared on failure or destroy(), and isReady() only checks it, so showAd()
 * does nothing until a load has finished. Revenue is reported through onAdPaid, with the place
 * from the latest showAd call.
 */
package com.ixdevo.ad.ad.admob

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.AdUnit
import com.ixdevo.ad.model.MyAdModel
import com.ixdevo.ad.utli.LogUtil

/**
 * 插页广告
 */
class AdmobInter(adInfo: AdUnit, level: String) : MyAdModel(adInfo) {
    /**
     * One request object is built once and reused for every load() call on this instance.
     */
    private val adRequest: AdRequest = AdRequest.Builder().build()
    var isUpLoad = false

    private var mInterstitialAd: InterstitialAd? = null

    init {
        this.level = level
    }

    /**
     * 请求插页广告
     */
    override fun load() {
        // status follows a simple scheme: 0 while loading, 200 once loaded, and the SDK error code
        // after a failure.
        status = 0 //加载中
        onAdRequest?.invoke()
        // isUpLoad tells whether AdManager reported a connection at this request's time.
        isUpLoad = AdManager.isConnected

        InterstitialAd.load(
            AdManager.mContext,
            adInfo.bianhao,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    status = 200
                    mInterstitialAd = interstitialAd
                    // isLoadInNet is marked only for loads that began while connected, before
                    // onAdLoaded, where GroupInfo reads it; the paid callback reports it with each
                    // revenue event.
                    isLoadInNet = isUpLoad
                    onAdLoaded?.invoke()
                    if (isUpLoad) {
                        LogUtil.e("onAdLoaded 插屏通道后 isUpLoad $isUpLoad isLoadInNet $isLoadInNet")
                    }
                    // The listener reads adPlace when the paid event fires, not when the ad loads,
                    // so it reports the place passed to the most recent showAd call.
                    mInterstitialAd?.setOnPaidEventListener {
                        //执行收益回调，传递原始的收益值，正常这里会进行onPaid回调
                        LogUtil.e("adPlace $adPlace")
                        onAdPaid?.invoke(
                            it.currencyCode,
                            it.precisionType,
                            it.valueMicros,
                            adInfo,
                            isLoadInNet,
                            adPlace
                        )
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    status = loadAdError.code
                    mInterstitialAd = null
                    // The SDK code is appended to the prefix "30" as text, so error code 3 becomes
                    // "303".
                    loadErrorCode = "30" + loadAdError.code
                    loadErrorMsg = loadAdError.message
                    onAdLoadFailed?.invoke()
                }
            })
    }

    /**
     * 展示广告
     */
    override fun showAd(activity: Activity, adPlace: String) {
        this.adPlace = adPlace
        // Callbacks are attached before show() so that impression, click, close and show-failure
        // events reach this object. When no ad is loaded, both safe calls do nothing and no
        // callback fires.
        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                onInterAdClicked?.invoke()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                onInterAdClosed?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                showErrorCode = "30" + adError.code
                showErrorMsg = adError.message
                onInterAdShowFailed?.invoke()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                onInterAdDisplayed?.invoke()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()

            }
        }

        mInterstitialAd?.show(activity)
    }

    override fun getNativeAdView(parentLayout: ViewGroup, adType: Int): View? {
        return null
    }

    /**
     * True only between a successful load and a later failure or destroy().
     */
    override fun isReady(): Boolean {
        return mInterstitialAd != null
    }

    override fun destroy() {
        mInterstitialAd = null
    }

    /**
     * Keeps the text after the last dot of the mediation adapter class name, so "x.y.SomeAdapter"
     * gives "SomeAdapter". A name with no dot is returned whole, because lastIndexOf gives -1 and
     * the substring starts at 0. With no ad or an empty name, it falls back to "admob".
     */
    override fun getNetWorkName(): String {
        mInterstitialAd?.let {
            val name = it.responseInfo.mediationAdapterClassName
            if (!TextUtils.isEmpty(name)) {
                return name!!.substring(name.lastIndexOf(".") + 1, name.length)
            }
        }
        return "admob"
    }
}
