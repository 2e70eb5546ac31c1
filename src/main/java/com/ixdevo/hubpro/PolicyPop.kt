/*
 * A centered XPopup popup whose single close icon dismisses the popup and then ends the whole app
 * process.
 */
package com.ixdevo.hubpro

import android.content.Context
import android.widget.ImageView

import com.lxj.xpopup.core.CenterPopupView
import com.belnovio.hubpro.R
import kotlin.system.exitProcess

class PolicyPop(context: Context):CenterPopupView(context){
    lateinit var cancel:ImageView

    override fun getImplLayoutId(): Int {
        return R.layout.pop_tip
    }

    override fun onCreate() {
        super.onCreate()
        cancel = findViewById(R.id.Cancel)
        cancel.setOnClickListener {
            onDismiss()
            // exitProcess(0) stops the process outright, so no code after it runs.
            exitProcess(0)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        dismiss()
    }
}
