/*
 * Checks three parts of the VPN core under Robolectric: how NetTraffics turns byte counts into
 * volume and speed text, how VpnListener reports state changes to a registered listener, and how
 * ServiceBindHolder ends a bind the system refuses. VpnListener keeps its state between tests, so
 * the state test resets it first and removes its listener at the end.
 */
package com.library.vpncore

import android.app.Application
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import com.ixdevo.hubpro.App
import com.ixdevo.hubpro.TestSupport
import com.library.vpncore.base.VPN.VPNState
import com.library.vpncore.base.VPN.VPNStateListener
import com.library.vpncore.util.NetTraffics
import com.library.vpncore.util.ServiceBindHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VpnRulesTest {
    @Test
    fun volumesInBytesBy1024SpeedsInBitsBy1000() {
        fun text(bytes: Long, speed: Boolean) = NetTraffics.humanReadableByteCount(bytes, speed, App.context.resources)
        // Volumes step by 1024: 1000 stays in bytes, 3 shl 20 is 3 × 1024² and reads 3.0 MB, and 2
        // shl 40 reads 2048.0 GB, so GB is the largest unit.
        assertEquals(listOf("1000 B", "3.0 MB", "2048.0 GB"), listOf(1000L, 3L shl 20, 2L shl 40).map { text(it, false) })
        // Speeds are bytes per second times 8, stepping by 1000: 124 × 8 = 992 stays in bit/s,
        // while 125 × 8 = 1000 becomes 1.0 kbit/s.
        assertEquals(listOf("992 bit/s", "1.0 kbit/s"), listOf(124L, 125L).map { text(it, true) })
    }

    @Test
    fun disconnectReasonIsToldWhenTheTunnelIsDown() {
        VpnListener.stateChange(VPNState.NOT_CONNECTED) // whatever an earlier test left
        val heard = ArrayList<VPNState>()
        val listener = VPNStateListener { heard += it }
        VpnListener.addStateListener(listener)
        VpnListener.stateChange(VPNState.CONNECTING)
        VpnListener.stateChange(VPNState.CONNECTED)
        // a disconnect passes its reason as both states; the reason is told once the engine reports NOT_CONNECTED
        VpnListener.stateChange(VPNState.HAND, VPNState.HAND)
        VpnListener.stateChange(VPNState.NOT_CONNECTED, VPNState.HAND)
        // Runs what was posted to the main looper, so every report reaches the listener before it
        // is removed.
        shadowOf(Looper.getMainLooper()).idle()
        VpnListener.removeStateListener(listener)
        // The first entry is the reset state; the two disconnect calls give a single HAND, told in
        // place of NOT_CONNECTED.
        assertEquals(listOf(VPNState.NOT_CONNECTED, VPNState.CONNECTING, VPNState.CONNECTED, VPNState.HAND), heard)
    }

    /** Binding a service that cannot be bound fails, and the holder is free for the next call. */
    @Test
    fun bindToUnbindableServiceFailsAndFreesTheHolder() {
        val app = App.context as Application
        // Robolectric refuses any bind to an intent with this action.
        shadowOf(app).declareActionUnbindable("unbindable")
        val holder = ServiceBindHolder<IBinder>(app)
        @Suppress("OPT_IN_USAGE")
        val bound = GlobalScope.async(Dispatchers.IO) { runCatching { holder.bind(Intent("unbindable").setPackage(app.packageName)) } }
        assertTrue(TestSupport.idleUntil(5000) { bound.isCompleted })
        assertTrue(runBlocking { bound.await() }.isFailure)
        runBlocking { holder.unBind() }
    }
}
