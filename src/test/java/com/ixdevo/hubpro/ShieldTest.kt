/*
 * With a "cn" SIM, Home shows a dialog that ignores back and outside touches and fetches no
 * servers. The only way out is its Cancel view, which calls System.exit. exitStatusOf intercepts
 * that call with a temporary SecurityManager, so the JVM keeps running and the test can read the
 * status.
 */
package com.ixdevo.hubpro

import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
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
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

/** On a CN SIM Home shows PolicyPop, requests nothing, and only its cancel (exit) ends it. */
@RunWith(RobolectricTestRunner::class)
class ShieldTest {
    /**
     * Thrown from checkExit to carry the exit status back to exitStatusOf.
     */
    private class Exit(val status: Int) : SecurityException()

    /** Runs [action] and returns the status it passed to System.exit, or null if it did not exit. */
    @Suppress("DEPRECATION")
    private fun exitStatusOf(action: () -> Unit): Int? {
        /**
         * Kept so the JVM-wide manager can be restored afterwards.
         */
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Every permission check is allowed, so only exit is intercepted.
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            // Throwing here stops System.exit before the JVM halts.
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            action()
            return null
        } catch (e: Exit) {
            return e.status
        } finally {
            // Restored in finally, whether the action exited, returned or threw.
            System.setSecurityManager(before)
        }
    }

    @Test
    fun cnSimShowsPolicyPopThatOnlyCancelEnds() {
        val server = TestSupport.startServer()
        try {
            shadowOf(App.context.getSystemService(TelephonyManager::class.java)).setSimCountryIso("cn")
            val controller = Robolectric.buildActivity(HomePageActivity::class.java).setup()
            val home = controller.get()
            // The latest dialog is the one Home showed during setup.
            val pop = ShadowDialog.getLatestDialog()
            assertTrue(pop.isShowing)

            // A full back press (down then up), followed by a touch outside the dialog.
            pop.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            pop.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            pop.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
            // Expected to time out: after 2000 ms of trying, the dialog is still showing.
            assertFalse(TestSupport.idleUntil(2000) { !pop.isShowing })

            // No server name is shown and no list is saved, so nothing was fetched.
            assertTrue(home.findViewById<TextView>(R.id.server_name).text.isBlank())
            assertNull(App.quickdata.getServerList())

            // Clicking Cancel must call System.exit with status 0.
            assertEquals(0, exitStatusOf { pop.findViewById<View>(R.id.Cancel).performClick() })
            assertFalse(pop.isShowing)
            controller.pause().stop().destroy()
        } finally {
            server.stop()
        }
    }
}
