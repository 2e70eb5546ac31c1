/*
 * Runs the splash screen: it picks a layout by user type, animates a 0–10000 progress bar and
 * hands off to an ad or the home screen. Returning users start a five-second slow bar at once,
 * while new users first see a consent layout whose tap starts the bar. When the open ad reports
 * loaded, the slow bar is cancelled and a one-second quick bar runs from the current position,
 * then shows the open ad. The flags adLoad, adIsOpen, adVisible and isNew, shared by the listener
 * and both bars, decide which path runs.
 */
package com.ixdevo.hubpro

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.belnovio.hubpro.R
import com.ixdevo.ad.bean.AdConstants
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.MyAdModel
import com.ixdevo.smart_base.SuperBSActivity

class WelcomeActivity : SuperBSActivity() {
    /**
     * Length of the slow bar in milliseconds; it moves 0 to 10000, about 2 units per millisecond.
     */
    private val sumDuration = 5000
    private lateinit var tvProgress : TextView
    private lateinit var progressBar : ProgressBar
    private var progressSlow: ValueAnimator? = null
    private var progressQuick: ValueAnimator? = null
    private lateinit var tvPolicy : TextView
    private lateinit var tvAgree : LottieAnimationView
    private lateinit var oldLay : LinearLayout
    private lateinit var newLay : LinearLayout
    /**
     * Last value written by either bar, so the quick bar continues from where the slow bar stopped
     * rather than from zero.
     */
    private var curPosition = 0
    private var isNew = false
    /**
     * Set when a load callback or oldUser starts the quick bar, so that path starts it only once.
     */
    private var adIsOpen = false
    private var adLoad = false
    /**
     * True only while a load may switch the screen to the quick bar; newUser clears it so the
     * consent layout is not interrupted.
     */
    private var adVisible = false
    private val adStateListener = object : AdStateListener() {
        override fun adHasLoaded(adModel: MyAdModel) {
            super.adHasLoaded(adModel)
            when(adModel.adInfo.leixing){
                AdConstants.AD_TYPE_OPEN ->{
                    adLoad = true
                    // A load during the consent layout only sets adLoad; the agree tap later reads
                    // it and goes straight to the quick bar.
                    if(!adIsOpen && adVisible && !isNew) {
                        adIsOpen = true
                        progressQuick()
                    }
                }
                else ->{}
            }
        }

        // An interstitial shown at the end of the slow bar leads to the home screen once it
        // finishes.
        override fun onInterAdDisplayFinished() {
            super.onInterAdDisplayFinished()
            toHome()
        }
    }


    override fun quickLayout(): Int {
        return R.layout.activity_start_page
    }

    override fun quickFindViewById() {
        tvProgress = findViewById(R.id.tv_progress)
        progressBar = findViewById(R.id.progress_bar)
        tvPolicy = findViewById(R.id.tv_policy)
        tvAgree = findViewById(R.id.tv_agree)
        oldLay = findViewById(R.id.old_lay)
        newLay = findViewById(R.id.new_lay)
        // Matches the animators' 0..10000 range; the label shows curPosition / 100, so 4567 reads
        // "45%".
        progressBar.max = 10000
        SuperEventUtils.pushShouldShow(SuperEventUtils.ado_should_show, "open_splash")
        SuperEventUtils.pushUser(SuperEventUtils.view_splash, SuperEventUtils.getBaseBundle(),data.getNewUserUsedOneDay(),data.getUserSource())
        // The listener is registered before any load starts, so an early open-ad load still
        // reaches adHasLoaded.
        AdManager.initAdManager(this, adStateListener)
        SuperAdListener.initListener()
        AdManager.startLoadAd("interConnection")
        AdManager.startLoadAd("nativeMain")
    }

    override fun quickViewListener() {
        data.getUUID()
        if (data.isOldUser()) {
            adVisible = true
            isNew = false
            oldUser()
            SuperEventUtils.pushUser(SuperEventUtils.view_start_old_users, SuperEventUtils.getBaseBundle(),data.getNewUserUsedOneDay(),data.getUserSource())
        } else {
            isNew = true
            newUser()
            SuperEventUtils.pushUser(SuperEventUtils.view_first_open, SuperEventUtils.getBaseBundle(),data.getNewUserUsedOneDay(),data.getUserSource())
        }
        tvAgree.setOnClickListener {
            data.setOldUser()
            data.setUserUsedTime()
            SuperEventUtils.pushUser(SuperEventUtils.click_new_start, SuperEventUtils.getBaseBundle(),data.getNewUserUsedOneDay(),data.getUserSource())
            SuperEventUtils.pushUser(SuperEventUtils.view_start_new_user, SuperEventUtils.getBaseBundle(),data.getNewUserUsedOneDay(),data.getUserSource())
            // adVisible is cleared here because progressQuick is called directly, so a second load
            // callback cannot start another quick bar.
            if(adLoad){
                //新用户，且广告已加载完成
                adVisible = false
                newLay.visibility = View.GONE
                oldLay.visibility = View.VISIBLE
                progressQuick()
            }else{
                //新用户，且加载进度条
                isNew = false
                adVisible = true
                oldUser()
            }
        }
        val policyContent = getString(R.string.privacy_policy_content2)
        val spannableString = SpannableString(policyContent)
        val boldSpan = StyleSpan(Typeface.BOLD)
        val largerTextSizeSpan = RelativeSizeSpan(1.1f)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF00CB98"))
        val underlineSpan = UnderlineSpan()
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                jumpToNext(PolicyPageActivity::class.java)
            }
        }
        // The styled range is the last policyLink.length characters, so privacy_policy_content2 must
        // end with privacy_policy. If policyLink is longer, the start index goes negative and setSpan
        // throws.
        val policyLink = getString(R.string.privacy_policy)
        // All five spans cover the same tail range, e.g. content of 40 chars and link of 14 style
        // indexes 26 to 40.
        spannableString.setSpan(
            boldSpan,
            policyContent.length - policyLink.length,
            policyContent.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            clickableSpan,
            policyContent.length - policyLink.length,
            policyContent.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            colorSpan,
            policyContent.length - policyLink.length,
            policyContent.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            underlineSpan,
            policyContent.length - policyLink.length,
            policyContent.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            largerTextSizeSpan,
            policyContent.length - policyLink.length,
            policyContent.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvPolicy.text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // policy link would not open.
        tvPolicy.movementMethod = LinkMovementMethod.getInstance()

    }

    private fun newUser() {
        // Clearing adVisible makes adHasLoaded only record adLoad while the consent layout is
        // shown.
        adVisible = false
        oldLay.visibility = View.GONE
        newLay.visibility = View.VISIBLE
    }

    private fun oldUser() {
        oldLay.visibility = View.VISIBLE
        newLay.visibility = View.GONE
        // An ad that loaded before this screen showed switches to the quick bar at once.
        if (adLoad && !adIsOpen) { adIsOpen = true; progressQuick() }
        // Either the quick bar above or the slow bar here runs, never both from this call.
        if (!adIsOpen){
            progressSlow()
        }

    }

    private fun progressSlow() {
        progressSlow = ValueAnimator()
        progressSlow!!.setIntValues(0, 10000)
        progressSlow!!.duration = sumDuration.toLong()
        progressSlow!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            curPosition = valueAnimator.animatedValue as Int
            this.runOnUiThread {
                tvProgress.text = "${curPosition / 100}%"
            }
            progressBar.progress = curPosition

            // Organic users go home directly; otherwise the interstitial is requested only when no
            // open ad has loaded and the activity is not paused, and if neither holds the screen
            // stays at 100%.
            if (curPosition >= 10000) {
                SuperEventUtils.pushUser(SuperEventUtils.view_splash_progress_slow, SuperEventUtils.getBaseBundle(),data.getNewUserUsedOneDay(),data.getUserSource())
                SuperEventUtils.pushShouldShow(SuperEventUtils.adi_should_show, "inter_splash")
                if(data.isOrganic()){
                    toHome()
                }else if(!adLoad && paused == 0){
                    AdManager.showInterAd("inter_splash",this,"interConnection")
                }


            }
        })
        progressSlow!!.start()
    }
    /**
     * Set to 1 by onPause, back to 0 by onResume, and read at the end of the slow bar.
     */
    var paused = 0
    override fun onPause() {
        super.onPause()
        paused =1
    }

    override fun onResume() {
        super.onResume()
        paused = 0
    }
    private fun toHome() {
        // The listener is removed before leaving so later ad callbacks no longer drive this
        // screen.
        AdManager.removeStateListener(adStateListener)
        val intent = Intent(this, HomePageActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun progressQuick() {
        // Cancelling the slow bar stops it from also writing curPosition and reaching its own end
        // handler.
        progressSlow?.cancel()
        progressQuick = ValueAnimator()
        progressQuick!!.duration = 1000
        // Starting at curPosition keeps the bar from jumping back; from 3000 the quick bar covers
        // 7000 units in one second.
        progressQuick!!.setIntValues(curPosition, 10000)
        progressQuick!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            curPosition = valueAnimator.animatedValue as Int
            this.runOnUiThread {
                tvProgress.text = "${curPosition / 100}%"
            }
            progressBar.progress = curPosition
            if (curPosition >= 10000) {
                SuperEventUtils.pushUser(SuperEventUtils.view_splash_progress_quick, SuperEventUtils.getBaseBundle(),data.getNewUserUsedOneDay(),data.getUserSource())
                adVisible = true
                // Cancelling at the last value keeps the open ad from being requested twice by
                // repeat updates.
                progressQuick!!.cancel()
                AdManager.showOpenAd("open_splash",this,"interSplash")
            }
        })
        progressQuick!!.start()
    }

    override fun quickRequestHttp() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Both bars are cancelled so their end handlers cannot show ads or start the home screen
        // after destruction.
        progressSlow?.cancel()
        progressQuick?.cancel()
        AdManager.removeStateListener(adStateListener)
    }
}
