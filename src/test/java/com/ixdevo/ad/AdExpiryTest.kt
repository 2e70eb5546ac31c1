/*
 * Tests the 45-minute expiry of a cached ad: a group with one AdMob unit loads a model, and the
 * model's age is faked by backdating loadedTimeStamp. checkOverdue keeps the model at 44:59 and
 * replaces it past 45:00.
 */
package com.ixdevo.ad

import android.os.Looper
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.AdGroup
import com.ixdevo.ad.model.AdUnit
import com.ixdevo.ad.model.GroupInfo
import com.ixdevo.ad.model.MyAdModel
import com.ixdevo.hubpro.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdExpiryTest {
    @Test
    fun cachedAdExpiresAfter45MinutesAndIsReplaced() {
        AdManager.mContext = App.context
        val heard = ArrayList<String>()
        var loaded: MyAdModel? = null
        val listener = object : AdStateListener() {
            override fun onAdLoaded(adModel: MyAdModel) { loaded = adModel }
            override fun adHasLoaded(adModel: MyAdModel) { heard += "fresh" }
            override fun onAdOverdue(adModel: MyAdModel) { heard += "overdue" }
        }
        AdManager.addStateListener(listener)
        val group = GroupInfo(AdGroup().apply { msidds.add(AdUnit().apply { pingtai = "admob"; leixing = 1 }) })
        val looper = shadowOf(Looper.getMainLooper())
        group.loadAd()
        // Runs the queued main-thread callbacks, so onAdLoaded has set loaded before it is read.
        looper.idle()
        val first = loaded!!
        // 2 699 000 ms is 44 min 59 s, one second under 2 700 000 ms (45 min).
        first.loadedTimeStamp = System.currentTimeMillis() - 2_699_000
        group.checkOverdue() // loaded 44:59 ago: still served
        first.loadedTimeStamp = System.currentTimeMillis() - 2_701_000
        group.checkOverdue() // 45:01 ago: reported, dropped, destroyed, and a new one loaded
        looper.idle()
        AdManager.removeStateListener(listener)
        // The value "fresh" comes from the still-valid check and "overdue" from the expired one,
        // each heard once.
        assertEquals(listOf("fresh", "overdue"), heard)
        assertFalse(first.isReady())
        assertNotSame(first, loaded)
        assertEquals(1, group.adSize)
    }
}
