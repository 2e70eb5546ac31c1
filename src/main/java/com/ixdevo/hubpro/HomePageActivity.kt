/*
 * Runs the main VPN screen. It loads a server list, picks a server to show, starts or stops the
 * tunnel on taps, and swaps between the idle, connecting and connected views as VPN state
 * callbacks arrive. Server data flows from vm's observed LiveData into quickBean, which every
 * connect call, analytics event and saved record reads. On CONNECTED the view does not switch at
 * once: v02_super_connectedUI starts timer and listens for an ad load, and
 * v02_super_to_connectedUI then records the connection times, starts the chronometer and opens the
 * success page. Speed labels update only while connected, because the bytes listener is added on
 * connection and removed on disconnect.
 */
package com.ixdevo.hubpro

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.library.vpncore.base.VPN
import com.library.vpncore.util.NetTraffics
import com.lxj.xpopup.XPopup
import com.belnovio.hubpro.R
import com.ixdevo.ad.custom.MyNativeView
import com.ixdevo.ad.bean.AdConstants
import com.ixdevo.ad.manager.AdStateListener
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.ad.model.MyAdModel
import com.ixdevo.quick_http.ServerBean
import com.ixdevo.smart_base.QuickEventMessage
import com.ixdevo.smart_base.State
import com.ixdevo.smart_base.SuperBSActivity
import com.ixdevo.smart_base.SuperBSUtils
import com.test.fc_vp.PtnNiceVpHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale

/**
 * Passes itself to PtnNiceVpHelper as both the status listener (in quickViewListener) and the
 * bytes listener (only between connection and disconnect), so onStateChange and onByteCountChange
 * are its two inputs from the VPN layer.
 */
class HomePageActivity : SuperBSActivity(), VPN.VPNStateListener, VPN.ByteCountListener {
    private lateinit var nativeView: MyNativeView
    private lateinit var down: TextView
    private lateinit var up: TextView
    /**
     * Set from SystemClock.elapsedRealtime() when the connected view is shown; it is the
     * chronometer base and is saved as the server's connSuccessTime.
     */
    private var startConnectionTime:Long = 0
    /**
     * Wall-clock milliseconds at the moment the connected view is shown; v02_super_disconnectionUI
     * subtracts it from the current time to report how long the session lasted.
     */
    private var successConnectionTime:Long = 0
    /**
     * Written by adStateListener and polled by timer on each tick; it is reset to false whenever
     * the wait for the connected view ends.
     */
    private  var isLoad = false
    private lateinit var lay1: RelativeLayout
    private lateinit var lay2: RelativeLayout
    /**
     * Wall-clock time of the connect tap, used to report how long the handshake took once the
     * connection succeeds.
     */
    private var beginConnectionTime = 0L

    /**
     * Besides binding views, this gives ivBack and ivMore their own icons, so the toolbar's back
     * and more slots serve as the settings and IP buttons wired up in quickViewListener.
     */
    override fun quickFindViewById() {
        linServer = findViewById(R.id.lin_server)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        ivMore = findViewById(R.id.iv_more)
        serverImg = findViewById(R.id.server_guoqi)
        serverName = findViewById(R.id.server_name)
        lottieConnection = findViewById(R.id.lottie_connection)
        tvStatus = findViewById(R.id.tv_status)
        lottieConnected = findViewById(R.id.lottie_connected)
        chronometer = findViewById(R.id.chronometer)
        lottieConnecting = findViewById(R.id.lottie_connecting)
        lottieGuide = findViewById(R.id.lottie_guide)
        nativeView = findViewById(R.id.myNative)
        down = findViewById(R.id.tv_down)
        up = findViewById(R.id.tv_up)
        lay1 = findViewById(R.id.lay_1);
        lay2 = findViewById(R.id.lay_2);
        ivBack.visibility = View.VISIBLE
        ivMore.visibility = View.VISIBLE
        ivBack.setImageResource(R.drawable.nav_set);
        ivMore.setImageResource(R.drawable.nav_ip);
        tvTitle.text = getString(R.string.app_name)
    }

    override fun quickViewListener() {
        AdManager.setResource(this)
        AdManager.checkNativeAdAndNotify()
        //设置
        ivBack.setOnClickListener { jumpToNext(SettingPageActivity::class.java) }
        //to ip
        ivMore.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_ip_location,SuperEventUtils.getBaseBundle())
            jumpToNext(IpPageActivity::class.java)
        }
        AdManager.setResource(this)
        PtnNiceVpHelper.addVpStatusListener(this)
        chronometer.format = "%s"
        // Replaces the chronometer's own text on each tick with the time since base; for example,
        // base 10000 and elapsedRealtime 75000 pass 65000 ms to getHHmmssTimeStr.
        chronometer.onChronometerTickListener = Chronometer.OnChronometerTickListener { meter ->
            val time = SystemClock.elapsedRealtime() - meter.base
            meter.text = SuperBSUtils.getHHmmssTimeStr(time)
        }
        linServer.setOnClickListener {
            SuperEventUtils.push(SuperEventUtils.click_server_list, SuperEventUtils.getBaseBundle())
            //to server
            jumpToNext(ListPageActivity::class.java)
        }
        lottieConnection.setOnClickListener { clickConnection() }

        // Tapping the connected animation disconnects with VPN.VPNState.HAND; if that state comes
        // back through onStateChange it maps to v02_super_disconnectionUI.
        lottieConnected.setOnClickListener {
            lifecycleScope.launch {
                if (quickBean != null) {
                    SuperEventUtils.pushUser(
                        SuperEventUtils.click_disconnect,
                        SuperEventUtils.getUserAndVpnBundle(quickBean!!.name),
                        data.getNewUserUsedOneDay(),
                        data.getUserSource()
                    )
                }
                PtnNiceVpHelper.disconnect(true, VPN.VPNState.HAND)
            }
        }

        // Tapping during connecting passes VPN.VPNState.CANCEL, which onStateChange maps to
        // v02_super_cancelUI.
        lottieConnecting.setOnClickListener {
            lifecycleScope.launch {
                if (quickBean != null) {
                    SuperEventUtils.pushUser(
                        SuperEventUtils.click_connection_cancel,
                        SuperEventUtils.getUserAndVpnBundle(quickBean!!.name),
                        data.getNewUserUsedOneDay(),
                        data.getUserSource()
                    )
                }
                PtnNiceVpHelper.disconnect(true, VPN.VPNState.CANCEL)
            }
        }
    }
    /**
     * Does nothing at all while quickBean is null, so a tap before the server list arrives is
     * ignored without feedback.
     */
    private fun clickConnection() {
        if (quickBean != null) {
            SuperEventUtils.pushUser(
                SuperEventUtils.click_connection_start,
                SuperEventUtils.getUserAndVpnTypeBundle(quickBean!!.name, 1),
                data.getNewUserUsedOneDay(),
                data.getUserSource()
            )
            // Stamped before the coroutine launches, so the usedTime reported on success covers
            // the whole attempt from the tap.
            beginConnectionTime = System.currentTimeMillis()
            lifecycleScope.launch {
                PtnNiceVpHelper.connectOpenVPN(
                    this@HomePageActivity,
                    quickBean!!.name.toString(),
                    quickBean!!.address.toString(),
                    quickPort(),
                    true
                )
            }
        }
    }
    
    /**
     * Joins the non-empty ports with commas and always ends with 4500. For example, uPort "1194"
     * and tPort "443" give "1194,443,4500", and two empty ports give just "4500". It is only
     * called from clickConnection after quickBean has been checked for null.
     */
    private fun quickPort(): String {
        var port = ""
        if (quickBean?.uPort!!.isNotEmpty()) port = quickBean?.uPort + ","
        if (quickBean?.tPort!!.isNotEmpty()) port += quickBean?.tPort + ","
        port += "4500"
        return port
    }

    /**
     * Only an interstitial load (leixing equal to AdConstants.AD_TYPE_INTER) sets isLoad, while a
     * failed load of any type clears it. The listener is registered only while timer is waiting.
     */
    private val adStateListener = object : AdStateListener() {
        override fun adHasLoaded(adModel: MyAdModel) {
            super.adHasLoaded(adModel)
            if (adModel.adInfo.leixing != AdConstants.AD_TYPE_INTER) return
            isLoad = true

        }

        override fun onAdLoadFailed(adModel: MyAdModel) {
            super.onAdLoadFailed(adModel)
            isLoad = false
        }
    }

    /**
     * Waits up to 4 seconds for an interstitial ad (leixing 1) to load, checking isLoad on every 1
     * ms tick. The connected screen is shown on the first tick after the load, or by onFinish if
     * no ad arrives in time.
     */
    var timer: CountDownTimer = object : CountDownTimer(4000, 1) {
        override fun onTick(millisUntilFinished: Long) {
            if (isLoad){
                v02_super_to_connectedUI()
            }
        }

        override fun onFinish() {
            v02_super_to_connectedUI()
        }

    }

    /**
     * When FlagUtils.isShield() is true, a PolicyPop that cannot be dismissed by back or outside
     * taps is shown and getServer is skipped. The two observers below are registered either way.
     * Server data first configures the local-tunnel setting and starts pinging the free servers;
     * the pinged list then arrives on bestList.
     */
    override fun quickRequestHttp() {
        if (FlagUtils.isShield())XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(PolicyPop(this)).show()
        else vm.getServer(this@HomePageActivity)
        vm.getServerBeanData().observe(this@HomePageActivity){serverBean ->
            PtnNiceVpHelper.setBlackMeByInter(this@HomePageActivity,serverBean.data!!.useLocalTunnel)
            vm.startPingBest(serverBean.data!!.freeServers as ArrayList<ServerBean.DataBean.FreeServersBean>)
        }
        // Each new ranked list is saved, its first-rated entry becomes quickBean, and the server
        // row is refreshed.
        vm.bestList.observe(this@HomePageActivity) {
            data.saveServerList(it)
            quickBean = vm.getFirstRate(it as ArrayList<ServerBean.DataBean.FreeServersBean>)
            quickShowServerInfo()
        }
    }

    /**
     * A null quickBean leaves the row unchanged. Otherwise the server is saved as the default
     * before its name and flag are shown. The country code is upper-cased with Locale.ROOT so the
     * flag lookup does not depend on the device language.
     */
    private fun quickShowServerInfo() {
        if (quickBean == null) return
        data.saveDefaultServer(quickBean)
        serverName.text = quickBean!!.name
        serverImg.setImageResource(
            FlagUtils.getNationalFlag(
                quickBean!!.bigCountry!!.uppercase(
                    Locale.ROOT
                )
            )
        )
    }

    /**
     * The server that taps, events and analytics act on; it is replaced by each new bestList value
     * and by a CHANGE_SEVER event.
     */
    var quickBean: ServerBean.DataBean.FreeServersBean? = null

    private lateinit var tvStatus: TextView
    private lateinit var lottieConnecting: LottieAnimationView
    private lateinit var lottieConnected: LottieAnimationView
    private lateinit var lottieConnection: LottieAnimationView
    private lateinit var linServer: LinearLayout
    private lateinit var ivBack: ImageView
    private lateinit var ivMore: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var serverImg: ImageView
    private lateinit var serverName: TextView
    private lateinit var chronometer: Chronometer
    private lateinit var lottieGuide: LottieAnimationView

    /**
     * Logs the home view and refreshes the native ad each time the screen comes back to the front,
     * not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        SuperEventUtils.pushShouldShow(SuperEventUtils.adn_should_show, "native_home")
        SuperEventUtils.pushUser(
            SuperEventUtils.view_home,
            SuperEventUtils.getBaseBundle(),
            data.getNewUserUsedOneDay(),
            data.getUserSource()
        )
        nativeView.replaceNativeAd()
    }

    override fun quickLayout(): Int = R.layout.activity_home_page


    /**
     * Idle state: the connect and guide animations play, the first layout is shown, and the
     * connected and connecting animations are hidden and stopped.
     */
    private fun v02_super_initUI() {
        lottieConnection.visibility = View.VISIBLE
        lottieConnection.playAnimation()
        lottieGuide.visibility = View.VISIBLE
        lottieGuide.playAnimation()
        chronometer.visibility = View.INVISIBLE
        lottieConnected.visibility = View.GONE
        lottieConnected.cancelAnimation()
        lay1.isVisible = true
        lay2.isVisible = false
        lottieConnecting.visibility = View.GONE
        lottieConnecting.cancelAnimation()
        tvStatus.text ="Click to connect"
    }

    /**
     * Connecting state: only the connecting animation plays and the chronometer stays hidden but
     * keeps its space (INVISIBLE).
     */
    private fun v02_super_startUI() {
        lottieConnection.visibility = View.GONE
        lottieConnection.cancelAnimation()
        lay1.visibility = View.VISIBLE
        lay2.isVisible = false
        lottieGuide.visibility = View.GONE
        lottieGuide.cancelAnimation()
        chronometer.visibility = View.INVISIBLE
        lottieConnected.visibility = View.GONE
        lottieConnected.cancelAnimation()
        lottieConnecting.visibility = View.VISIBLE
        lottieConnecting.playAnimation()
        tvStatus.text="Connecting"
    }

    /**
     * Leaves the views unchanged; the switch to the connected view happens later in
     * v02_super_to_connectedUI, called by timer either on the first tick after an interstitial
     * loads or when the 4 s run out.
     */
    private fun v02_super_connectedUI() {
        timer.start()
        AdManager.addStateListener(adStateListener)
        AdManager.checkAllHighOverdue()
    }

    /**
     * isLoad is cleared and timer cancelled first, because onTick fires every millisecond and
     * would otherwise call this method again while isLoad stays true.
     */
    private fun v02_super_to_connectedUI(){
        isLoad = false
        timer.cancel()
        AdManager.removeStateListener(adStateListener);
        PtnNiceVpHelper.addVpBytesListener(this)
        // Two clocks are kept: wall-clock time for the durations in analytics events, and
        // elapsedRealtime, the clock the chronometer base uses, for the running timer.
        successConnectionTime = System.currentTimeMillis()
        startConnectionTime = SystemClock.elapsedRealtime()
        if (quickBean != null) {
            quickBean?.connSuccessTime = startConnectionTime
            data.saveConnectionServer(quickBean!!)
        }
        jumpToNext(SuccessPageActivity::class.java)
        lottieConnection.visibility = View.GONE
        lottieConnection.cancelAnimation()
        lay1.visibility = View.GONE
        lay2.isVisible=true
        lottieGuide.visibility = View.GONE
        lottieGuide.cancelAnimation()
        chronometer.visibility = View.VISIBLE
        lottieConnected.visibility = View.VISIBLE
        lottieConnected.playAnimation()
        lottieConnecting.visibility = View.GONE
        lottieConnecting.cancelAnimation()
        // Whole seconds since the connect tap, truncated; a tap at 1000 ms and success at 4500 ms
        // give 3, reported as "3s".
        val usedTime=(System.currentTimeMillis()-beginConnectionTime)/1000
        //连接速度净统计
        if (quickBean != null) {
            SuperEventUtils.push(
                SuperEventUtils.vpn_connection_success,
                SuperEventUtils.getUserAndUsedTimeBundle(
                    data.getNewUserUsedOneDay(),
                    data.getUserSource(),nameOfServer = quickBean!!.name,usedTime = "${usedTime}s"
                )
            )
        }
        // Falls back to the current elapsedRealtime when startConnectionTime is not positive, so
        // the timer starts from zero.
        chronometer.base = if (startConnectionTime <= 0L) SystemClock.elapsedRealtime() else startConnectionTime
        chronometer.start()
    }

    /**
     * Removing the bytes listener first stops speed updates once the session ends. The session
     * length is reported, and the success page is opened on disconnect as well as on connect.
     */
    private fun v02_super_disconnectionUI() {
        PtnNiceVpHelper.removeVpBytesListener(this)
        lottieConnection.visibility = View.VISIBLE
        lottieConnection.playAnimation()
        lay1.visibility = View.VISIBLE
        lay2.isVisible=false
        lottieGuide.visibility = View.VISIBLE
        lottieGuide.playAnimation()
        chronometer.visibility = View.INVISIBLE
        lottieConnected.visibility = View.GONE
        lottieConnected.cancelAnimation()
        lottieConnecting.visibility = View.GONE
        lottieConnecting.cancelAnimation()
        chronometer.stop()
        val bean = quickBean
        // Seconds since the connected view was shown; a success at 10000 ms and a disconnect at
        // 70500 ms report "60s".
        val usedTime=((System.currentTimeMillis()-successConnectionTime)/1000).toInt()
        if (bean != null) {
            SuperEventUtils.push(
                SuperEventUtils.vpn_disconnected_hand,
                SuperEventUtils.getUserAndUsedTimeBundle(
                    data.getNewUserUsedOneDay(),
                    data.getUserSource(),nameOfServer = bean.name,usedTime = "${usedTime}s"
                )
            )
        }
        tvStatus.visibility = View.VISIBLE
        // Ends GONE even though it was set INVISIBLE above, so the later assignment is the one
        // that applies.
        chronometer.visibility = View.GONE

        tvStatus.text="Click to connect"
        //断开连接后跳到成功页
        jumpToNext(SuccessPageActivity::class.java)
    }

    /**
     * Resets to the idle look and opens FailurePageActivity with tag 0, whereas v02_super_failUI
     * passes tag 1 for the same page.
     */
    private fun v02_super_cancelUI() {
        lottieConnection.visibility = View.VISIBLE
        lottieConnection.playAnimation()
        lay1.visibility = View.VISIBLE
        lay2.isVisible=false
        lottieGuide.visibility = View.VISIBLE
        lottieGuide.playAnimation()
        chronometer.visibility = View.INVISIBLE
        lottieConnected.visibility = View.GONE
        lottieConnected.cancelAnimation()
        lottieConnecting.visibility = View.GONE
        lottieConnecting.cancelAnimation()
        val bundle= Bundle()
        bundle.putInt("tag",0)
        jumpToNext(FailurePageActivity::class.java,bundle)
        tvStatus.text="Click to connect"
    }

    /**
     * Resets to the idle look, logs the failure against the current server if one is set, then
     * opens the failure page with tag 1.
     */
    private fun v02_super_failUI() {
        lottieConnection.visibility = View.VISIBLE
        lottieConnection.playAnimation()
        lay1.visibility = View.VISIBLE
        lay2.isVisible=false
        lottieGuide.visibility = View.VISIBLE
        lottieGuide.playAnimation()
        chronometer.visibility = View.INVISIBLE
        lottieConnected.visibility = View.GONE
        lottieConnected.cancelAnimation()
        lottieConnecting.visibility = View.GONE
        lottieConnecting.cancelAnimation()
        if (quickBean != null) {
            SuperEventUtils.push(
                SuperEventUtils.vpn_connection_fail,
                SuperEventUtils.getVpnBundle(quickBean!!.name)
            )
        }
        val bundle= Bundle()
        bundle.putInt("tag",1)
        jumpToNext(FailurePageActivity::class.java,bundle)
        tvStatus.text="Click to connect"
    }

    /**
     * Views are changed only inside a coroutine on Dispatchers.Main, so this callback can be
     * delivered on any thread. isNet becomes true only for CONNECTED and is passed to
     * AdManager.setConnection after the view update. TIMEOUT and TOTAL_TIME_OUT are handled as
     * failures, CANCEL and CONNECT_CANCEL as cancels, and REFRESH and CHANGE_SERVER as a return to
     * idle.
     */
    override fun onStateChange(state: VPN.VPNState) {
        var isNet = false
        try { CoroutineScope(Dispatchers.Main).launch { when (state) {
            VPN.VPNState.NOT_CONNECTED -> { v02_super_initUI() }
            VPN.VPNState.CONNECTING -> { v02_super_startUI() }
            VPN.VPNState.CONNECTED -> { isNet = true;v02_super_connectedUI() }
            VPN.VPNState.DISCONNECTING -> { v02_super_disconnectionUI() }
            VPN.VPNState.CONNECT_FAIL -> { v02_super_failUI() }
            VPN.VPNState.CONNECT_CANCEL -> { v02_super_cancelUI() }
            VPN.VPNState.TIMEOUT -> { v02_super_failUI() }
            VPN.VPNState.TOTAL_TIME_OUT -> { v02_super_failUI() }
            VPN.VPNState.CANCEL -> { v02_super_cancelUI() }//!<连接取消
            VPN.VPNState.REFRESH -> { v02_super_initUI() }
            VPN.VPNState.HAND -> { v02_super_disconnectionUI() }
            VPN.VPNState.CHANGE_SERVER -> { v02_super_initUI() }
            else -> {}
        }; AdManager.setConnection(isNet)
            // Any other state ends the wait for the connected screen.
            if (!isNet) { isLoad = false; timer.cancel(); AdManager.removeStateListener(adStateListener) }
        } } catch (e: Exception) { }
    }

    /**
     * A CHANGE_SEVER message replaces quickBean with the message's vpnModel, shows it and connects
     * right away. FAIL_RECONNECT connects again to the server already held in quickBean.
     */
    override fun eventCallback(msg: QuickEventMessage) {
        super.eventCallback(msg)
        when (msg.state) {
            State.CHANGE_SEVER -> {
                quickBean = msg.vpnModel
                quickShowServerInfo()
                clickConnection()
            }
            State.FAIL_RECONNECT -> { clickConnection() }
            else -> {}
        }
    }


    /**
     * Only the current speeds are shown; the total flowIn and flowOut are ignored. The labels are
     * set through runOnUiThread because the callback thread is not known to be the main thread.
     */
    override fun onByteCountChange(flowIn: Long, flowOut: Long, speedIn: Long, speedOut: Long) {
        //流量在变化
        runOnUiThread {
            down.text = NetTraffics.humanReadableByteCount(speedIn, true, resources)
            up.text = NetTraffics.humanReadableByteCount(speedOut, true, resources)
        }
    }


}
