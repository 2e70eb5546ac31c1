/*
 * Drives the settings page and the tool pages it opens under Robolectric. The timed pages, such as
 * the speed test and the Wi-Fi animation, are advanced on the main looper's virtual clock with
 * runFor. Pages that need network data start the replacement server and wait in real time through
 * TestSupport.idleUntil, because their fetches run off the main thread. Expected network values
 * come from stubs/servers.json.
 */
package com.ixdevo.hubpro

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.belnovio.hubpro.R
import com.google.gson.JsonParser
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.time.Duration

/** Jobs 7-11: settings, speed test, Wi-Fi report, IP location, privacy policy and about. */
@RunWith(RobolectricTestRunner::class)
class ToolPagesTest {
    /**
     * idleFor moves the looper's virtual clock forward by ms and runs every task that falls due;
     * no real time passes.
     */
    private fun runFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun text(page: android.app.Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun settingsEntriesOpenTheirPagesAndShareSendsText() {
        val settings = Robolectric.buildActivity(SettingPageActivity::class.java).setup().get()
        // linkedMapOf keeps the entries in click order.
        val entries = linkedMapOf(
            R.id.tv_speed to SpeedPageActivity::class.java,
            R.id.tv_wifi to WifiPageActivity::class.java,
            R.id.tv_ip to IpPageActivity::class.java,
            R.id.tv_policy to PolicyPageActivity::class.java,
            R.id.tv_about to UsPageActivity::class.java,
        )
        for ((id, page) in entries) {
            settings.findViewById<View>(id).performClick()
            // nextStartedActivity consumes the started intent, so each pass of the loop sees only
            // the intent its own click started.
            assertEquals(page.name, shadowOf(settings).nextStartedActivity?.component?.className)
        }
        settings.findViewById<View>(R.id.tv_share).performClick()
        val share = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // The shared text must end with the page's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${settings.packageName}"))
    }

    @Test
    fun speedTestRunsTwoPhasesThenShowsReport() {
        val speed = Robolectric.buildActivity(SpeedPageActivity::class.java).setup().get()
        val report = speed.findViewById<View>(R.id.reportLay)
        // The speed test is checked at three points on the virtual clock. At 2900 ms the download
        // figure is shown and the upload figure is still empty. By 5900 ms the upload figure is
        // shown but the report is still hidden. By 6200 ms the report is shown and the loading
        // layout is gone.
        runFor(2900)
        assertTrue(text(speed, R.id.num_download).isNotEmpty())
        assertTrue(text(speed, R.id.num_upload).isEmpty())
        runFor(3000)
        assertTrue(text(speed, R.id.num_upload).isNotEmpty())
        assertFalse(report.isShown)
        runFor(300)
        assertTrue(report.isShown)
        assertFalse(speed.findViewById<View>(R.id.loadLay).isShown)
    }

    /** Leaving the speed test midway stops it; no interstitial is tried for the gone page. */
    @Test
    fun speedTestLeftMidwayStopsItsPhases() {
        // The user is marked non-organic here, as in the ad tests of SplashTest.
        App.quickdata.setOrganic(false)
        val page = Robolectric.buildActivity(SpeedPageActivity::class.java).setup()
        val tried = ArrayList<String>()
        // Records the ad place of every show attempt and every not-loaded report.
        val listener = object : AdStateListener() {
            override fun onAdTryShow(adPlace: String, adType: Int) { tried += adPlace }
            override fun onAdUnLoaded(adPlace: String, adType: Int) { tried += adPlace }
        }
        AdManager.addStateListener(listener)
        runFor(1000)
        // After 1000 ms the page is left with back and destroyed. Another 6000 ms then passes,
        // beyond the 6200 ms the full run takes, and no "inter_speed" attempt may appear.
        page.get().findViewById<View>(R.id.iv_back).performClick()
        page.pause().stop().destroy()
        runFor(6000)
        AdManager.removeStateListener(listener)
        assertFalse("inter_speed" in tried)
    }

    @Test
    fun wifiReportShowsNetworkAndOwnIpAfterAnimation() {
        val server = TestSupport.startServer()
        try {
            val wifi = Robolectric.buildActivity(WifiPageActivity::class.java).setup().get()
            val report = wifi.findViewById<View>(R.id.reportLay)
            // The IP arrives from a background fetch. The report stays hidden until the animation
            // has played.
            assertTrue(TestSupport.idleUntil { text(wifi, R.id.ip).isNotEmpty() })
            assertFalse(report.isShown)
            // Robolectric never makes the window app-visible, and Lottie plays only when it is.
            ReflectionHelpers.callInstanceMethod<Any>(
                wifi.window.decorView.viewRootImpl, "handleAppVisibility",
                ClassParameter.from(Boolean::class.javaPrimitiveType, true)
            )
            // Once the window is app-visible, 1000 ms of virtual time is enough for the report to
            // show.
            runFor(1000)
            assertTrue(report.isShown)
            assertEquals("127.0.0.1", text(wifi, R.id.ip))
            assertTrue(text(wifi, R.id.type) in listOf("Wifi", "Mobile network"))
            // The signal text must be 95%, 96%, 97% or 98%.
            assertTrue(text(wifi, R.id.signal).matches(Regex("9[5-8]%")))
            assertEquals("WPA2", text(wifi, R.id.security))
        } finally {
            server.stop()
        }
    }

    @Test
    fun ipLocationShowsInfoOfOwnAddress() {
        val server = TestSupport.startServer()
        try {
            val ip = Robolectric.buildActivity(IpPageActivity::class.java).setup().get()
            val report = ip.findViewById<View>(R.id.reportLay)
            assertTrue(TestSupport.idleUntil { report.isShown })
            val known = JsonParser.parseString(File("stubs/servers.json").readText()).asJsonObject
                .getAsJsonObject("ipInfo").getAsJsonObject("127.0.0.1")
            assertEquals(known["lat"].asString, text(ip, R.id.latitude))
            assertEquals(known["lon"].asString, text(ip, R.id.longitude))
            assertEquals(known["city"].asString, text(ip, R.id.city))
        } finally {
            server.stop()
        }
    }

    @Test
    fun privacyPageLoadsPolicyAndAboutShowsNameAndMail() {
        val policy = Robolectric.buildActivity(PolicyPageActivity::class.java).setup().get()
        assertEquals(policy.getString(R.string.privacy_policy), text(policy, R.id.tv_title))
        // The WebView shadow records the URL that the policy page loaded.
        assertEquals("https://privacy-policy.example/home", shadowOf(policy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        val about = Robolectric.buildActivity(UsPageActivity::class.java).setup().get()
        // startsWith allows further text after the app name.
        assertTrue(text(about, R.id.app_name).startsWith(about.getString(R.string.app_name)))
        assertEquals(about.getString(R.string.gmail), text(about, R.id.gmail))
    }
}
