/*
 * Shows the result page after a VPN connect or disconnect: the server used, how long it has been
 * connected, and links to the speed, Wi-Fi and IP pages. quickFindViewById binds every lateinit
 * view. quickViewListener then wires the clicks, picks the connected or disconnected layout, logs
 * result events and requests an interstitial ad. quickRequestHttp fills the server row and the
 * timer from data.getConnectionServer(). Each navigation path finishes the page, so this report
 * never stays under the page it opens.
 */
package com.ixdevo.hubpro

import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.belnovio.hubpro.R
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.quick_http.ServerBean
import com.ixdevo.smart_base.QuickEventMessage
import com.ixdevo.smart_base.State
import com.ixdevo.smart_base.SuperBSActivity
import com.ixdevo.smart_base.SuperBSUtils
import com.test.fc_vp.PtnNiceVpHelper
import java.util.Locale

class SuccessPageActivity: SuperBSActivity() {

    /**
     * These views are all lateinit and are assigned only in quickFindViewById, so reading any of
     * them before that call throws UninitializedPropertyAccessException.
     */
    lateinit var ivServer: ImageView
    lateinit var tvServer: TextView
    lateinit var chronometer: Chronometer
    lateinit var tvWifi: TextView
    lateinit var tvIp: TextView
    lateinit var tvSpeed: TextView
    lateinit var tvSpeed2: LottieAnimationView
    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView
    lateinit var disLay: LinearLayout
    lateinit var switch: TextView
    lateinit var reconnect: TextView
    override fun quickFindViewById() {
        ivServer = findViewById(R.id.server_guoqi)
        tvServer = findViewById(R.id.server_name)
        chronometer =findViewById(R.id.chronometer)

        tvWifi = findViewById(R.id.tv_wifi)
        tvIp = findViewById(R.id.tv_ip)
        tvSpeed = findViewById(R.id.tv_speed)
        tvSpeed2 = findViewById(R.id.tv_speed2)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        disLay = findViewById(R.id.dis_lay)
        switch = findViewById(R.id.tv_switch)
        reconnect = findViewById(R.id.tv_reconnect)

    }
    /**
     * Set in quickRequestHttp; when it stays null, the server name, flag and timer are left as the
     * layout defines them.
     */
    var quickBean: ServerBean.DataBean.FreeServersBean? = null
    override fun quickLayout(): Int {
        return R.layout.activity_success_page
    }

    override fun quickViewListener() {
        SuperEventUtils.pushShouldShow(SuperEventUtils.adn_should_show, "native_connection")
        AdManager.checkNativeAdAndNotify()
        // With "%s" the chronometer shows only its own elapsed text, which the tick listener below
        // then replaces on every tick.
        chronometer.format ="%s"
        chronometer.setOnChronometerTickListener {
            // Example: a base 3,725,000 ms before now gives dTime 3,725,000, covering 1 h 2 min 5
            // s.
            val dTime = SystemClock.elapsedRealtime() - it.base
            //对dTime显示格式进行修改，由毫秒转为对应的时、分、秒
            it.text = SuperBSUtils.getHHmmssTimeStr(dTime)
        }
        switch.setOnClickListener {
            jumpToNext(ListPageActivity::class.java)
            finish()
        }
        reconnect.setOnClickListener {
            // Posts FAIL_RECONNECT through App.post and closes; this page does not reconnect
            // itself.
            App.post(QuickEventMessage(State.FAIL_RECONNECT))
            finish()
        }
        // The layout, title, result event and ad placement follow the VPN status at the moment
        // this runs.
        if (PtnNiceVpHelper.getCurrentVPNStatus().isActive()){
            // When connected, dis_lay is hidden and the Lottie speed entry replaces the text one;
            // both entries log the same event and open the same page.
            disLay.visibility = View.GONE
            tvSpeed2.visibility = View.VISIBLE
            tvSpeed.visibility = View.GONE
            SuperEventUtils.pushUser(SuperEventUtils.view_result_success, SuperEventUtils.getBaseBundle(), data.getNewUserUsedOneDay(), data.getUserSource())

            SuperEventUtils.pushShouldShow(SuperEventUtils.adi_should_show, "inter_success_connect")
            tvTitle.text = "Connected Report"
            AdManager.showInterAd("inter_success_connect", this, "interConnection")
        }else{
            disLay.visibility = View.VISIBLE
            tvSpeed2.visibility = View.GONE
            tvSpeed.visibility = View.VISIBLE

            SuperEventUtils.pushUser(SuperEventUtils.view_result_disconnect, SuperEventUtils.getBaseBundle(), data.getNewUserUsedOneDay(), data.getUserSource())

            SuperEventUtils.pushShouldShow(SuperEventUtils.adi_should_show, "inter_disconnect_connect")
            tvTitle.text = "Disconnected Report"
            AdManager.showInterAd("inter_disconnect_connect", this, "interConnection")
        }

        ivBack.setOnClickListener {
            finish()
        }
        // Each report link logs its click event, opens its page and closes this one.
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
        tvSpeed2.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_speed_test, SuperEventUtils.getBaseBundle())
            jumpToNext(SpeedPageActivity::class.java)
            finish()
        }
        tvIp.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_ip_location, SuperEventUtils.getBaseBundle())
            jumpToNext(IpPageActivity::class.java)
            finish()
        }
    }

    override fun quickRequestHttp() {
        quickBean =  data.getConnectionServer()
        if (quickBean != null ){
            tvServer.text = quickBean!!.name
            // uppercase(Locale.ROOT) keeps the country code's casing independent of the device
            // locale; a null bigCountry throws here.
            ivServer.setImageResource(FlagUtils.getNationalFlag(quickBean!!.bigCountry!!.uppercase(Locale.ROOT)))
            val connSuccessTime = quickBean!!.connSuccessTime
            // A connSuccessTime of 0 or less makes the base now, so the timer starts at zero.
            // Otherwise the value is used directly as a base, so it is read as a
            // SystemClock.elapsedRealtime time.
            chronometer.base = if (connSuccessTime <= 0) SystemClock.elapsedRealtime() else connSuccessTime
            if (PtnNiceVpHelper.getCurrentVPNStatus().isActive()){
                chronometer.start()
            }else{
                // A stopped chronometer sends no ticks, so the time since base is written once by
                // hand and stays fixed.
                chronometer.stop()
                chronometer.text = SuperBSUtils.getHHmmssTimeStr(SystemClock.elapsedRealtime() - chronometer.base)
            }
        }
    }



}
