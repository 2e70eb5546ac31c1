/*
 * Shows a native ad inside a custom FrameLayout. Attributes pick an ad place, a target place and a
 * size type, then a listener registered with AdManager reacts to each load event. When a
 * native-type ad loads and the view still wants one, it fetches the ad for its places, builds that
 * ad's view and swaps it in on the main thread after 400 ms. The shouldShowNative flag lets only
 * one ad through until replaceNativeAd resets it. Detaching unregisters the listener and destroys
 * the current ad.
 */
package com.ixdevo.ad.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.belnovio.ad.R
import com.ixdevo.ad.bean.AdConstants
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.MyAdModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("MissingInflatedId", "CustomViewStyleable")
class MyNativeView : FrameLayout {

    /**
     * Gate for adHasLoaded: true lets the next native load be shown, and false makes load events
     * be ignored.
     */
    private var shouldShowNative = true
    private var nativeListener : AdStateListener ?= null
    private var adType = 0
    /**
     * Ad currently owned by this view; it is destroyed when a newer ad replaces it or when the
     * view detaches.
     */
    private var curNativeAd: MyAdModel? = null
    private var isShowMediaContent = true
    lateinit var frameLayout: FrameLayout
    private lateinit var loadLayout: RelativeLayout
    private var adPlace = "native_home"
    private var targetPlace = "nativeMain"

    /**
     * Without attributes, adPlace, targetPlace and adType keep their defaults.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
        initAd()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read before initAd registers the listener, so any load event already uses
        // the configured places.
        initAttrs(context, attrs)
        initViews(context)
        initAd()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
        initViews(context)
        initAd()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.MyNativeView).apply {
            // 是否显示媒体内容
            isShowMediaContent = getBoolean(R.styleable.MyNativeView_isShowMediaContent, true)
            // 广告位置
            when (getInt(R.styleable.MyNativeView_adPlace, 0)) {
                // Values outside 0..7 leave the default "native_home"; targetPlace and adType
                // likewise keep their defaults.
                0 -> adPlace = "native_home"
                1 -> adPlace = "native_wifi"
                2 -> adPlace = "native_ip"
                3 -> adPlace = "native_speed"
                4 -> adPlace = "native_connection"
                5 -> adPlace = "native_server_list"
                6 -> adPlace = "native_fail_results"
                7 -> adPlace = "native_cancel_results"
            }
            when (getInt(R.styleable.MyNativeView_targetPlace, 0)) {
                0 -> targetPlace = "nativeMain"
                1 -> targetPlace = "nativeConnection"
            }
            // 广告类型
            when (getInt(R.styleable.MyNativeView_adType, 0)) {
                0 -> adType = AdConstants.PLACEMENT_NATIVE_TYPE_BIG
                1 -> adType = AdConstants.PLACEMENT_NATIVE_TYPE_MEDIUM
                2 -> adType = AdConstants.PLACEMENT_NATIVE_TYPE_SMALL
            }
            recycle()
        }
    }

    private fun initViews(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.layout_native_view,
            this
        )
        frameLayout = rootView.findViewById(R.id.root)
        loadLayout = rootView.findViewById(R.id.loadLay)
    }

    private fun initAd() {
        initListener()
        nativeListener?.let {
            AdManager.addStateListener(it)
        }
    }

    private fun initListener() {
        nativeListener = object : AdStateListener() {

            override fun adHasLoaded(adModel: MyAdModel) {
                super.adHasLoaded(adModel)
                // Both conditions must hold: the load is a native-type ad, and the view is still
                // waiting for one.
                if (adModel.adInfo.leixing == AdConstants.AD_TYPE_NATIVE && shouldShowNative) {
                    val nativeAd = AdManager.getNativeAd(adPlace, targetPlace)
                    if (nativeAd != null) {
                        // Cleared before the view is built, so later loads are skipped even if
                        // getNativeAdView returns null.
                        shouldShowNative = false
                        // A null view still makes this ad current, but leaves the old content and
                        // visibility unchanged.
                        val view = nativeAd.getNativeAdView(frameLayout, adType)
                        if (view != null) {
                            loadLayout.visibility = VISIBLE
                            frameLayout.visibility = VISIBLE
                            // The coroutine is not bound to this view, so after the 400 ms wait
                            // the main-thread block must recheck attachment.
                            GlobalScope.launch {
                                withContext(Dispatchers.IO) {
                                    delay(400)
                                }
                                withContext(Dispatchers.Main) {
                                    // A view detached meanwhile has destroyed this ad.
                                    if (!isAttachedToWindow) return@withContext
                                    frameLayout.removeAllViews()
                                    frameLayout.addView(view)
                                    frameLayout.visibility = VISIBLE
                                    nativeAd.onNativeAdDisplayed()
                                }
                            }
                        }
                        // The previous ad is destroyed right away, while its view stays in
                        // frameLayout until the delayed swap runs.
                        curNativeAd?.destroy()
                        curNativeAd = nativeAd
                    } else {
                        // No ad is available for this place and target, so both the loading layout
                        // and the ad container are hidden.
                        loadLayout.visibility = GONE
                        frameLayout.visibility = GONE
                    }
                }
            }
        }
    }

    fun replaceNativeAd(){
        // Reopening the gate lets the next native load event replace the shown ad.
        shouldShowNative = true
        AdManager.checkNativeAdAndNotify()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view attached again after a detach hears load events again.
        nativeListener?.let {
            AdManager.addStateListener(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        nativeListener?.let {
            AdManager.removeStateListener(it)
        }
        // Destroys the shown ad together with the listener removal, so a later reattach waits for
        // a new load.
        curNativeAd?.destroy()
    }
}
