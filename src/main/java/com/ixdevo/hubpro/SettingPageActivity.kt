/*
 * A settings screen with entries that open the speed, Wi-Fi, IP, privacy and about screens, plus a
 * share action and a back button. quickFindViewById binds every view and quickViewListener then
 * uses them, so that order is required or the lateinit fields throw. The three tool entries push
 * an event through SuperEventUtils with the base bundle before navigating, while privacy and about
 * navigate without one.
 */
package com.ixdevo.hubpro

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.belnovio.hubpro.R
import com.ixdevo.smart_base.SuperBSActivity

class SettingPageActivity : SuperBSActivity() {
    lateinit var tvSpeed: TextView
    lateinit var tvWifi: TextView
    lateinit var tvIp: TextView
    lateinit var tvShare: TextView
    lateinit var tvPrivacy: TextView
    lateinit var tvAbout : TextView
    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView


    override fun quickFindViewById() {
        tvSpeed = findViewById(R.id.tv_speed)
        tvWifi = findViewById(R.id.tv_wifi)
        tvIp = findViewById(R.id.tv_ip)
        tvShare = findViewById(R.id.tv_share)
        tvPrivacy = findViewById(R.id.tv_policy)
        tvAbout = findViewById(R.id.tv_about)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
    }

    override fun quickLayout(): Int {
        return R.layout.activity_setting_page
    }

    override fun quickViewListener() {
        tvTitle.text = "Setting"
        // Each tool entry logs its click event, opens its screen and then finishes this activity,
        // so going back from that screen does not return here.
        tvSpeed.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_speed_test, SuperEventUtils.getBaseBundle())
            jumpToNext(SpeedPageActivity::class.java)
            finish()
        }
        tvWifi.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_wifi_report, SuperEventUtils.getBaseBundle())
            jumpToNext(WifiPageActivity::class.java)
            finish()

        }
        tvIp.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_ip_location, SuperEventUtils.getBaseBundle())
            jumpToNext(IpPageActivity::class.java)
            finish()
        }
        tvShare.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // The shared text ends with a store link built from this app's own packageName, so the
            // link follows the installed package id.
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "A software that can quickly help you clean up the garbage on your phone and quickly improve the speed of your phone!  https://play.google.com/store/apps/details?id=$packageName"
            )
            intent.type = "text/plain"
            startActivity(intent)
        }
        tvPrivacy.setOnClickListener {
            jumpToNext(PolicyPageActivity::class.java)
            finish()
        }
        tvAbout.setOnClickListener {
            jumpToNext(UsPageActivity::class.java)
            finish()
        }
        // Back only finishes this screen and pushes no event.
        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun quickRequestHttp() {
    }
}
