/*
 * Runs a timed speed readout: a three-second download phase, then a three-second upload phase,
 * each rewriting its text views every 10 ms with random figures whose range depends on whether
 * PtnNiceVpHelper reports an active status. The end of the upload phase either swaps the loading
 * layout for the report layout at once or requests an interstitial, in which case the report is
 * revealed by adStateListener when the ad display finishes. That listener is registered in
 * quickViewListener and removed in onDestroy, which also cancels both timers. Analytics events are
 * pushed on page view and on each navigation tap.
 */
package com.ixdevo.hubpro

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.os.CountDownTimer

import com.airbnb.lottie.LottieAnimationView
import com.belnovio.hubpro.R
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.smart_base.SuperBSActivity
import com.test.fc_vp.PtnNiceVpHelper

import java.text.DecimalFormat

class SpeedPageActivity : SuperBSActivity() {
    lateinit  var ivBack: ImageView
    lateinit var tvTitle: TextView
    lateinit var layReport: LinearLayout
    private lateinit var tvIp: TextView
    private lateinit var tvWifi: TextView
    private lateinit var tvSpeed: TextView
    lateinit var lottieSpeed: LottieAnimationView
    lateinit var linLoading: RelativeLayout
    lateinit var numDownload: TextView
    lateinit var unitDownload: TextView
    lateinit var numUpload: TextView
    lateinit var unitUpload: TextView
    lateinit var num: TextView
    lateinit var unit: TextView
    lateinit var tvDown2: TextView
    lateinit var tvUp2: TextView

    override fun quickRequestHttp() {
    }

    override fun quickFindViewById() {
        tvWifi = findViewById(R.id.tv_wifi)
        tvIp = findViewById(R.id.tv_ip)
        tvSpeed = findViewById(R.id.tv_speed)
        lottieSpeed = findViewById(R.id.lottie_speed)
        layReport = findViewById(R.id.reportLay)
        linLoading = findViewById(R.id.loadLay)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = "Speed Test"
        numDownload = findViewById(R.id.num_download)
        unitDownload = findViewById(R.id.unit_download)
        numUpload = findViewById(R.id.num_upload)
        unitUpload = findViewById(R.id.unit_upload)
        tvDown2 = findViewById(R.id.tv_down2)
        tvUp2 = findViewById(R.id.tv_up2)
        num = findViewById(R.id.num)
        unit = findViewById(R.id.unit)
        // tvSpeed stays hidden; the live figure is shown through num and unit instead.
        tvSpeed.visibility = View.GONE
    }

    override fun quickLayout(): Int {
        return R.layout.activity_speed_page
    }

    override fun quickViewListener() {
        // Registered before any ad is requested, so the finish callback that reveals the report
        // can reach this page.
        AdManager.addStateListener(adStateListener)
        AdManager.checkNativeAdAndNotify()
        SuperEventUtils.push(SuperEventUtils.view_speed, SuperEventUtils.getBaseBundle())
        SuperEventUtils.pushShouldShow(SuperEventUtils.adn_should_show, "native_speed")
        SuperEventUtils.pushShouldShow(SuperEventUtils.adi_should_show, "inter_speed")
        lottieSpeed.playAnimation()
        // Starts the download phase; its onFinish chains into mTimerUp, so this one call drives
        // the whole sequence.
        mTimerDown.start()
        ivBack.setOnClickListener {
            finish()
        }
        tvWifi.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_wifi_report, SuperEventUtils.getBaseBundle())
            jumpToNext(WifiPageActivity::class.java)
            // Closing this page after the jump means going back does not return to a half-finished
            // test.
            finish()
        }
        tvIp.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_ip_location, SuperEventUtils.getBaseBundle())
            jumpToNext(IpPageActivity::class.java)
            finish()
        }
    }

    // Simulated download phase; starts the upload phase when done
    private val mTimerDown: CountDownTimer = object : CountDownTimer(3000, 10) {
        override fun onTick(millisUntilFinished: Long) {
            if (PtnNiceVpHelper.getCurrentVPNStatus().isActive()) {
                // Active status gives 1 to just under 4 MB/s; for example 2.3456 formats as "2.35"
                // with the "#.00" pattern.
                val nextDouble = java.util.Random().nextDouble() * 3 + 1
                val df = DecimalFormat("#.00")
                numDownload.text = df.format(nextDouble)
                unitDownload.text = "MB/s"
                num.text = df.format(nextDouble)
                unit.text = "MB/s"
                tvDown2.text = df.format(nextDouble) + " MB/s"
            } else {
                // Inactive status gives 100 to just under 400 and switches the unit to KB/s, so
                // the unit text must be set on each tick alongside the number.
                val nextDouble = java.util.Random().nextDouble() * 300 + 100
                val df = DecimalFormat("#.00")
                numDownload.text = df.format(nextDouble)
                unitDownload.text = "KB/s"
                num.text = df.format(nextDouble)
                unit.text = "KB/s"
                tvDown2.text = df.format(nextDouble) + " KB/s"
            }
        }

        override fun onFinish() {
            // num and unit are shared by both phases, so from here on they show upload figures in
            // place of the last download value.
            mTimerUp.start()
        }
    }

    // Simulated upload phase; shows the report or an interstitial when done
    private val mTimerUp: CountDownTimer = object : CountDownTimer(3000, 10) {
        override fun onTick(millisUntilFinished: Long) {
            if (PtnNiceVpHelper.getCurrentVPNStatus().isActive()) {
                // Active status gives 500 to just under 900 KB/s; upload is always labelled KB/s
                // in both branches.
                val nextDouble = java.util.Random().nextDouble() * 400 + 500
                val df = DecimalFormat("#.00")
                numUpload.text = df.format(nextDouble)
                unitUpload.text = "KB/s"
                num.text = df.format(nextDouble)
                unit.text = "KB/s"
                tvUp2.text = df.format(nextDouble) + " KB/s"
            } else {
                // Inactive status gives 100 to just under 200 KB/s.
                val nextDouble = java.util.Random().nextDouble() * 100 + 100
                val df = DecimalFormat("#.00")
                numUpload.text = df.format(nextDouble)
                unitUpload.text = "KB/s"
                num.text = df.format(nextDouble)
                unit.text = "KB/s"
                tvUp2.text = df.format(nextDouble) + " KB/s"
            }
        }

        override fun onFinish() {
            // When isOrganic is true the report appears at once; otherwise it waits for the
            // interstitial callback below.
            if (data.isOrganic()) {
                showReport()
            } else {
                showAd()
            }
        }
    }

    private fun showReport() {
        linLoading.visibility = View.GONE
        layReport.visibility = View.VISIBLE
    }

    private fun showAd() {
        AdManager.showInterAd("inter_speed", this, "interConnection")
    }

    private val adStateListener = object : AdStateListener() {
        // The report is revealed here only after the interstitial display finishes, not when it is
        // requested.
        override fun onInterAdDisplayFinished() {
            super.onInterAdDisplayFinished()
            showReport()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both timers stops ticks from writing into this page's views, and a pending
        // onFinish from starting the upload phase, the report or an ad, once the page is
        // destroyed.
        mTimerDown.cancel()
        mTimerUp.cancel()
        AdManager.removeStateListener(adStateListener)
    }
}
