/*
 * Drives PtnNiceVpHelper's connect and disconnect calls under Robolectric and reads their outcome
 * from VpnListener's shared state and VpnStatusService's notification. Each test starts with VPN
 * consent granted, VpnStatusService running and a resumed ComponentActivity whose lifecycleScope
 * runs the suspend calls; results arrive asynchronously, so tests poll with TestSupport.idleUntil.
 * Teardown disconnects, waits for idle and destroys every service collected in services.
 */
package com.test.fc_vp

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.ixdevo.hubpro.App
import com.ixdevo.hubpro.CertUtils
import com.ixdevo.hubpro.TestSupport
import com.library.ikev2.Ikev2
import com.library.ikev2.logic.VpnStateService
import com.library.openvpn.core.OpenVPNService
import com.library.vpncore.VpnListener
import com.library.vpncore.VpnStatusService
import com.library.vpncore.base.VPN
import com.library.vpncore.util.NetTraffics
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import java.security.KeyStore
import java.security.cert.CertificateFactory

/** The VPN library calls and the VPN notification: PtnNiceVpHelper's calls beside Home's, on a screen whose VPN consent is given. */
@RunWith(RobolectricTestRunner::class)
class VpnHelperTest {
    private val app get() = App.context as Application
    private val services = ArrayList<ServiceController<*>>()
    private lateinit var status: ServiceController<VpnStatusService>
    private lateinit var screen: ComponentActivity

    @Before
    fun start() {
        ShadowVpnService.setPrepareResult(null) // consent given before
        // Also kept on its own, so the notification test can hand its start command to this same
        // controller.
        status = TestSupport.serve(VpnStatusService::class.java, VpnStatusService.getStartIntent(app)).also { services += it }
        // setup() brings the activity to resumed, so its lifecycleScope runs launched work.
        screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        // VpnListener's state outlives the test, so teardown disconnects even after a test already
        // did.
        screen.lifecycleScope.launch { PtnNiceVpHelper.disconnect(true, VPN.VPNState.HAND) }
        // Not asserted: a slow disconnect does not fail teardown, which still destroys the
        // services.
        TestSupport.idleUntil { VpnListener.curVpnState.isIdle() }
        services.forEach { it.destroy() }
    }

    /** Runs the main looper and real time until [done] holds; generous, for a loaded machine's first connect. */
    private fun until(done: () -> Boolean) = assertTrue(TestSupport.idleUntil(30_000, done))

    /**
     * Success is read from VpnListener, not from the call's return.
     */
    private fun connect(call: suspend () -> Unit) {
        screen.lifecycleScope.launch { call() }
        until { VpnListener.curVpnState.isConnected() }
    }

    @Test
    fun connectStrongSwanReachesConnectedThroughIkev2() {
        services += TestSupport.serve(VpnStateService::class.java, Intent(app, VpnStateService::class.java))
        connect { PtnNiceVpHelper.connectStrongSwan(screen, "United States 1", "127.0.0.1", "14500") }
        assertEquals(Ikev2.TYPE, VpnListener.vpnType)
        // Disconnects inside the test so the wait for idle is asserted, unlike the one in
        // teardown.
        screen.lifecycleScope.launch { PtnNiceVpHelper.disconnect(true, VPN.VPNState.HAND) }
        until { VpnListener.curVpnState.isIdle() }
    }

    /** App hands CertUtils' certificate text to the IKEv2 store. */
    @Test
    fun ikev2CaCertificateIsStoredAtStart() {
        val ca = CertificateFactory.getInstance("X.509").generateCertificate(CertUtils().getikev2Cert().byteInputStream())
        // getInstance succeeds only when a provider for this store type is installed; load(null,
        // null) opens it without a password, and certificates compare equal by encoded bytes.
        val store = KeyStore.getInstance("LocalCertificateStore").apply { load(null, null) }
        assertTrue(store.aliases().toList().any { store.getCertificate(it) == ca })
    }

    @Test
    fun foregroundNotificationShowsStateAndTraffic() {
        // Stopped in finally so a failed assertion does not leave it listening.
        val server = TestSupport.startServer()
        try {
            services += TestSupport.serve(OpenVPNService::class.java, Intent(app, OpenVPNService::class.java).setAction("com.library.openvpn.START_SERVICE"))
            connect { PtnNiceVpHelper.connectOpenVPN(screen, "United States 1", "127.0.0.1", "11194") }
            // the system delivers the foreground start the app asked for
            var start: Intent
            // Robolectric only records started services; this skips earlier starts until the
            // VpnStatusService one.
            do start = shadowOf(app).nextStartedService while (start.action != VpnStatusService.ACTION_START_SERVICE)
            // Delivers that intent to the status controller as startId 1, so its onStartCommand
            // runs.
            status.withIntent(start).startCommand(0, 1)
            assertEquals(VpnStatusService.NOTIFICATION_ID, shadowOf(status.get()).lastForegroundNotificationId)

            val shown = { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(VpnStatusService.NOTIFICATION_ID).extras }
            // the connected state, then the traffic as the engine counts it, second by second
            val counted = VpnListener.curFlowIn
            until {
                // Built from the same counters at the moment of the poll, so text and counts are
                // compared as a pair.
                val traffic = with(VpnListener) { NetTraffics.getNetStat(app, curFlowIn, curFlowOut, curSpeedIn, curSpeedOut) }
                VpnListener.curFlowIn != counted && shown().getCharSequence(Notification.EXTRA_TEXT) == traffic
            }
            assertEquals("Connected", shown().getCharSequence(Notification.EXTRA_TITLE))

            screen.lifecycleScope.launch { PtnNiceVpHelper.disconnect(true, VPN.VPNState.HAND) }
            until { shown().getCharSequence(Notification.EXTRA_TEXT) == "Not connected" }
        } finally {
            server.stop()
        }
    }
}
