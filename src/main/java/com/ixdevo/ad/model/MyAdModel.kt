/*
 * Base model for one ad unit. Each ad network's subclass loads, reports readiness, shows, destroys
 * and builds native views. Shared fields hold timing, placement and error data. Nullable callbacks
 * let outside code react to load, show, click, close and paid events.
 */
package com.ixdevo.ad.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.ixdevo.ad.manager.manager.AdManager

abstract class MyAdModel(val adInfo: AdUnit) {



    //useadmob广告源自己发起的请求时间戳
    var requestTimeStamp: Long = 0

    //普通插屏和全屏广告每次load成功时的时间戳，用于统计 load成功的时间戳 到 展示时的时间差
    var loadedTime = 0f
    var loadedTimeStamp:Long = 0

    var adPlace = ""
    var level = ""
    var loadErrorCode = ""
    var loadErrorMsg = ""

    var showErrorCode = ""
    var showErrorMsg = ""

    open var status = 0

    open var isLoadInNet = false
    abstract fun getNetWorkName(): String
    abstract fun load()
    abstract fun isReady(): Boolean
    abstract fun showAd(activity: Activity, adPlace: String)
    abstract fun destroy()
    var isLoading = false

    abstract fun getNativeAdView(parentLayout: ViewGroup, adType: Int): View?

    fun onNativeAdDisplayed() {
        // Native display and click events pass this model itself to AdManager, so the manager
        // knows which unit fired.
        AdManager.onNativeAdDisplayed(this)
    }

    fun onNativeAdClicked() {
        AdManager.onNativeAdClicked(this)
    }

    var onAdLoaded: (() -> Unit)? = null
    var onAdLoadFailed: (() -> Unit)? = null
    var onAdRequest:(()->Unit)? = null
    var onInterAdClicked: (() -> Unit)? = null
    var onInterAdDisplayed: (() -> Unit)? = null
    var onInterAdClosed: (() -> Unit)? = null
    var onInterAdShowFailed:(()->Unit)? = null
    /**
     * Reports paid revenue together with this model's unit, network-load flag and placement.
     */
    var onAdPaid: ((currencyCode: String, precisionType: Int, valueMicros: Long, adUnit: AdUnit, isLoadInNet: Boolean, adPlace:String) -> Unit)? =
        null

}
