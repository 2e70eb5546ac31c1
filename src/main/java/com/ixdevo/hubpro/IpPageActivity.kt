/*
 * Shows a location report (latitude, longitude, city) for an IP address, with a Lottie animation
 * playing until the lookup ends. quickRequestHttp chooses what to look up, and the view model's
 * LiveData observers chain the steps: a fetched device IP is passed to getIpInfo, and its result
 * fills the report. After a result or a request error, non-organic users get an interstitial first
 * and organic users see the report at once. The ad listener is registered in quickViewListener and
 * removed in onDestroy.
 */
package com.ixdevo.hubpro

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.belnovio.hubpro.R
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.quick_http.ServerBean
import com.ixdevo.smart_base.SuperBSActivity
import com.test.fc_vp.PtnNiceVpHelper

class IpPageActivity : SuperBSActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var lottieIp: LottieAnimationView
    private lateinit var reportLay: LinearLayout
    private var quickBean: ServerBean.DataBean.FreeServersBean? = null
    private lateinit var latitude: TextView
    private lateinit var longitude: TextView
    private lateinit var city: TextView
    private lateinit var tvWifi: TextView
    private lateinit var tvIp: TextView
    private lateinit var tvSpeed: TextView
    /**
     * The callback takes no ad name, so any interstitial AdManager reports as finished while this
     * page is registered reveals the report.
     */
    var listener: AdStateListener = object : AdStateListener() {
        override fun onInterAdDisplayFinished() {
            super.onInterAdDisplayFinished()
            showReport()
        }
    }

    override fun quickFindViewById() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        lottieIp = findViewById(R.id.lottie_ip)
        reportLay = findViewById(R.id.reportLay)
        latitude = findViewById(R.id.latitude)
        longitude = findViewById(R.id.longitude)
        city = findViewById(R.id.city)
        tvWifi = findViewById(R.id.tv_wifi)
        tvIp = findViewById(R.id.tv_ip)
        tvSpeed = findViewById(R.id.tv_speed)
        tvIp.visibility = View.GONE
    }

    override fun quickViewListener() {
        AdManager.addStateListener(listener)
        AdManager.checkNativeAdAndNotify()
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "IP Location"
        lottieIp.playAnimation()
        SuperEventUtils.push(SuperEventUtils.view_ip, SuperEventUtils.getBaseBundle())
        SuperEventUtils.pushShouldShow(SuperEventUtils.adi_should_show, "inter_ip")
        SuperEventUtils.pushShouldShow(SuperEventUtils.adn_should_show, "native_ip")
        // Each shortcut logs its click event, opens the other tool and finishes this page, so
        // pressing back from there does not return here.
        tvWifi.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_wifi_report, SuperEventUtils.getBaseBundle())
            jumpToNext(WifiPageActivity::class.java)
            finish()
        }
        tvSpeed.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_speed_test, SuperEventUtils.getBaseBundle())
            jumpToNext(SpeedPageActivity::class.java)
            finish()
        }
    }

    override fun quickRequestHttp() {
        // Null when no server is connected; with an active VPN this leads to a device IP lookup
        // rather than a server lookup.
        quickBean = data.getConnectionServer()
        // While the VPN is up, look up the connected server's address instead of the device's own IP
        if (PtnNiceVpHelper.getCurrentVPNStatus().isActive()) {
            if (quickBean != null) {
                vm.getIpInfo(quickBean!!.address.toString())
            } else {
                vm.getIpAddress()
            }
        } else {
            vm.getIpAddress()
        }
        // Second step of the device IP path: the fetched IP is passed on to getIpInfo, whose
        // result reaches the ipInfo observer below.
        vm.getIp().observe(this) {
            vm.getIpInfo(it.ip.toString())
        }
        vm.ipInfo.observe(this) {
            latitude.text = it.lat
            longitude.text = it.lon
            city.text = it.city
            // Failure takes the same branch as success, so the animation stops and the report
            // shows even without location data.
            if (!data.isOrganic()) {
                showAd()
            } else {
                showReport()
            }
        }
        vm.requestError.observe(this) {
            if (!data.isOrganic()) {
                showAd()
            } else {
                showReport()
            }
        }
    }

    private fun showReport() {
        // The animation is stopped before it is hidden, so it does not keep running while
        // invisible.
        lottieIp.cancelAnimation()
        reportLay.visibility = View.VISIBLE
        lottieIp.visibility = View.GONE
    }

    private fun showAd() {
        // The report is not shown here; it appears only when the listener receives
        // onInterAdDisplayFinished.
        AdManager.showInterAd(
            "inter_ip",
            this,
            "interConnection"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.removeStateListener(listener)
    }

    override fun quickLayout(): Int {
        return R.layout.activity_ip_page
    }
}
