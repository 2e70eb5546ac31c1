/*
 * Loads a Google Mobile Ads native ad through an AdLoader and builds a view for it on request.
 * load() sets the status and fires onAdRequest. The forNativeAd handler then stores the ad, marks
 * status 200 and fires onAdLoaded, while the AdListener handles failures and clicks.
 * getNativeAdView() inflates a layout chosen by adType, fills and registers its asset views with
 * the loaded nativeAd, and returns the card root; it returns null until a load has succeeded.
 * destroy() releases the ad, after which isReady() is false and no view can be built.
 */
package com.ixdevo.ad.ad.admob

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.belnovio.ad.R
import com.ixdevo.ad.bean.AdConstants
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.AdUnit
import com.ixdevo.ad.model.MyAdModel
import com.ixdevo.ad.utli.LogUtil

/**
 * 原生广告
 */
class AdmobNative(adInfo: AdUnit, level: String) : MyAdModel(adInfo) {
    /**
     * Kept so the loader built in load() stays referenced after loadAd() is called.
     */
    private var adLoader: AdLoader? = null
    private var nativeAd: NativeAd? = null
    /**
     * Reassigned on each getNativeAdView call to the root of the newly inflated layout.
     */
    private lateinit var root: CardView
    var isUpLoad = false

    init {
        this.level = level
    }

    override fun load() {
        status = 0 //加载中
        onAdRequest?.invoke()
        // isUpLoad tells whether this request began while connected.
        isUpLoad = AdManager.isConnected
        val builder = AdLoader.Builder(AdManager.mContext, adInfo.bianhao)
        // Video creatives start muted.
        val videoOptions =
            VideoOptions.Builder().setStartMuted(true)
                .build()
        // Runs when a native ad arrives. Failures go instead to the AdListener set below, which is
        // why status and the error fields are set in two places.
        builder.forNativeAd { ad ->
            nativeAd = ad
            status = 200
            // Set before onAdLoaded, where GroupInfo reads it.
            isLoadInNet = isUpLoad
            onAdLoaded?.invoke()
            if (isUpLoad) {
                LogUtil.e("onAdLoaded 原生通道后 isUpLoad $isUpLoad isLoadInNet $isLoadInNet")
            }
            // adPlace is read when the paid event fires, so it reports whatever value the base
            // class holds at that moment.
            ad.setOnPaidEventListener {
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
        // Asks the SDK to load image assets itself instead of returning only their URLs.
        val nativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions)
            .setReturnUrlsForImageAssets(false).build()
        builder.withNativeAdOptions(nativeAdOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                status = loadAdError.code
                nativeAd = null
                // Uses the same "30" prefix as the interstitial, so SDK code 3 is stored as "303".
                loadErrorCode = "30" + loadAdError.code
                loadErrorMsg = loadAdError.message
                onAdLoadFailed?.invoke()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                // Clicks on native ads arrive through the loader's AdListener rather than through
                // a full-screen callback.
                onNativeAdClicked()
            }
        }).build()
        this.adLoader = adLoader
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * A native ad is shown by adding the view from getNativeAdView to a layout, so this method has
     * nothing to do.
     */
    override fun showAd(activity: Activity, adPlace: String) {

    }

    override fun getNativeAdView(parentLayout: ViewGroup, adType: Int): View? {
        if (nativeAd != null) {
            var adView: View? = null
            // BIG and SMALL inflate the same layout; SMALL differs only in hiding the media view
            // further down.
            when (adType) {
                AdConstants.PLACEMENT_NATIVE_TYPE_BIG -> {
                    adView =
                        LayoutInflater.from(parentLayout.context)
                            .inflate(R.layout.layout_native_admob, null)
                }
                AdConstants.PLACEMENT_NATIVE_TYPE_MEDIUM -> {
                    adView =
                        LayoutInflater.from(parentLayout.context)
                            .inflate(R.layout.layout_native_admob_m, null)
                }
                AdConstants.PLACEMENT_NATIVE_TYPE_SMALL -> {
                    adView =
                        LayoutInflater.from(parentLayout.context)
                            .inflate(R.layout.layout_native_admob, null)
                }
            }
            root = adView!!.findViewById(R.id.root)
            val nativeAdView = adView.findViewById<NativeAdView>(R.id.native_ad_view)
            val ivIcon = adView.findViewById<ImageView>(R.id.iv_icon)
            val tvTitle = adView.findViewById<TextView>(R.id.tv_title)
            val tvAdTag = adView.findViewById<TextView>(R.id.advertiser_textView)
            val tvContent = adView.findViewById<TextView>(R.id.tv_content)
            val mediaView = adView.findViewById<MediaView>(R.id.media_view)
            val btnAction = adView.findViewById<Button>(R.id.btn_action)

            tvTitle.text = nativeAd!!.headline
            tvContent.text = nativeAd!!.body
            tvAdTag.text = nativeAd!!.advertiser
            // A missing icon leaves the view INVISIBLE, so it still takes up its space in the
            // layout.
            if (nativeAd!!.icon == null) {
                ivIcon.visibility = View.INVISIBLE
            } else {
                ivIcon.setImageDrawable(nativeAd!!.icon!!.drawable)
                ivIcon.visibility = View.VISIBLE
            }
            btnAction.text = nativeAd!!.callToAction
            if (nativeAd!!.mediaContent != null)
                mediaView.setMediaContent(nativeAd!!.mediaContent!!)
            // Each asset view is registered with the NativeAdView before setNativeAd, so the SDK
            // can track impressions and clicks on it.
            nativeAdView.headlineView = tvTitle
            nativeAdView.bodyView = tvContent
            nativeAdView.advertiserView = tvAdTag
            nativeAdView.iconView = ivIcon
            nativeAdView.callToActionView = btnAction
            nativeAdView.mediaView = mediaView
            nativeAdView.setNativeAd(nativeAd!!)
            if (adType == AdConstants.PLACEMENT_NATIVE_TYPE_SMALL) {
                mediaView.visibility = View.GONE
            } else {
                mediaView.visibility = View.VISIBLE
            }
            return root
        }
        return null
    }

    override fun isReady(): Boolean {
        return nativeAd != null
    }

    /**
     * Unlike the interstitial, the native ad holds resources that the SDK frees through destroy(),
     * so that call comes before the reference is dropped.
     */
    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * Trims the adapter name the same way as the interstitial, but reads responseInfo with a safe
     * call here.
     */
    override fun getNetWorkName(): String {
        nativeAd?.let {
            val name = it.responseInfo?.mediationAdapterClassName
            if (!TextUtils.isEmpty(name)) {
                return name!!.substring(name.lastIndexOf(".") + 1, name.length)
            }
        }
        return "admob"
    }
}
