/*
 * Shows the privacy policy in a WebView with a titled header and a back button. quickFindViewById
 * binds the views, so it must run before quickViewListener, which loads the fixed policy address
 * into webView.
 */
package com.ixdevo.hubpro

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.belnovio.hubpro.R
import com.ixdevo.smart_base.SuperBSActivity

class PolicyPageActivity : SuperBSActivity() {
    lateinit var ivBack: ImageView
    lateinit var tvTitle : TextView
    lateinit var webView : WebView
    override fun quickFindViewById() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        webView = findViewById(R.id.webView)
        tvTitle.text = getString(R.string.privacy_policy)
        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun quickLayout(): Int {
        return R.layout.activity_policy_page
    }

    override fun quickViewListener() {


        webView.loadUrl("https://privacy-policy.example/home")


        webView.webViewClient = object : WebViewClient() {
            // Returning true after loading the link in the same view keeps followed links inside
            // this screen instead of handing them to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }
        }
    }

    override fun quickRequestHttp() {
    }
}
