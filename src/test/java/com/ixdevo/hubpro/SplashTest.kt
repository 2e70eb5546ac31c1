package com.ixdevo.hubpro

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.belnovio.hubpro.R
import com.ixdevo.ad.bean.DefaultConfig
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.utli.getAdConfig
import com.ixdevo.ad.utli.saveAdConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash (WelcomeActivity) for a new and an old user, and its privacy-policy link. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun runFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun startSplash() = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

    /** The progress has run to 100 % and Home is the screen the splash started. */
    private fun assertHomeOpensAtFull(splash: WelcomeActivity) {
        runFor(6000)
        assertEquals("100%", splash.findViewById<TextView>(R.id.tv_progress).text.toString())
        assertEquals(HomePageActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun newUserSeesPolicyAndAgreeStartsProgressThenHome() {
        val splash = startSplash()
        val bar = splash.findViewById<ProgressBar>(R.id.progress_bar)
        assertTrue(splash.findViewById<View>(R.id.tv_agree).isShown)
        assertFalse(splash.findViewById<View>(R.id.old_lay).isShown)
        assertEquals(splash.getString(R.string.privacy_policy_content2), splash.findViewById<TextView>(R.id.tv_policy).text.toString())
        runFor(6000)
        assertEquals(0, bar.progress)
        assertNull(shadowOf(splash).peekNextStartedActivity())

        splash.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(App.quickdata.isOldUser())
        assertTrue(splash.findViewById<View>(R.id.old_lay).isShown)
        runFor(500)
        assertTrue(bar.progress > 0)
        assertHomeOpensAtFull(splash)
    }

    @Test
    fun oldUserGoesStraightToProgressThenHome() {
        App.quickdata.setOldUser()
        val splash = startSplash()
        assertTrue(splash.findViewById<View>(R.id.old_lay).isShown)
        assertFalse(splash.findViewById<View>(R.id.new_lay).isShown)
        runFor(500)
        assertTrue(splash.findViewById<ProgressBar>(R.id.progress_bar).progress > 0)
        assertHomeOpensAtFull(splash)
    }

    /** AdManager set up with its high ads loaded, as Home leaves it; [none] is the listener the setup needs. */
    private fun adsLoaded(none: AdStateListener) = Robolectric.buildActivity(SettingPageActivity::class.java).setup().get().also {
        AdManager.initAdManager(it, none)
        AdManager.checkAllHighOverdue()
        runFor(100)
    }

    /**
     * For a non-organic user, an open ad that loads after agreement, or one loaded before an old
     * user's splash shows, starts the quick bar, and Home opens within two seconds.
     */
    @Test
    fun openAdLoadedAfterAgreeOrBeforeSplashLeadsQuicklyToHome() {
        App.quickdata.setOrganic(false)
        val none = AdStateListener()
        val page = adsLoaded(none)
        // The splash's open ad is taken (no interstitial, so it is dropped unshown); the next loads once the looper runs.
        AdManager.showInterAd("inter_splash", page, "interSplash")
        val splash = startSplash()
        splash.findViewById<View>(R.id.tv_agree).performClick()
        runFor(2000)
        assertEquals(HomePageActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)

        val again = startSplash()
        runFor(2000)
        AdManager.removeStateListener(none)
        assertEquals(HomePageActivity::class.java.name, shadowOf(again).nextStartedActivity?.component?.className)
    }

    /** A non-organic user who leaves the splash and comes back before any ad loads gets past it. */
    @Test
    fun splashLeftAndResumedWithNoAdStillOpensHome() {
        App.quickdata.setOldUser()
        App.quickdata.setOrganic(false)
        val none = AdStateListener()
        val page = adsLoaded(none)
        // The splash's open ad group loses its units, and its cached ad is taken.
        saveAdConfig(getAdConfig().apply { ebylr[0].msidds.clear() })
        AdManager.resetAdConfig()
        AdManager.showInterAd("inter_splash", page, "interSplash")
        try {
            val splash = Robolectric.buildActivity(WelcomeActivity::class.java).create().start().postCreate(null).resume()
            splash.pause().resume().visible()
            assertHomeOpensAtFull(splash.get())
        } finally {
            AdManager.removeStateListener(none)
            DefaultConfig.getConfig()
            AdManager.resetAdConfig()
        }
    }

    /** The "Privacy Policy" link of the agreement text opens the policy page. */
    @Test
    fun policyLinkInAgreementOpensPolicyPage() {
        val splash = startSplash()
        val policy = splash.findViewById<TextView>(R.id.tv_policy)
        val text = policy.text as Spanned
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals(splash.getString(R.string.privacy_policy), text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        link.onClick(policy)
        TestSupport.next(splash, PolicyPageActivity::class.java)
    }
}
