package com.ixdevo.hubpro

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnovio.hubpro.R
import com.library.openvpn.core.OpenVPNService
import com.library.vpncore.VpnListener
import com.library.vpncore.VpnStatusService
import com.library.vpncore.base.VPN
import com.library.vpncore.util.NetTraffics
import com.test.fc_vp.PtnNiceVpHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import replacement.ReplacementServer
import java.time.Duration

/**
 * Jobs 3-6 from Home as a user runs them: connect, disconnect, cancel, timeout, the reports' switch and
 * reconnect, and a pick from the server list, over the OpenVPN stand-in and the replacement server's VPN ports.
 * The system's part is played here: the VPN consent screen answers, and services are created and bound.
 */
@RunWith(RobolectricTestRunner::class)
class VpnJobsTest {
    private lateinit var server: ReplacementServer
    private lateinit var home: ActivityController<HomePageActivity>
    private val services = ArrayList<ServiceController<*>>()
    private var consented = false
    private val app get() = App.context as Application
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun start() {
        server = TestSupport.startServer()
        // Homes of earlier tests in this JVM still listen to the VPN (a device starts a new process): drop them.
        (VpnListener::class.java.getDeclaredField("stateListeners").apply { isAccessible = true }.get(null) as MutableList<*>)
            .removeIf { it is HomePageActivity }
        services += TestSupport.serve(VpnStatusService::class.java, VpnStatusService.getStartIntent(app))
        services += TestSupport.serve(OpenVPNService::class.java, Intent(app, OpenVPNService::class.java).setAction("com.library.openvpn.START_SERVICE"))
        home = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        until { text(home.get(), R.id.server_name).isNotBlank() }
        AnalyticsTest.Firebase.events.clear()
    }

    @After
    fun stop() {
        try {
            if (!VpnListener.curVpnState.isIdle()) tap(home.get(), R.id.lottie_connected)
            TestSupport.idleUntil { VpnListener.curVpnState.isIdle() }
            PtnNiceVpHelper.removeVpStatusListener(home.get())
            home.pause().stop().destroy()
            services.forEach { it.destroy() }
        } finally {
            server.stop()
        }
    }

    /** Runs the main looper and real time until [done] holds; generous, for a loaded machine's first connect. */
    private fun until(done: () -> Boolean) = assertTrue(TestSupport.idleUntil(30_000, done))
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** The user taps connect; the first time, the system asks for VPN consent and the user grants it. */
    private fun tapConnect() {
        tap(home.get(), R.id.lottie_connection)
        if (!consented) answerConsent()
        until { VpnListener.curVpnState.isActive() }
    }

    private fun answerConsent() {
        val activity = shadowOf(home.get())
        until { activity.peekNextStartedActivityForResult() != null }
        val ask = activity.nextStartedActivityForResult
        ShadowVpnService.setPrepareResult(null) // granted: the system no longer asks
        activity.receiveResult(ask.intent, Activity.RESULT_OK, null)
        consented = true
    }

    /** Runs until connected, then through Home's wait for the connected screen; returns the connected report. */
    private fun connected(): SuccessPageActivity {
        until { VpnListener.curVpnState.isConnected() }
        looper.idleFor(Duration.ofSeconds(4))
        return report(SuccessPageActivity::class.java)
    }

    private fun <T : Activity> report(cls: Class<T>): T {
        TestSupport.idleUntil(30_000) { shadowOf(home.get()).peekNextStartedActivity() != null }
        return TestSupport.next(home.get(), cls).get()
    }

    private fun failure(tag: Int) = report(FailurePageActivity::class.java).also {
        assertEquals(tag, it.intent.getIntExtra("tag", -1))
        assertEquals(if (tag == 0) "Connect Canceled" else "Connect Failed", text(it, R.id.tv_content))
    }

    @Test
    fun connectFromHomeShowsConnectedScreenAndReport() {
        tapConnect()
        val report = connected()

        assertEquals("Connected Report", text(report, R.id.tv_title))
        assertEquals(text(home.get(), R.id.server_name), text(report, R.id.server_name))
        assertEquals(View.VISIBLE, home.get().findViewById<View>(R.id.chronometer).visibility)
        assertEquals(View.VISIBLE, home.get().findViewById<View>(R.id.lottie_connected).visibility)
        // the speeds of the bytes that really crossed the connection, once a second
        until { VpnListener.curSpeedIn > 0 }
        val speed = NetTraffics.humanReadableByteCount(VpnListener.curSpeedIn, true, home.get().resources)
        until { text(home.get(), R.id.tv_down) == speed }
        // The connection time runs from the tap, within the 15 s an attempt may take, not from 1970
        val inTime = { event: Pair<String, Bundle> -> event.second.getString(SuperEventUtils.used_time)!!.removeSuffix("s").toLong() < 15 }
        until { AnalyticsTest.Firebase.events.any { it.first == SuperEventUtils.vpn_connection_success && inTime(it) } }
    }

    @Test
    fun disconnectFromHomeOpensDisconnectedReport() {
        tapConnect()
        connected()
        tap(home.get(), R.id.lottie_connected)
        val report = report(SuccessPageActivity::class.java)
        assertEquals("Disconnected Report", text(report, R.id.tv_title))
        assertTrue(VpnListener.curVpnState.isIdle())
        // the disconnected report's view event
        assertNotNull(AnalyticsTest.Firebase.params(SuperEventUtils.view_result_disconnect))
    }

    /** A disconnect while Home waits to show the connected screen leaves Home disconnected. */
    @Test
    fun disconnectWhileWaitingForConnectedScreenStaysDisconnected() {
        home.get().onStateChange(VPN.VPNState.CONNECTED)
        home.get().onStateChange(VPN.VPNState.HAND)
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(1, generateSequence { shadowOf(home.get()).nextStartedActivity }.count())
        assertEquals(View.GONE, home.get().findViewById<View>(R.id.chronometer).visibility)
    }

    @Test
    fun cancelWhileConnectingOpensCancelledReport() {
        server.stopListeners()
        tapConnect()
        tap(home.get(), R.id.lottie_connecting)
        failure(0)
    }

    @Test
    fun serverThatAnswersNothingEndsInFailureAfterTimeout() {
        server.stopListeners()
        tapConnect()
        looper.idleFor(Duration.ofSeconds(14))
        assertTrue(VpnListener.curVpnState.isConnecting())
        looper.idleFor(Duration.ofSeconds(1))
        failure(1)
    }

    @Test
    fun reportsSwitchToListAndReconnect() {
        server.stopListeners()
        tapConnect()
        tap(home.get(), R.id.lottie_connecting)
        val failed = failure(0)
        tap(failed, R.id.tv_switch)
        TestSupport.next(failed, ListPageActivity::class.java)
        server.stop()
        server = TestSupport.startServer() // the server answers again
        tap(failed, R.id.tv_reconnect)
        assertTrue(failed.isFinishing)
        connected()

        tap(home.get(), R.id.lottie_connected)
        val disconnected = report(SuccessPageActivity::class.java)
        tap(disconnected, R.id.tv_switch)
        TestSupport.next(disconnected, ListPageActivity::class.java)
        tap(disconnected, R.id.tv_reconnect)
        assertEquals("Connected Report", text(connected(), R.id.tv_title))
    }

    @Test
    fun pickFromServerListWhileConnectedConnectsToPickedServer() {
        tapConnect()
        connected()
        val first = text(home.get(), R.id.server_name)
        tap(home.get(), R.id.lin_server)
        val list = TestSupport.next(home.get(), ListPageActivity::class.java).get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        until { rows.childCount > 1 }
        val name = { row: View -> row.findViewById<TextView>(R.id.tv_name).text.toString() }
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { name(it) != first }
        val picked = name(row)
        row.performClick()
        assertEquals(picked, text(home.get(), R.id.server_name))
        assertEquals(picked, text(connected(), R.id.server_name))
    }
}
