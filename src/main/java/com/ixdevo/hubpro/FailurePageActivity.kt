/*
 * Shows the result screen after a VPN connection attempt, with the case chosen by the integer
 * "tag" extra: 0 means canceled and any other value means failed. The views are bound in
 * quickFindViewById and used in quickViewListener, so binding has to happen first. Each button
 * logs an analytics event through SuperEventUtils, then either opens another page or posts
 * FAIL_RECONNECT through App.post, and closes this screen. On display, the screen sets its
 * message, logs a view event and a should-show event, and asks AdManager for an interstitial ad on
 * the placement that matches the case.
 */
package com.ixdevo.hubpro

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnovio.hubpro.R
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.smart_base.QuickEventMessage
import com.ixdevo.smart_base.State
import com.ixdevo.smart_base.SuperBSActivity

class FailurePageActivity : SuperBSActivity() {
    /**
     * Read from the intent in quickViewListener; 0 selects the canceled text and ad, and every
     * other value selects the failed ones.
     */
    private var tag: Int = 0;
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivMore: ImageView
    private lateinit var tvContent: TextView
    private lateinit var tvSwitch: TextView
    private lateinit var tvReconnect: TextView
    private lateinit var tvWifi: TextView
    private lateinit var tvIp: TextView
    private lateinit var tvSpeed: TextView
    override fun quickFindViewById() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        ivMore = findViewById(R.id.iv_more)
        tvContent = findViewById(R.id.tv_content)
        tvSwitch = findViewById(R.id.tv_switch)
        tvReconnect = findViewById(R.id.tv_reconnect)
        tvWifi = findViewById(R.id.tv_wifi)
        tvIp = findViewById(R.id.tv_ip)
        tvSpeed = findViewById(R.id.tv_speed)
    }

    override fun quickLayout(): Int {
        return R.layout.activity_failure_page
    }

    override fun quickRequestHttp() {

    }

    override fun quickViewListener() {
        AdManager.checkNativeAdAndNotify()
        // The `!!` throws if the activity starts with no extras at all; if the extras exist but
        // lack the "tag" key, getInt returns 0, which is the canceled case.
        tag = intent.extras!!.getInt("tag")
        ivBack.setOnClickListener {
            finish()
        }
        tvTitle.text = "Failure Report"
        ivMore.visibility = View.GONE
        tvSwitch.setOnClickListener {
            // Only tag 1 logs the fail event; every other value, including 0, logs the cancel
            // event.
            if(tag == 1){
                SuperEventUtils.push(SuperEventUtils.click_fail_result_server,SuperEventUtils.getBaseBundle())
            }else{
                SuperEventUtils.push(SuperEventUtils.click_cancel_result_server,SuperEventUtils.getBaseBundle())
            }
            jumpToNext(ListPageActivity::class.java)
            finish()
        }
        tvReconnect.setOnClickListener {
            if(tag == 1){
                SuperEventUtils.push(SuperEventUtils.click_fail_result_connect,SuperEventUtils.getBaseBundle())
            }else{
                SuperEventUtils.push(SuperEventUtils.click_cancel_result_connect,SuperEventUtils.getBaseBundle())
            }
            // No activity is started here; whatever listens on SuperEvent for FAIL_RECONNECT
            // handles the reconnect, and this screen simply closes.
            App.post(QuickEventMessage(State.FAIL_RECONNECT))
            finish()
        }
        tvWifi.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_wifi_report,SuperEventUtils.getBaseBundle())
            jumpToNext(WifiPageActivity::class.java)
            finish()
        }
        tvIp.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_ip_location,SuperEventUtils.getBaseBundle())
            jumpToNext(IpPageActivity::class.java)
            finish()
        }
        tvSpeed.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_speed_test,SuperEventUtils.getBaseBundle())
            jumpToNext(SpeedPageActivity::class.java)
            finish()
        }
        // Only tag 0 shows the canceled text; any other value shows the failed text and uses the
        // "inter_fail_connect" placement.
        if(tag==0){
            tvContent.text = "Connect Canceled"
            // The should-show event is logged for the placement before the ad request, whether or
            // not an ad is then shown.
            SuperEventUtils.pushShouldShow(SuperEventUtils.adi_should_show,"inter_cancel_connect")
            SuperEventUtils.push(SuperEventUtils.view_result_cancel,SuperEventUtils.getBaseBundle())
            AdManager.showInterAd("inter_cancel_connect", this, "interConnection")
        }else{
            tvContent.text = "Connect Failed"
            SuperEventUtils.pushShouldShow(SuperEventUtils.adi_should_show,"inter_fail_connect")
            SuperEventUtils.push(SuperEventUtils.view_result_fail,SuperEventUtils.getBaseBundle())
            AdManager.showInterAd("inter_fail_connect", this, "interConnection")
        }
    }
}
