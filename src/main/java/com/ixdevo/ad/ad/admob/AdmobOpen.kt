/*
 * Wraps an AdMob app-open ad behind MyAdModel. load() requests an AppOpenAd for the unit id in
 * adInfo.bianhao and reports the result through the inherited callbacks. showAd() attaches a
 * full-screen callback and shows the stored ad. isReady(), destroy() and getNetWorkName() read or
 * clear that same stored ad. That ad is the only state these methods share, so a load must have
 * succeeded before showAd() does anything.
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
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ixdevo.ad.bean.AdConstants
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.AdUnit
import com.ixdevo.ad.model.MyAdModel

class AdmobOpen(adInfo: AdUnit, level: String) : MyAdModel(adInfo) {

    /**
     * Set only by a successful load. A failed load or destroy() clears it, and null means there is
     * nothing to show.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Built once per instance and reused by every load() call.
     */
    private val adRequest = AdRequest.Builder().build()

    init {
        this.level = level
    }

    override fun load() {
        // Fires before the request is sent, so listeners see the request even when loading then
        // fails.
        onAdRequest?.invoke()
        // Loads with AdManager.mContext, the unit id from adInfo.bianhao and portrait orientation.
        // The result arrives later in the callback object below.
        AppOpenAd.load(
            AdManager.mContext,
            adInfo.bianhao,
            adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    // The ad is stored before onAdLoaded fires, so a listener that calls isReady()
                    // or showAd() at once finds it.
                    appOpenAd = ad
                    // 回调广告完成方法
                    onAdLoaded?.invoke()
                }

                // Drops any earlier ad so isReady() turns false, and prefixes the code with "30":
                // an error code 3 is stored as "303".
                override fun onAdFailedToLoad(loadError: LoadAdError) {
                    super.onAdFailedToLoad(loadError)
                    appOpenAd = null
                    // 缓存错误信息
                    loadErrorCode = "30" + loadError.code
                    loadErrorMsg = loadError.message
                    onAdLoadFailed?.invoke()
                }
            })
    }

    override fun showAd(activity: Activity, adPlace: String) {
        this.adPlace = adPlace
        // With no loaded ad, nothing is shown and none of the callbacks below fire.
        appOpenAd?.let {
            // Attached before show() so every event of this showing reaches the inherited
            // listeners.
            appOpenAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                }

                // Display is reported on impression, since onAdShowedFullScreenContent only calls
                // super.
                override fun onAdImpression() {
                    super.onAdImpression()
                    // 回调广告展示方法
                    onInterAdDisplayed?.invoke()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // 回调广告关闭方法
                    onInterAdClosed?.invoke()
                }

                // Show errors get the same "30" prefix but go to showErrorCode and showErrorMsg,
                // separate from the load error fields.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    showErrorCode = "30" + adError.code
                    showErrorMsg = adError.message
                    // 回调广告展示失败方法
                    onInterAdShowFailed?.invoke()
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    onInterAdClicked?.invoke()
                }
            }
            // The stored ad is not cleared after showing, so isReady() stays true until destroy()
            // or a failed load.
            appOpenAd!!.show(activity)
        }
    }

    override fun isReady(): Boolean {
        return appOpenAd != null
    }

    /**
     * Only drops the reference. Afterwards isReady() is false and getNetWorkName() returns the
     * platform name.
     */
    override fun destroy() {
        appOpenAd = null
    }

    /**
     * Returns the text after the last dot of the mediation adapter class name, e.g.
     * "a.b.SomeAdapter" gives "SomeAdapter". A name without a dot comes back whole, because
     * lastIndexOf gives -1 and the start becomes 0. With no ad, or an empty adapter name, it
     * returns PLATFORM_ADMOB.
     */
    override fun getNetWorkName(): String {
        if (appOpenAd != null) {
            val mediationAdapterClassName = appOpenAd!!.responseInfo.mediationAdapterClassName
            if (!TextUtils.isEmpty(mediationAdapterClassName)) {
                return mediationAdapterClassName!!.substring(
                    mediationAdapterClassName.lastIndexOf(".") + 1,
                    mediationAdapterClassName.length
                )
            }
        }
        return AdConstants.PLATFORM_ADMOB
    }

    /**
     * Always null for this ad type.
     */
    override fun getNativeAdView(parentLayout: ViewGroup, adType: Int):View? {
        return null
    }
}
