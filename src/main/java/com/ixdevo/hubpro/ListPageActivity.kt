/*
 * Shows a list of servers that the user picks from. Setup logs view events, wires the views, hands
 * the adapter this screen's mutable list, and shows an interstitial ad to non-organic users.
 * quickRequestHttp asks vm to load local data and observes it. Each emission refills the same list
 * in place, marks the default server as connected, and calls initAdapter to redraw the rows and
 * attach the click handler. A click logs whether the VPN is active, disconnects first if it is,
 * posts the chosen server as a CHANGE_SEVER message, then closes the screen.
 */
package com.ixdevo.hubpro

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.library.vpncore.base.VPN
import com.belnovio.hubpro.R
import com.ixdevo.ad.manager.manager.AdManager
import com.ixdevo.quick_http.ServerBean
import com.ixdevo.smart_base.QuickEventMessage
import com.ixdevo.smart_base.State
import com.ixdevo.smart_base.SuperBSActivity
import com.test.fc_vp.PtnNiceVpHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListPageActivity : SuperBSActivity() {

    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ListPageAdapter
    private var isRefresh: Boolean = false
    /**
     * Reread from data on every emission; when null, every isConnected flag is kept as it arrived.
     */
    var quickBean: ServerBean.DataBean.FreeServersBean? = null

    lateinit var lottieRight: LottieAnimationView

    /**
     * Passed to the adapter once in quickFindViewById; later loads clear and refill this same
     * instance, then only notify the adapter.
     */
    var list = arrayListOf<ServerBean.DataBean.FreeServersBean>()

    override fun quickFindViewById() {
        SuperEventUtils.push(
            SuperEventUtils.view_server_list,
            SuperEventUtils.getBaseBundle()
        )
        SuperEventUtils.pushShouldShow(
            SuperEventUtils.adi_should_show,
            "inter_server"
        )
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        recyclerView = findViewById(R.id.recyclerView)
        adapter = ListPageAdapter();
        adapter.submitList(list)
        recyclerView.adapter = adapter;
        tvTitle.text = "Server List"
        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun quickViewListener() {
        // The interstitial is requested only when data.isOrganic() is false.
        if (!data.isOrganic()) {
            AdManager.showInterAd("inter_server", this, "interConnection")
        }
    }

    override fun quickRequestHttp() {
        vm.getLocalData(this)
        // Each call of quickRequestHttp registers another observer on localData, tied to this
        // activity's lifecycle.
        vm.localData.observe(this, Observer {
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.Main) {
                    list.clear()
                    // A null emission leaves the list empty after the clear, so initAdapter shows
                    // no rows.
                    it?.let {
                        quickBean = data.getDefaultServer()
                        if (quickBean != null) {
                            for (bean in it) {
                                // For example, if the default server's address is A and the rows
                                // hold A and B, only the first row gets isConnected true.
                                bean.isConnected = bean.address == quickBean?.address
                            }
                        }
                        list.addAll(it)
                    }

                }
                // The list is rebuilt and the adapter told in one run on the main thread, so no
                // layout sees the list half changed.
                withContext(Dispatchers.Main) {
                    initAdapter()
                }

            }
        })
    }

    fun initAdapter() {
        isRefresh = false;
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            //是否已连接状态
            val vpnState = PtnNiceVpHelper.getCurrentVPNStatus().isActive()
            // An active VPN makes the click count as a server change on a live connection.
            if (vpnState) {
                SuperEventUtils.pushUser(
                    SuperEventUtils.click_server_connected,
                    SuperEventUtils.getUserAndVpnBundle(item?.name),
                    data.getNewUserUsedOneDay(),
                    data.getUserSource()
                )
                // The disconnect is launched without waiting, so the message is posted and finish
                // runs while it may still be in progress.
                lifecycleScope.launch {
                    PtnNiceVpHelper.disconnect(true, VPN.VPNState.CHANGE_SERVER)
                }
                App.post(QuickEventMessage(State.CHANGE_SEVER, item))
            } else {
                SuperEventUtils.pushUser(
                    SuperEventUtils.click_server_not_connected,
                    SuperEventUtils.getUserAndVpnBundle(item?.name),
                    data.getNewUserUsedOneDay(),
                    data.getUserSource()
                )
                App.post(QuickEventMessage(State.CHANGE_SEVER, item))
            }
            // Both branches end here, so the screen closes after any row click.
            finish()

        }
        // The adapter binds the item click only to rows it creates, and rows laid out before the
        // listener was set would never react; setting the adapter again creates the rows anew.
        recyclerView.adapter = adapter

    }


    override fun quickLayout() = R.layout.activity_list_page


}
