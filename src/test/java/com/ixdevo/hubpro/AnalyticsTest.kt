package com.ixdevo.hubpro

import android.os.Bundle
import android.os.Looper
import android.view.View
import com.belnovio.hubpro.R
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.MyAdModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** SuperEventUtils' events reach Firebase Analytics (the real library), with the ad events' names. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * The events Firebase Analytics accepts. Its measurement front end checks each logged event (collection enabled,
     * name rules) and then hands it to the event interceptor the SDK offers. The SDK keeps one interceptor for the
     * process, so it is set once. Without it the events stop at the same point: under Robolectric the library has no
     * upload permission and no AppMeasurementService, so it sends and stores nothing.
     */
    object Firebase {
        val events = CopyOnWriteArrayList<Pair<String, Bundle>>()

        init {
            AppMeasurementSdk.getInstance(App.context).setEventInterceptor { _, name, params, _ -> events += name to params }
        }

        /** The name of the event whose parameter [key] is [value], once it has arrived. */
        fun nameWith(key: String, value: String): String? {
            TestSupport.idleUntil { events.any { it.second.getString(key) == value } }
            return events.firstOrNull { it.second.getString(key) == value }?.first
        }

        fun params(name: String): Bundle? {
            TestSupport.idleUntil { events.any { it.first == name } }
            return events.firstOrNull { it.first == name }?.second
        }
    }

    @Before
    fun clear() = Firebase.events.clear()

    @Test
    fun settingsClickEventReachesFirebaseWithBaseParams() {
        val settings = Robolectric.buildActivity(SettingPageActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_speed).performClick()
        assertEquals("1.0.2", Firebase.params("superproxypro_click_speed_test")?.getString("app_version"))
    }

    /** A later launch keeps the non-organic flag that the stored install referrer gave. */
    @Test
    fun laterLaunchKeepsNonOrganicFlagOfStoredReferrer() {
        App.quickdata.setReferrerUrl("utm_source=ads&utm_medium=cpc")
        App.quickdata.setOrganic(false)
        (App.context as App).onCreate()
        assertFalse(App.quickdata.isOrganic())
    }

    /** An unloaded interstitial or open ad reports its own family; an interstitial click is adi_click. */
    @Test
    fun adEventsReachFirebaseUnderTheirFamilyNames() {
        App.quickdata.setOldUser()
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        AdManager.showInterAd("inter_server", splash, "")
        AdManager.showOpenAd("open_splash", splash, "")
        assertEquals("superproxypro_adi_request_finish", Firebase.nameWith("ad_id", "ad_unLoadedinter_server"))
        assertEquals("superproxypro_ado_request_finish", Firebase.nameWith("ad_id", "ad_unLoadedopen_splash"))

        val tapper = object : AdStateListener() {
            // what the interstitial's click callback runs
            override fun onInterAdDisplayed(curAdModel: MyAdModel) = curAdModel.onInterAdClicked!!.invoke()
        }
        AdManager.addStateListener(tapper)
        AdManager.showInterAd("inter_server", splash, "interConnection")
        shadowOf(Looper.getMainLooper()).idle()
        AdManager.removeStateListener(tapper)
        assertEquals("admob", Firebase.params("superproxypro_adi_click")?.getString("ad_agent"))
    }
}
