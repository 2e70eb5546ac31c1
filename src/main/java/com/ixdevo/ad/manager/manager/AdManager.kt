/*
 * Singleton that keeps four lists of GroupInfo placements built from AdConfig groups (ebylr and
 * wmzul for the high inter and native lists, lwoge and jnr for the normal ones). It picks a ready
 * MyAdModel from them when a caller asks to show or get an ad, and relays ad lifecycle events to
 * registered AdStateListener objects. initAdManager stores the activity, builds the two high lists
 * and starts MobileAds, whose completion callback asks the placements named interSplash to check
 * their ads; loadInterN and loadNativeN build the normal lists lazily. Every show or get call
 * first asks ClickManager.shouldShow whether the place may show an ad. The interstitial paths
 * store the chosen ad in curAdModel so the display, failure, close and click callbacks they wire
 * up can report that ad.
 */
package com.ixdevo.ad.manager.manager

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.ixdevo.ad.bean.AdConstants
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.model.AdConfig
import com.ixdevo.ad.model.AdGroup
import com.ixdevo.ad.model.AdUnit
import com.ixdevo.ad.model.GroupInfo
import com.ixdevo.ad.model.MyAdModel
import com.ixdevo.ad.utli.LogUtil
import com.ixdevo.ad.utli.getAdConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 广告管理：按广告位加载、获取和展示广告，并向监听器分发广告状态
 */
object AdManager {
    /**
     * Application context taken from the activity in setResource or initAdManager; reading it
     * before either has run throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    /**
     * Non-null means initAdManager treats the manager as already initialized, so setting it
     * through setResource first makes initAdManager skip building placements and starting
     * MobileAds.
     */
    var mActivity: Activity? = null

    /**
     * 广告监听器
     */
    private val listeners = CopyOnWriteArrayList<AdStateListener>()
    /**
     * Ad most recently chosen by showOpenAd, showInterAd, the first pass of the high native lookup
     * or the normal native lookup; the inter callbacks read it when they fire, and onInterAdClosed
     * destroys and clears it.
     */
    private var curAdModel: MyAdModel? = null

    /**
     * Read when the object is first accessed; resetAdConfig replaces it, and lists created
     * afterwards by createPlacementList use the new groups.
     */
    private var adConfig: AdConfig = getAdConfig()

    /**
     * Each call overwrites the held activity and context, unlike a repeat initAdManager call,
     * which keeps the first activity.
     */
    fun setResource(activity: Activity) {
        mActivity = activity
        mContext = mActivity!!.applicationContext
    }

    /**
     * Lists still empty at this point are skipped by the loops and are built from the new config
     * when initAdManager, checkAllHighOverdue, loadInterN or loadNativeN first fills them.
     */
    fun resetAdConfig() {
        this.adConfig = getAdConfig()
        LogUtil.e("dana resetAdConfig = $adConfig")
        // Each existing GroupInfo is reset with the group at the same index of the new config. The
        // lists are not rebuilt, so their sizes stay as first created, and a GroupInfo past the end
        // of a shorter new config keeps its group. The pairing depends on createPlacementList
        // keeping config order.
        if (interHPlacements.isNotEmpty()) {
            for (i in 0 until minOf(interHPlacements.size, adConfig.ebylr.size)) {
                val groupInfo = interHPlacements[i]
                val interHGroup = adConfig.ebylr[i]
                groupInfo.resetInfo(interHGroup)
            }
        }

        if (interNPlacements.isNotEmpty()) {
            for (i in 0 until minOf(interNPlacements.size, adConfig.lwoge.size)) {
                val groupInfo = interNPlacements[i]
                val interNGroup = adConfig.lwoge[i]
                groupInfo.resetInfo(interNGroup)
            }
        }

        if (nativeHPlacements.isNotEmpty()) {
            for (i in 0 until minOf(nativeHPlacements.size, adConfig.wmzul.size)) {
                val groupInfo = nativeHPlacements[i]
                val nativeHGroup = adConfig.wmzul[i]
                groupInfo.resetInfo(nativeHGroup)
            }
        }

        if (nativeNPlacements.isNotEmpty()) {
            for (i in 0 until minOf(nativeNPlacements.size, adConfig.jnr.size)) {
                val groupInfo = nativeNPlacements[i]
                val nativeNGroup = adConfig.jnr[i]
                groupInfo.resetInfo(nativeNGroup)
            }
        }

    }

    /**
     * 初始化广告组件
     */
    @JvmStatic
    fun initAdManager(
        activity: Activity,
        listener: AdStateListener
    ): Boolean {
        // The listener is registered even on the repeat path, so a second caller can join and
        // still receive the events of the interSplash check started below.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        // A repeat call returns true without changing mActivity or rebuilding the lists, and only
        // restarts the interSplash check.
        if (mActivity != null) {
            LogUtil.e("AdManager already initialized")
            startLoadAd("interSplash")
            return true
        }

        mActivity = activity
        mContext = mActivity!!.applicationContext

        // Only the high lists are filled here; the normal lists wait for loadInterN and
        // loadNativeN.
        interHPlacements.addAll(createPlacementList(adConfig.ebylr))
        nativeHPlacements.addAll(createPlacementList(adConfig.wmzul))

        // On first initialization the interSplash check waits for the MobileAds completion
        // callback instead of running at once, and the false result marks this path.
        MobileAds.initialize(mActivity!!) {
            LogUtil.e("admob SDK is initialized")
            startLoadAd("interSplash")
        }
        return false
    }


    /**
     * A shouldShow result other than SHOW_TYPE_HIGH or SHOW_TYPE_PASS matches no branch, so the
     * call ends without any listener event.
     */
    fun showOpenAd(adPlace: String, activity: Activity, targetPlacement: String) {
        val canShow = ClickManager.shouldShow(adPlace)

        when (canShow) {
            AdConstants.SHOW_TYPE_HIGH -> {
                var hasMain = false

                // First choice is a ready ad from the first high inter group, in list order, that
                // has adSize above zero and isLoadInNet set.
                for (groupInfo in interHPlacements) {
                    if (groupInfo.adSize > 0 && groupInfo.isLoadInNet) {
                        val ad = groupInfo.getAd()
                        if (ad?.isReady() == true) {
                            hasMain = true
                            curAdModel = ad
                            LogUtil.e("优先获取通道后插屏广告位的缓存")
                            break
                        }
                    }
                }

                //如果后插屏广告位不够，获取插屏广告位的广告缓存
                if (!hasMain) {
                    // An empty targetPlacement skips the name search; otherwise the first group
                    // whose pslsweij equals it and whose getAd result is ready wins.
                    if (targetPlacement.isNotEmpty()) {
                        for (groupInfo in interHPlacements) {
                            val placement = groupInfo.adPlacementInfo.pslsweij
                            if (placement == targetPlacement) {
                                val ad = groupInfo.getAd()
                                if (ad?.isReady() != true) continue
                                hasMain = true
                                curAdModel = ad
                                break
                            }
                        }
                    }
                }

                // This search runs whether or not an ad was already found, so a ready ad on
                // targetPlacement replaces the earlier choice.
                if (targetPlacement.isNotEmpty()) {
                    for (groupInfo in interHPlacements) {
                        val placement = groupInfo.adPlacementInfo.pslsweij
                        if (placement == targetPlacement) {
                            val ad = groupInfo.getAd()
                            if (ad?.isReady() != true) continue
                            hasMain = true
                            curAdModel = ad
                            break
                        }
                    }
                }

                // onAdTryShow fires before the type check, so listeners see a try even when the
                // chosen ad is not an open ad and onAdErrorType follows.
                if (hasMain && curAdModel != null) {
                    onAdTryShow(adPlace, AdConstants.AD_TYPE_OPEN)
                    if (curAdModel!!.adInfo.leixing == AdConstants.AD_TYPE_OPEN) {
                        curAdModel?.adPlace = adPlace
                        // These callbacks route to the manager's dispatchers, which report
                        // curAdModel rather than this local choice, so curAdModel must stay set
                        // until the ad closes.
                        curAdModel?.onInterAdDisplayed = { onInterAdDisplayed() }
                        curAdModel?.onInterAdShowFailed = { onInterAdShowFailed() }
                        curAdModel?.onInterAdClosed = { onInterAdClosed() }
                        curAdModel?.onInterAdClicked = { onInterAdClicked() }
                        curAdModel?.showAd(
                            activity,
                            adPlace,
                        )
                    } else {
                        onAdErrorType(
                            adPlace,
                            AdConstants.AD_TYPE_OPEN
                        )
                    }
                } else {
                    onAdUnLoaded(
                        adPlace,
                        AdConstants.AD_TYPE_OPEN
                    )
                }
            }

            AdConstants.SHOW_TYPE_PASS -> {
                onAdLimited(adPlace, AdConstants.AD_TYPE_OPEN)
            }
        }

    }

    /**
     * 展示插屏广告
     */
    fun showInterAd(adPlace: String, activity: Activity, targetPlacement: String) {
        // Selection works as in showOpenAd; the differences are the required AD_TYPE_INTER type
        // and the refusal of an ad whose adPlace is open_splash.
        val canShow = ClickManager.shouldShow(adPlace)

        when (canShow) {
            AdConstants.SHOW_TYPE_HIGH -> {
                var hasMain = false
                for (groupInfo in interHPlacements) {
                    if (groupInfo.adSize > 0 && groupInfo.isLoadInNet) {
                        val ad = groupInfo.getAd()
                        if (ad?.isReady() == true) {
                            hasMain = true
                            curAdModel = ad
                            LogUtil.e("优先获取通道后插屏广告位的缓存")
                            break
                        }
                    }
                }

                //如果后插屏广告位不够，获取插屏广告位的广告缓存
                if (!hasMain) {
                    if (targetPlacement.isNotEmpty()) {
                        for (groupInfo in interHPlacements) {
                            val placement = groupInfo.adPlacementInfo.pslsweij
                            if (placement == targetPlacement) {
                                val ad = groupInfo.getAd()
                                if (ad?.isReady() != true) continue
                                hasMain = true
                                curAdModel = ad
                                break
                            }
                        }
                    }
                }


                if (targetPlacement.isNotEmpty()) {
                    for (groupInfo in interHPlacements) {
                        val placement = groupInfo.adPlacementInfo.pslsweij
                        if (placement == targetPlacement) {
                            val ad = groupInfo.getAd()
                            if (ad?.isReady() != true) continue
                            hasMain = true
                            curAdModel = ad
                            break
                        }
                    }
                }

                if (hasMain && curAdModel != null) {
                    onAdTryShow(adPlace, AdConstants.AD_TYPE_INTER)
                    if (curAdModel!!.adInfo.leixing == AdConstants.AD_TYPE_INTER) {
                        // The check reads the adPlace already on the ad before it is overwritten
                        // below, so an ad tagged open_splash is refused with onAdErrorPlace, keeps
                        // that tag, gets no callbacks and is not shown.
                        if (curAdModel!!.adPlace == "open_splash") {
                            onAdErrorPlace(adPlace, AdConstants.AD_TYPE_INTER)
                            return
                        } else {
                            curAdModel?.adPlace = adPlace
                        }
                        curAdModel?.onInterAdDisplayed = { onInterAdDisplayed() }
                        curAdModel?.onInterAdShowFailed = { onInterAdShowFailed() }
                        curAdModel?.onInterAdClosed = { onInterAdClosed() }
                        curAdModel?.onInterAdClicked = { onInterAdClicked() }
                        curAdModel?.showAd(
                            activity,
                            adPlace,
                        )
                    } else {
                        onAdErrorType(
                            adPlace,
                            AdConstants.AD_TYPE_INTER
                        )
                    }
                } else {
                    onAdUnLoaded(
                        adPlace,
                        AdConstants.AD_TYPE_INTER
                    )
                }
            }

            AdConstants.SHOW_TYPE_PASS -> {
                onAdLimited(adPlace, AdConstants.AD_TYPE_INTER)
            }
        }


    }

    /**
     * 展示原生广告
     */
    fun getNativeAd(
        adPlace: String,
        targetPlacement: String
    ): MyAdModel? {
        // Returns the chosen ad for the caller to display, or null when shouldShow passes it, no
        // ready ad exists, or shouldShow returns a value outside the three handled ones.
        val canShow = ClickManager.shouldShow(adPlace)

        when (canShow) {
            AdConstants.SHOW_TYPE_HIGH -> {
                var hasMain = false
                var resultAdModel: MyAdModel? = null

                // The lookup order is: ready ads in high inter placements with adSize > 0 and
                // isLoadInNet, then a ready ad on targetPlacement among high native placements,
                // then any ready high native ad, then any ready normal native ad. Only this first
                // pass updates curAdModel. The targetPlacement pass runs even after a hit here and
                // can replace the returned ad with a ready one.
                for (groupInfo in interHPlacements) {
                    if (groupInfo.adSize > 0 && groupInfo.isLoadInNet) {
                        resultAdModel = groupInfo.getAd()
                        if (resultAdModel?.isReady() == true) {
                            hasMain = true
                            curAdModel = resultAdModel
                            break
                        }
                    }
                }

                if (targetPlacement.isNotEmpty()) {
                    for (groupInfo in nativeHPlacements) {
                        if (groupInfo.adPlacementInfo.pslsweij
                            == targetPlacement
                        ) {
                            val ad = groupInfo.getAd()
                            if (ad?.isReady() == true) {
                                hasMain = true
                                resultAdModel = ad
                                break
                            }
                        }
                    }
                }

                // The fallback passes overwrite resultAdModel on every group, so hasMain, not
                // resultAdModel, decides the outcome; with two high native groups both not ready,
                // resultAdModel ends as the second group's ad, hasMain stays false and the normal
                // native pass runs.
                if (!hasMain) {
                    for (groupInfo in nativeHPlacements) {
                        resultAdModel = groupInfo.getAd()
                        if (resultAdModel?.isReady() == true) {
                            hasMain = true
                            break
                        }
                    }
                }

                if (!hasMain) {
                    for (groupInfo in nativeNPlacements) {
                        resultAdModel = groupInfo.getAd()
                        if (resultAdModel?.isReady() == true) {
                            hasMain = true
                            break
                        }
                    }
                }

                // Unlike the inter paths, onAdTryShow is sent only after a ready ad is found, and
                // the ad is tagged with adPlace so onNativeAdClicked can credit that place.
                if (hasMain && resultAdModel != null) {
                    resultAdModel.adPlace = adPlace
                    onAdTryShow(adPlace, AdConstants.AD_TYPE_NATIVE)
                    return resultAdModel
                } else {
                    onAdUnLoaded(adPlace, AdConstants.AD_TYPE_NATIVE)
                }


            }

            AdConstants.SHOW_TYPE_PASS -> {
                onAdLimited(adPlace, AdConstants.AD_TYPE_NATIVE)
            }

            AdConstants.SHOW_TYPE_NORMAL -> {
                // The normal branch reports onAdTryShowNormal before looking for an ad, so
                // listeners get it even when onAdUnLoaded follows.
                onAdTryShowNormal(adPlace, AdConstants.AD_TYPE_NATIVE)

                // The first time this branch runs it builds and checks the normal native groups,
                // then searches them straight away.
                if (nativeNPlacements.isEmpty()) {
                    loadNativeN()
                }
                var hasMain = false
                var resultAdModel: MyAdModel? = null

                // Only normal native groups are searched here, and a hit also becomes curAdModel.
                for (groupInfo in nativeNPlacements) {
                    resultAdModel = groupInfo.getAd()
                    if (resultAdModel?.isReady() == true) {
                        hasMain = true
                        curAdModel = resultAdModel
                        break
                    }
                }

                if (hasMain && resultAdModel != null) {
                    resultAdModel.adPlace = adPlace
                    return resultAdModel
                } else {
                    onAdUnLoaded(adPlace, AdConstants.AD_TYPE_NATIVE)
                }


            }
        }

        return null
    }


    /**
     * 添加广告状态监听器（如果还没有添加）
     */
    @JvmStatic
    fun addStateListener(listener: AdStateListener) {
        LogUtil.e("添加监听器")
        // Duplicates are ignored, so a listener receives each event once however often it is
        // added.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }


    /**
     * 移除广告监听器
     */
    fun removeStateListener(listener: AdStateListener) {
        // The listener is always queued; it is removed at once only when no guarded dispatch is
        // running, otherwise the dispatch removes it through removeListener when its loop ends.
        removeList.add(listener)
        if (!isListIterator) {
            removeListener()
        }
    }

    /**
     * Set only by dispatchers that wrap their loop in try and reset it afterwards; onAdRequest,
     * onAdPaid, the inter display, click and close events, the native events and the try-show
     * events leave it unset, so a removal made during them is applied at once.
     */
    var isListIterator = false

    var isConnected: Boolean = false

    /**
     * Applies all queued removals together and empties the queue, so a listener added back later
     * is not dropped by a stale entry.
     */
    private fun removeListener() {
        if (removeList.isNotEmpty()) {
            listeners.removeAll(removeList.toSet())
            removeList.clear()
        }
    }

    var removeList = ArrayList<AdStateListener>()

    fun setConnection(conn: Boolean) {
        isConnected = conn
    }


    /**
     * Keeps config order with one GroupInfo per AdGroup; an empty group list gives an empty
     * result, so the lazy builders will try again on their next call.
     */
    private fun createPlacementList(adGroups: ArrayList<AdGroup>): ArrayList<GroupInfo> {
        val result = ArrayList<GroupInfo>()
        adGroups.forEach {
            result.add(GroupInfo(it))
        }
        return result
    }

    /**
     * Only the inter lists are searched; every group whose pslsweij equals placementName gets
     * checkOverdue, and a name with no match does nothing.
     */
    fun startLoadAd(placementName: String) {
        if (interHPlacements.isNotEmpty()) {
            for (highPlacement in interHPlacements) {
                if (highPlacement.adPlacementInfo.pslsweij == placementName) {
                    highPlacement.checkOverdue()
                }
            }
        }

        if (interNPlacements.isNotEmpty()) {
            for (normalPlacement in interNPlacements) {
                if (normalPlacement.adPlacementInfo.pslsweij == placementName) {
                    normalPlacement.checkOverdue()
                }
            }
        }
    }

    /**
     * The lists are only appended to in this object, never cleared, so their order stays the
     * config order that resetAdConfig pairs against.
     */
    private val interHPlacements: ArrayList<GroupInfo> = arrayListOf()

    private val interNPlacements: ArrayList<GroupInfo> =
        arrayListOf()

    private val nativeHPlacements: ArrayList<GroupInfo> = arrayListOf()

    private val nativeNPlacements: ArrayList<GroupInfo> =
        arrayListOf()


    /**
     * Only the high native groups are checked, and nothing happens if initAdManager or
     * checkAllHighOverdue has not built them yet.
     */
    @JvmStatic
    fun checkNativeAdAndNotify() {
        for (highPlacement in nativeHPlacements) {
            highPlacement.checkOverdue()
        }
    }


    /**
     * 检查高级智链
     */
    fun checkAllHighOverdue() {
        // Building the high lists here when they are empty lets this run before initAdManager;
        // every high group is then asked to check its ads.
        if (interHPlacements.isEmpty()) {
            interHPlacements.addAll(createPlacementList(adConfig.ebylr))
        }
        if (nativeHPlacements.isEmpty()) {
            nativeHPlacements.addAll(createPlacementList(adConfig.wmzul))
        }
        if (interHPlacements.isNotEmpty()) {
            for (highPlacement in interHPlacements) {
                highPlacement.checkOverdue()
            }
        }
        if (nativeHPlacements.isNotEmpty()) {
            for (highPlacement in nativeHPlacements) {
                highPlacement.checkOverdue()
            }
        }

    }

    /**
     * 加载普通智链
     */
    fun loadInterN() {
        LogUtil.e("create normal inter ads and load")
        // The list is built once; later calls only repeat checkOverdue on the same groups.
        if (interNPlacements.isEmpty()) {
            interNPlacements.addAll(createPlacementList(adConfig.lwoge))
        }
        for (normalPlacement in interNPlacements) {
            normalPlacement.checkOverdue()
        }

    }

    /**
     * 加载普通智链
     */
    fun loadNativeN() {
        LogUtil.e("create normal native ads and load")
        if (nativeNPlacements.isEmpty()) {
            nativeNPlacements.addAll(createPlacementList(adConfig.jnr))
        }
        for (normalPlacement in nativeNPlacements) {
            normalPlacement.checkOverdue()
        }
    }


    fun onAdOverdue(adModel: MyAdModel) {
        // The flag defers removeStateListener calls until the loop ends; the catch sits outside
        // the loop, so a listener that throws stops delivery to the listeners after it, while the
        // flag is still reset and queued removals applied.
        isListIterator = true
        try {
            for (listener in listeners) {
                listener.onAdOverdue(adModel)
            }
        } catch (ignore: Exception) {
        }
        isListIterator = false
        removeListener()
    }
    /**
     * 广告请求通知
     */
    fun onAdRequest(adModel: MyAdModel) {
        // With no flag or catch here, an exception from a listener reaches the caller, and a
        // removal requested by a listener is applied at once.
        for (listener in listeners) {
            listener.onAdRequest(adModel)
        }
    }
    /**
     * 广告支付通知
     */
    fun onAdPaid(
        currencyCode: String, precision: Int,
        microsValue: Long,
        adInfo: AdUnit,
        isLoadInNet: Boolean,
        adPlace: String
    ) {
        for (listener in listeners) {
            listener.onAdPaid(currencyCode, precision, microsValue, adInfo, isLoadInNet, adPlace)
        }
    }


    /**
     * 广告加载完成通知
     */
    fun adHasLoaded(adModel: MyAdModel) {
        isListIterator = true
        try {
            for (listener in listeners) {
                listener.adHasLoaded(adModel)
            }
        } catch (ignore: Exception) {
        }
        isListIterator = false
        removeListener()
    }

    fun onAdLoaded(adModel: MyAdModel) {
        isListIterator = true
        try {
            for (listener in listeners) {
                listener.onAdLoaded(adModel)
            }
        } catch (ignore: Exception) {
        }
        isListIterator = false
        removeListener()
    }
    fun onAdLoadFailed(adModel: MyAdModel) {
        isListIterator = true
        try {
            for (listener in listeners) {
                listener.onAdLoadFailed(adModel)
            }
        } catch (ignore: Exception) {
        }
        isListIterator = false
        removeListener()
    }

    /**
     * 广告点击
     */
    internal fun onInterAdClicked() {
        // The click is credited to the place stored on curAdModel by the show call before
        // listeners hear of it; with curAdModel null neither happens.
        curAdModel?.let {
            ClickManager.adClick(it.adPlace)
        }

        for (listener in listeners) {
            curAdModel?.let {
                listener.onInterAdClicked(it)
            }
        }
    }


    /**
     * 广告点击
     */
    fun onNativeAdClicked(adModel: MyAdModel) {
        // adPlace here is the value getNativeAd stored on the ad when it returned it.
        ClickManager.adClick(adModel.adPlace)
        for (listener in listeners) {
            listener.onNativeAdClicked(adModel)
        }
    }


    /**
     * 广告关闭
     */
    internal fun onInterAdClosed() {
        // Listeners get the ad before it is destroyed; clearing curAdModel afterwards means later
        // inter callbacks find no ad and notify nobody.
        for (listener in listeners) {
            curAdModel?.let {
                listener.onInterAdClosed(it)
            }
        }
        curAdModel?.destroy()
        curAdModel = null
    }

    /**
     * 广告展示失败通知
     */
    internal fun onInterAdShowFailed() {
        // Unlike the close path, a failed show keeps curAdModel set.
        isListIterator = true

        try {
            for (listener in listeners) {
                curAdModel?.let {
                    listener.onInterAdShowFailed(it)
                }
            }
        } catch (ignore: Exception) {
        }
        isListIterator = false
        removeListener()
    }

    /**
     * 广告展示
     */
    internal fun onInterAdDisplayed() {
        for (listener in listeners) {
            curAdModel?.let {
                listener.onInterAdDisplayed(it)
            }
        }
    }

    fun onNativeAdDisplayed(myAdModel: MyAdModel) {
        for (listener in listeners) {
            listener.onNativeAdDisplayed(myAdModel)
        }
    }


    private fun onAdLimited(adPlace: String, adType: Int) {
        isListIterator = true
        try {
            for (listener in listeners) {
                listener.onAdLimited(adPlace, adType)
            }
        } catch (ignore: Exception) {
        }
        isListIterator = false
        removeListener()
    }

    private fun onAdUnLoaded(adPlace: String, adType: Int) {
        isListIterator = true
        try {
            for (listener in listeners) {
                listener.onAdUnLoaded(adPlace, adType)
            }
        } catch (ignore: Exception) {
        }
        isListIterator = false
        removeListener()
    }

    private fun onAdErrorType(adPlace: String, adType: Int) {
        isListIterator = true
        try {
            for (listener in listeners) {
                listener.onAdErrorType(adPlace, adType)
            }
        } catch (ignore: Exception) {
        }
        isListIterator = false
        removeListener()
    }
    private fun onAdErrorPlace(adPlace: String, adType: Int) {
        isListIterator = true
        try {
            for (listener in listeners) {
                listener.onAdErrorPlace(adPlace, adType)
            }
        } catch (ignore: Exception) {
        }
        isListIterator = false
        removeListener()
    }


    /**
     * This has no guard, so an exception from a listener propagates into the show or get call that
     * sent it.
     */
    private fun onAdTryShow(adPlace: String, adType: Int) {
        for (listener in listeners) {
            listener.onAdTryShow(adPlace, adType)
        }
    }

    private fun onAdTryShowNormal(adPlace: String, adType: Int) {
        for (listener in listeners) {
            listener.onAdTryShowNormal(adPlace, adType)
        }
    }

}
