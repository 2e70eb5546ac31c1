/*
 * Base screen that each subclass completes through four hooks. onCreate sets the layout from
 * quickLayout, builds the view model and the preferences store, registers with the default
 * EventBus and styles the status bar. It then calls quickFindViewById, quickRequestHttp and
 * quickViewListener in that order. QuickEventMessage events reach eventCallback from onCreate
 * until onDestroy unregisters.
 */
package com.ixdevo.smart_base

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.gyf.immersionbar.ImmersionBar
import com.smart.smart_base.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class SuperBSActivity : AppCompatActivity() {


    lateinit var vm: SuperBSViewModel
    lateinit var data: SuperBSData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(quickLayout())
        vm = ViewModelProvider(this).get(SuperBSViewModel::class.java)
        data = SuperBSData(this, SuperConstant.DATA_KEY)
        // Registration needs the @Subscribe method below and is undone in onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this, false)
            .statusBarDarkFont(false)
            .statusBarColor(R.color.color_bg)
            .init()


        quickFindViewById()
        quickRequestHttp()
        quickViewListener()


    }

    open fun jumpToNext(cls: Class<*>?) {
        jumpToNext(cls, null)
    }

    open fun jumpToNext(cls: Class<*>?, bundle: Bundle?) {
        val intent = Intent()
        // A null class throws here; a null bundle just adds no extras.
        intent.setClass(this, cls!!)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)

    }

    abstract fun quickLayout(): Int

    abstract fun quickFindViewById()

    abstract fun quickRequestHttp()

    abstract fun quickViewListener()

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }


    /**
     * With no threadMode given, EventBus calls this on the posting thread; eventCallback does
     * nothing unless overridden.
     */
    @Subscribe
    fun onEventMainThread(msg: QuickEventMessage) {
        eventCallback(msg)

    }

    open fun eventCallback(msg: QuickEventMessage) {

    }
}
