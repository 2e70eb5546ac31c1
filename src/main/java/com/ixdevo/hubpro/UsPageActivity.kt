/*
 * Shows a fixed About Us screen through the SuperBSActivity hooks. quickLayout supplies the
 * layout, quickFindViewById binds the views, and quickViewListener wires the back button and fills
 * in the texts.
 */
package com.ixdevo.hubpro

import android.widget.ImageView
import android.widget.TextView
import com.belnovio.hubpro.R
import com.ixdevo.smart_base.SuperBSActivity

class UsPageActivity : SuperBSActivity() {
    private lateinit var appName: TextView
    private lateinit var gmail: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView

    override fun quickLayout(): Int {
        return  R.layout.activity_us_page
    }

    override fun quickFindViewById() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        appName = findViewById(R.id.app_name)
        gmail = findViewById(R.id.gmail)
    }

    override fun quickRequestHttp() {
    }

    override fun quickViewListener() {
        // These lateinit views throw if read before quickFindViewById has bound them. The version
        // text is a literal and is not read from the package.
        ivBack.setOnClickListener { finish() }
        tvTitle.setText("About Us")
        appName.setText("${getString(R.string.app_name)} : V 1.0.2")
        gmail.setText(getString(R.string.gmail))
    }


}
