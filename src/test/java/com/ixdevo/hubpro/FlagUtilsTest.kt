/*
 * Checks, under Robolectric, how FlagUtils maps country codes to flag drawables and when isShield
 * reports true, driven by the SIM country and the configuration's MCC.
 */
package com.ixdevo.hubpro

import android.telephony.TelephonyManager
import com.belnovio.hubpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlagUtilsTest {
    @Test
    fun flagsByCountryCode() {
        assertEquals(R.drawable.de, FlagUtils.getNationalFlag("DE"))
        // "UK" is expected to map to the gb drawable, so the lookup is not a plain code-to-name
        // match.
        assertEquals(R.drawable.gb, FlagUtils.getNationalFlag("UK"))
        // A null code falls back to the us flag.
        assertEquals(R.drawable.us, FlagUtils.getNationalFlag(null))
    }

    @Test
    fun shieldOnChineseOrIranianSimOrChineseMcc() {
        // The Robolectric shadow of the TelephonyManager lets the test set the SIM country that
        // FlagUtils reads.
        val sim = shadowOf(App.context.getSystemService(TelephonyManager::class.java))
        sim.setSimCountryIso("us")
        assertFalse(FlagUtils.isShield())
        sim.setSimCountryIso("ir") // the system reports it in lower case
        assertTrue(FlagUtils.isShield())
        sim.setSimCountryIso("us")
        // The SIM is back to "us", so a true result here can only come from the mcc461
        // configuration qualifier.
        RuntimeEnvironment.setQualifiers("mcc461")
        assertTrue(FlagUtils.isShield())
    }
}
