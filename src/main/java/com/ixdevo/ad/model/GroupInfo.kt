/*
 * Keeps a cache of loaded ads for one placement and fills it from the placement's msidds list of
 * ad units, one unit at a time. loadAd builds a model for the unit at loadIndex, routes that
 * model's callbacks back into this class, and starts the load. onAdLoaded caches the ad and loads
 * again until the cache holds fijuoewh ads, while onAdLoadFailed moves on to the next unit. getAd
 * hands out the oldest cached ad and refills, and checkOverdue drops expired ads. Each request,
 * load and failure is reported to AdManager.
 */
package com.ixdevo.ad.model

import com.ixdevo.ad.ad.admob.AdmobInter
import com.ixdevo.ad.ad.admob.AdmobNative
import com.ixdevo.ad.ad.admob.AdmobOpen
import com.ixdevo.ad.bean.AdConstants
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.utli.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupInfo(adPlacementInfo: AdGroup) {

    var adPlacementInfo: AdGroup

    /**
     * Only onAdLoaded sets this, copying it from the model that just loaded.
     */
    var isLoadInNet = false
        private set

    /**
     * Holds the model of the latest request. The callbacks read it with !!, so they depend on
     * loadAd having set it first.
     */
    private var curAdModel: MyAdModel? = null

    private val ads = ArrayList<MyAdModel>()

    val adSize
        get() = ads.size

    /**
     * Counts full passes through msidds that produced no ad. Once it exceeds FAIL_MAX_COUNT,
     * loadAd refuses to run until getAd or checkOverdue resets it.
     */
    var loadFailCount = 0
    /**
     * Index into msidds of the next unit to try. It wraps back to 0 after the last unit.
     */
    var loadIndex = 0
    private var isLoading = false

    init {
        this.adPlacementInfo = adPlacementInfo
    }

    /**
     * Switches to the new config and restarts from its first unit. The cached ads and the failure
     * count are kept.
     */
    fun resetInfo(adPlacementInfo: AdGroup) {
        this.adPlacementInfo = adPlacementInfo
        loadIndex = 0
    }

    /**
     * check ads overdue
     */
    fun checkOverdue() {
        LogUtil.e("checkOverdue placement: ${adPlacementInfo.pslsweij}")
        val adRemove = arrayListOf<MyAdModel>()
        // Walks a copy of the list and collects the expired ads, so ads is changed only after the
        // loop ends.
        ads.toList().forEach {
            if (it.isReady()) {
                val currentTime = System.currentTimeMillis()
                // Loaded ads expire after 45 minutes
                if (it.loadedTimeStamp != 0L && currentTime - it.loadedTimeStamp > AdConstants.OVERDUE_TIME) {
                    // An ad whose loadedTimeStamp is 0 never counts as expired. Ads that are still
                    // fresh are reported again through adHasLoaded.
                    AdManager.onAdOverdue(it)
                    adRemove.add(it)
                } else {
                    AdManager.adHasLoaded(it)
                }
            }
        }
        if (adRemove.isNotEmpty()) {
            ads.removeAll(adRemove.toSet())
            adRemove.forEach {
                it.destroy()
            }
        }
        if (ads.size < adPlacementInfo.fijuoewh) {
            // Clears earlier failures so the refill below is not blocked by the FAIL_MAX_COUNT
            // check.
            loadFailCount = 0
            loadAd()
        }
    }

    /**
     * load ad
     */
    fun loadAd() {
        //If cache number is lager than need
        if (ads.size >= adPlacementInfo.fijuoewh) {
            LogUtil.e("already has loaded ad. placement: ${adPlacementInfo.pslsweij}")
            return
        }
        //If not has ad info
        if (adPlacementInfo.msidds.isEmpty()) {
            LogUtil.e("adInfo is empty. placement: ${adPlacementInfo.pslsweij}")
            return
        }
        // Reach max failure times
        if (loadFailCount > AdConstants.FAIL_MAX_COUNT) {
            LogUtil.e("too many request! placement: ${adPlacementInfo.pslsweij}")
            return
        }
        //If ad is requesting
        if (isLoading) {
            LogUtil.e("ad is requesting placement: ${adPlacementInfo.pslsweij}")
            return
        }
        curAdModel = null
        //Get ad config by index
        val adUnit = adPlacementInfo.msidds[loadIndex]
        curAdModel = createMyAdModel(adUnit)
        if (curAdModel != null) {
            //Set ad request call back
            curAdModel?.let {
                // onAdRequest has to fire before onAdLoaded, because the load duration is measured
                // from the requestTimeStamp it sets.
                it.onAdRequest = {
                    onAdRequest()
                }
                curAdModel?.onAdPaid = {
                    currencyCode, precisionType, valueMicros, adUnit, isLoadInNet, adPlace ->
                    onAdPaid(currencyCode, precisionType, valueMicros, adUnit, isLoadInNet, adPlace)

                }
                curAdModel?.onAdLoaded = {
                    onAdLoaded()
                }
                curAdModel?.onAdLoadFailed = {
                    onAdLoadFailed()
                }
                it.load()
            }
        } else {
            //if no ad model can be created for this config
            if (loadIndex == adPlacementInfo.msidds.size - 1) {
                ++loadFailCount
                loadIndex = 0
            } else {
                ++loadIndex
            }
            loadAd()
        }
    }

    /**
     * Get ad to show
     * @return MyAdModel
     */
    fun getAd(): MyAdModel? {
        // Ads are handed out first in, first out. A successful take clears the failure count.
        if (ads.isNotEmpty()) {
            val adModel = ads[0]
            ads.remove(adModel)
            loadFailCount = 0
            when (adModel.adInfo.leixing) {
                AdConstants.AD_TYPE_NATIVE -> {
                    LogUtil.e("native ad has been show, load next")
                }

                AdConstants.AD_TYPE_INTER -> {
                    LogUtil.e("inter ad has been show, load next")
                }

                AdConstants.AD_TYPE_OPEN -> {
                    LogUtil.e("open ad has been show, load next")
                }
            }
            // Refills the slot just taken.
            loadAd()
            return adModel
        }
        LogUtil.e("ads is empty, load next")
        loadAd()
        return null
    }

    /**
     * Create ad base on config
     * @param adInfo
     * @return MyAdModel ?
     */
    private fun createMyAdModel(adInfo: AdUnit): MyAdModel? {
        // Only the "admob" platform is handled, for native, inter and open ads. Any other type or
        // platform returns null.
        when (adInfo.leixing) {
            AdConstants.AD_TYPE_NATIVE -> {
                when (adInfo.pingtai) {
                    "admob" -> {
                        return AdmobNative(adInfo, adPlacementInfo.ahudhs)
                    }
                }
            }

            AdConstants.AD_TYPE_INTER -> {
                when (adInfo.pingtai) {
                    "admob" -> {
                        return AdmobInter(adInfo, adPlacementInfo.ahudhs)
                    }
                }
            }

            AdConstants.AD_TYPE_OPEN -> {
                when (adInfo.pingtai) {
                    "admob" -> {
                        return AdmobOpen(adInfo, adPlacementInfo.ahudhs)
                    }
                }
            }
        }
        return null
    }

    /**
     * request a new ad
     */
    private fun onAdRequest() {
        // Stamps the request time and clears the results of any earlier load, and isLoading blocks
        // further loadAd calls until the request ends.
        isLoading = true
        curAdModel!!.requestTimeStamp = System.currentTimeMillis()
        curAdModel!!.loadedTimeStamp = 0L
        curAdModel!!.loadedTime = 0F
        curAdModel!!.isLoading = true
        AdManager.onAdRequest(curAdModel!!)
    }


    private fun onAdPaid(
        currencyCode: String,
        precisionType: Int,
        valueMicros: Long,
        adUnit: AdUnit,
        isLoadInNet: Boolean,
        adPlace: String
    ) {

        AdManager.onAdPaid(currencyCode, precisionType, valueMicros, adUnit, isLoadInNet, adPlace)
    }

    /**
     * get a new ad
     */
    private fun onAdLoaded() {
        isLoading = false
        val currentTime = System.currentTimeMillis()
        // Load duration in ms. For example, a request at 1000 that loads at 3500 gives 2500.
        val loadedTime = currentTime - curAdModel!!.requestTimeStamp
        curAdModel!!.loadedTimeStamp = currentTime
        curAdModel!!.loadedTime = loadedTime.toFloat()
        curAdModel!!.isLoading = false
        isLoadInNet = curAdModel!!.isLoadInNet
        ads.add(curAdModel!!)
        // Captured before loadAd runs, because loadAd replaces curAdModel, so AdManager receives
        // the model that actually loaded.
        val loadedModel = curAdModel!!
        if (ads.size < adPlacementInfo.fijuoewh) {
            LogUtil.e("ads.size < adPlacementInfo.cacheCount")
            loadAd()
        }
        AdManager.onAdLoaded(loadedModel)
    }

    /**
     * get ad fail
     */
    private fun onAdLoadFailed() {
        isLoading = false
        curAdModel!!.requestTimeStamp = 0L
        curAdModel!!.loadedTimeStamp = 0L
        curAdModel!!.loadedTime = 0F
        curAdModel!!.isLoading = false
        AdManager.onAdLoadFailed(curAdModel!!)

        when (curAdModel!!.adInfo.pingtai) {
            "admob" -> {
                // An admob failure waits 3 seconds before trying the next unit. The delay runs on
                // IO, then the index update and the reload run on Main.
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        delay(3000L)
                    }
                    withContext(Dispatchers.Main) {
                        if (loadIndex == adPlacementInfo.msidds.size - 1) {
                            ++loadFailCount
                            loadIndex = 0
                        } else {
                            ++loadIndex
                        }
                        loadAd()
                    }
                }
            }

            else -> {
                // Other platforms move to the next unit right away, using the same wrap-and-count
                // rule as in loadAd.
                if (loadIndex == adPlacementInfo.msidds.size - 1) {
                    ++loadFailCount
                    loadIndex = 0
                } else {
                    ++loadIndex
                }
                loadAd()
            }
        }

    }


}
