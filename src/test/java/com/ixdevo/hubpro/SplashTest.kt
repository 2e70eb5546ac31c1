package com.ixdevo.hubpro

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.belnovio.hubpro.R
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

/** Job 1: the splash (WelcomeActivity) for a new and an old user, and its privacy-policy link. */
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

    /** Issue 9 item 8: the "Privacy Policy" link of the agreement text opens the policy page. */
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
