package com.ixdevo.ad

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnovio.hubpro.R
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdevo.ad.custom.MyNativeView
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.bean.DefaultConfig
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.AdGroup
import com.ixdevo.ad.model.AdUnit
import com.ixdevo.ad.model.GroupInfo
import com.ixdevo.ad.model.MyAdModel
import com.ixdevo.ad.utli.getAdConfig
import com.ixdevo.ad.utli.saveAdConfig
import com.ixdevo.hubpro.App
import com.ixdevo.hubpro.HomePageActivity
import com.ixdevo.hubpro.SettingPageActivity
import com.ixdevo.hubpro.SpeedPageActivity
import com.ixdevo.hubpro.TestSupport
import com.ixdevo.hubpro.WelcomeActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Ads through AdManager and the Google Mobile Ads stand-in, as the pages use them. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private fun runFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The app's start for an old user: the splash sets up AdManager, loads the ads and opens Home. */
    private fun startApp() {
        App.quickdata.setOldUser()
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        runFor(6000)
        assertEquals(HomePageActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
    }

    /** The native ad [view] shows, once it has one. */
    private fun nativeAdIn(view: MyNativeView): NativeAdView {
        fun ad() = view.frameLayout.findViewById<NativeAdView?>(com.belnovio.ad.R.id.native_ad_view)
        assertTrue(TestSupport.idleUntil { ad()?.isShown == true })
        return ad()!!
    }

    private fun speedPageNativeView(): MyNativeView {
        val speed = Robolectric.buildActivity(SpeedPageActivity::class.java).setup().get()
        fun find(v: View): MyNativeView? = v as? MyNativeView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(speed.window.decorView)!!
    }

    private fun speedPageWithNativeAd(): NativeAdView = nativeAdIn(speedPageNativeView())

    /** A non-organic user's speed test shows the interstitial first; the report shows once it is closed. */
    @Test
    fun interstitialShownAndClosedLetsSpeedReportShow() {
        startApp()
        App.quickdata.setOrganic(false)
        val speed = Robolectric.buildActivity(SpeedPageActivity::class.java).setup().get()
        val report = speed.findViewById<View>(R.id.reportLay)
        val reportShownWithAd = ArrayList<Boolean>()
        val listener = object : AdStateListener() {
            override fun onInterAdDisplayed(curAdModel: MyAdModel) {
                if (curAdModel.adPlace == "inter_speed") reportShownWithAd += report.isShown
            }
        }
        AdManager.addStateListener(listener)
        runFor(6300)
        AdManager.removeStateListener(listener)
        assertEquals(listOf(false), reportShownWithAd)
        assertTrue(report.isShown)
    }

    /** Home's view takes the cached main ad while GroupInfo.checkOverdue walks that cache. */
    @Test
    fun nativeAdFillsMyNativeViewOnSpeedPageThenOnHomeFromCache() {
        startApp()
        assertTrue((speedPageWithNativeAd().headlineView as TextView).text.isNotBlank())
        val server = TestSupport.startServer()
        try {
            val home = Robolectric.buildActivity(HomePageActivity::class.java).setup()
            assertTrue((nativeAdIn(home.get().findViewById(R.id.myNative)).headlineView as TextView).text.isNotBlank())
            home.pause().stop().destroy()
        } finally {
            server.stop()
        }
    }

    /** ClickManager: four clicks a day on a place (the default config's "4.0") switch to the normal ads; the record is kept in MMKV and counts anew each day. */
    @Test
    fun clickLimitIsCountedPerDayInMmkv() {
        startApp()
        val requested = ArrayList<String>()
        val listener = object : AdStateListener() {
            override fun onAdRequest(adModel: MyAdModel) { requested += adModel.level }
        }
        AdManager.addStateListener(listener)
        val button = speedPageWithNativeAd().callToActionView!!
        fun clicksToday(): Int {
            val record = Gson().fromJson(MMKV.defaultMMKV().getString("clickRecord", ""), JsonObject::class.java)
            return record.getAsJsonArray("native_speed").size()
        }
        repeat(3) { button.performClick() }
        runFor(100)
        assertFalse("levelN" in requested)
        button.performClick()
        runFor(100)
        assertEquals(4, clicksToday())
        assertTrue("levelN" in requested)

        // The count starts again at local midnight: the time zone moves it to just now.
        val day = Duration.ofDays(1).toMillis()
        var offset = Math.floorMod(-(System.currentTimeMillis() + 50), day)
        if (offset > day / 2) offset -= day
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "midnight-now"))
        try {
            Thread.sleep(100)
            button.performClick()
        } finally {
            TimeZone.setDefault(zone)
        }
        AdManager.removeStateListener(listener)
        assertEquals(1, clicksToday())
    }

    /** A listener added anew after an earlier removal is not dropped when another one is removed. */
    @Test
    fun listenerAddedAgainKeepsHearingAfterAnotherIsRemoved() {
        val page = Robolectric.buildActivity(SettingPageActivity::class.java).setup().get()
        val heard = ArrayList<String>()
        val home = object : AdStateListener() {
            override fun onInterAdDisplayFinished() { heard += "home" }
        }
        val other = object : AdStateListener() {}
        AdManager.addStateListener(home)
        AdManager.removeStateListener(home)
        AdManager.addStateListener(home)
        AdManager.addStateListener(other)
        AdManager.removeStateListener(other)
        AdManager.showInterAd("inter_server", page, "")
        runFor(100)
        AdManager.removeStateListener(home)
        assertEquals(listOf("home"), heard)
    }

    /** A group filling a cache of two reports each loaded model; a reset to fewer units starts at the first. */
    @Test
    fun groupReportsEachLoadedModelAndLoadsAfterAResetToFewerUnits() {
        startApp()
        fun group(units: Int) = AdGroup().apply {
            pslsweij = "nativeMain"
            fijuoewh = 2
            repeat(units) { msidds.add(AdUnit().apply { pingtai = "admob"; bianhao = "unit$it" }) }
        }
        val loadedReady = ArrayList<Boolean>()
        val listener = object : AdStateListener() {
            override fun onAdLoaded(adModel: MyAdModel) { loadedReady += adModel.isReady() }
        }
        AdManager.addStateListener(listener)
        try {
            val info = GroupInfo(group(1))
            info.loadAd()
            runFor(100)
            assertEquals(listOf(true, true), loadedReady)

            val later = GroupInfo(group(3))
            later.loadIndex = 2
            later.resetInfo(group(1))
            later.loadAd()
            runFor(100)
            assertEquals(2, later.adSize)
        } finally {
            AdManager.removeStateListener(listener)
        }
    }

    /** A new config with fewer inter groups is taken, and the last group of each list is reset too. */
    @Test
    fun resetAdConfigTakesShorterConfigAndResetsLastGroups() {
        startApp()
        AdManager.loadInterN()
        runFor(100)
        val levels = ArrayList<String>()
        val listener = object : AdStateListener() {
            override fun adHasLoaded(adModel: MyAdModel) { levels += adModel.level }
        }
        AdManager.addStateListener(listener)
        try {
            saveAdConfig(getAdConfig().apply {
                ebylr.removeAt(1)
                lwoge[0].pslsweij = "interNormalNew"
            })
            AdManager.resetAdConfig()
            AdManager.startLoadAd("interNormalNew")
            assertEquals(listOf("levelN"), levels)
        } finally {
            AdManager.removeStateListener(listener)
            DefaultConfig.getConfig()
            AdManager.resetAdConfig()
        }
    }

    /** With a ready inter ad found first, an empty target native placement leaves it the answer. */
    @Test
    fun emptyTargetNativePlacementKeepsReadyInterAd() {
        startApp()
        val page = Robolectric.buildActivity(SettingPageActivity::class.java).setup().get()
        AdManager.setConnection(false)
        try {
            // The connection native placement is emptied and, with no units, stays empty.
            saveAdConfig(getAdConfig().apply { wmzul[1].msidds.clear() })
            AdManager.resetAdConfig()
            AdManager.getNativeAd("native_connection", "nativeConnection")
            runFor(100)
            // The connection inter ad is shown and its next one loads while connected.
            AdManager.setConnection(true)
            AdManager.showInterAd("inter_server", page, "interConnection")
            runFor(100)
            AdManager.setConnection(false)
            assertTrue(AdManager.getNativeAd("native_connection", "nativeConnection")?.isReady() == true)
        } finally {
            AdManager.setConnection(false)
            DefaultConfig.getConfig()
            AdManager.resetAdConfig()
            runFor(100)
        }
    }

    /** A native view detached and attached again shows the next ad. */
    @Test
    fun nativeViewAttachedAgainShowsNextAd() {
        startApp()
        val view = speedPageNativeView()
        val first = nativeAdIn(view)
        val parent = view.parent as ViewGroup
        val index = parent.indexOfChild(view)
        parent.removeView(view)
        parent.addView(view, index)
        view.replaceNativeAd()
        assertTrue(TestSupport.idleUntil { nativeAdIn(view) !== first })
    }
}
