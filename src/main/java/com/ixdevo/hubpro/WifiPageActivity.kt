/*
 * Runs a Wi-Fi check screen: once the view fields are bound, a Lottie animation plays, and when it
 * ends the report panel appears. Organic users see the report at once. Other users first see an
 * interstitial ad, and the report appears when the ad-close callback fires. The Wi-Fi details and
 * IP come from the view model's LiveData, or from the connection server's address when the VPN is
 * active. The ad listener is added in quickViewListener and removed in onDestroy.
 */
package com.ixdevo.hubpro

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.belnovio.hubpro.R
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.smart_base.SuperBSActivity
import com.test.fc_vp.PtnNiceVpHelper

class WifiPageActivity : SuperBSActivity() {

    lateinit var tvSpeed: TextView
    lateinit var tvIp: TextView
    lateinit var tvWifi: TextView
    lateinit var lottieWifi: LottieAnimationView
    lateinit var linReport: LinearLayout
    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView
    lateinit var ivmore: ImageView

    private lateinit var type: TextView
    private lateinit var signal: TextView
    private lateinit var security: TextView
    private lateinit var ip: TextView
    /**
     * Binds every lateinit view field; quickViewListener and quickRequestHttp read these fields,
     * so using them before this runs throws.
     */
    override fun quickFindViewById() {
        tvSpeed = findViewById(R.id.tv_speed)
        tvIp = findViewById(R.id.tv_ip)
        tvWifi = findViewById(R.id.tv_wifi)
        lottieWifi = findViewById(R.id.lottie_wifi)
        linReport = findViewById(R.id.reportLay)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = "Wi-Fi Detection"
        ivBack.setOnClickListener {
            finish()
        }

        type = findViewById(R.id.type)
        signal = findViewById(R.id.signal)
        security = findViewById(R.id.security)
        ip = findViewById(R.id.ip)
        tvWifi.visibility = View.GONE
    }

    override fun quickLayout(): Int {
        return R.layout.activity_wifi_page
    }

    override fun quickViewListener() {
        AdManager.checkNativeAdAndNotify()
        // Registers the same adStateListener instance that onDestroy removes, so the pair must
        // stay matched.
        AdManager.addStateListener(adStateListener)
        SuperEventUtils.push(SuperEventUtils.view_wifi, SuperEventUtils.getBaseBundle())
        SuperEventUtils.pushShouldShow(SuperEventUtils.adn_should_show, "native_wifi")
        SuperEventUtils.pushShouldShow(SuperEventUtils.adi_should_show, "inter_wifi")
        lottieWifi.playAnimation()
        lottieWifi.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The non-organic branch does not show the report here; it waits for
                // adStateListener.onInterAdDisplayFinished to call showReport.
                if (data.isOrganic()) {
                    showReport()
                } else {
                    showAd()
                }

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        ivBack.setOnClickListener {

            finish()
        }

        // Finishing after the jump keeps this page off the back stack.
        tvSpeed.setOnClickListener {
            jumpToNext(SpeedPageActivity::class.java)
            finish()
        }

        tvIp.setOnClickListener {
            jumpToNext(IpPageActivity::class.java)
            finish()
        }

    }

    override fun quickRequestHttp() {
        vm.getWifiInfo(this)
        // With an active VPN, the server address is shown if one exists; otherwise the IP is
        // fetched, as in the non-VPN branch.
        if (PtnNiceVpHelper.getCurrentVPNStatus().isActive()){
            data.getConnectionServer()?.let {
                ip.text = it.address
            } ?: let { vm.getIpAddress() }
        }else{
            vm.getIpAddress()
        }

        // Observed with this activity as lifecycle owner; any value emitted here replaces the
        // address set above.
        vm.getIp().observe(this) {
            ip.text = it.ip
        }
        vm.wifiData.observe(this) {
            type.text = it.type
            signal.text = it.signal
            security.text = it.security
        }
    }

    /**
     * Swaps the animation for the report; both result paths end here.
     */
    private fun showReport() {
        lottieWifi.visibility = View.GONE
        linReport.visibility = View.VISIBLE
    }

    //此常量表示的就是广告监听回调
    private val adStateListener: AdStateListener = object : AdStateListener() {

        //插屏广告关闭回调
        override fun onInterAdDisplayFinished() {
            super.onInterAdDisplayFinished()
            showReport()
        }
    }

    private fun showAd(){
        // Uses the same "inter_wifi" key as the should-show event pushed in quickViewListener.
        AdManager.showInterAd("inter_wifi",this,"interConnection")

    }




    override fun onDestroy() {
        super.onDestroy()
        //使用完毕后移除广告监听
        AdManager.removeStateListener(adStateListener)
    }
}
