/*
 * Sets up app-wide state at process start. It exposes the application context and a SuperBSData
 * store through the companion object, configures PtnNiceVpHelper with OpenVPN and IKEv2 values
 * read from CertUtils, and then queries the install referrer service once. The referrer callback
 * writes the referrer URL and organic flag into quickdata only while no referrer URL is stored, so
 * a stored non-empty URL is never overwritten here. Other classes read App.context and
 * App.quickdata, so they must not use them before onCreate has run.
 */
package com.ixdevo.hubpro

import android.app.Application
import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.belnovio.hubpro.R
import com.ixdevo.smart_base.QuickEventMessage
import com.ixdevo.smart_base.SuperBSData
import com.ixdevo.smart_base.SuperEvent
import com.tencent.mmkv.MMKV
import com.test.fc_vp.PtnNiceVpHelper

class App : Application() {

    companion object {
        /**
         * Assigned in onCreate; reading context or quickdata before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context
        lateinit var quickdata: SuperBSData
        var referrerClient: InstallReferrerClient? = null
        /**
         * Forwards to SuperEvent.instance; FailurePageActivity uses it to send its reconnect
         * request.
         */
        fun post(eventMessage: QuickEventMessage) {
            SuperEvent.instance.post(eventMessage)
        }
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        MMKV.initialize(this)
        quickdata = SuperBSData(this, "com.quick.v05_orangevpn")
        // A launch with no stored referrer starts as organic, until the referrer result overrides
        // this; a stored referrer keeps the flag it gave.
        if (quickdata.getReferrerUrl()!!.isEmpty()) quickdata.setOrganic(true)
        PtnNiceVpHelper.init(this, R.drawable.icon, WelcomeActivity::class.java)
        PtnNiceVpHelper.setOpenVpnConfig(CertUtils().getOpenCert())
        // Each getter builds a new CertUtils, but the native library is loaded only once, by the
        // CertUtils companion init.
        PtnNiceVpHelper.setIkevConfig(
            CertUtils().getikev2UserName(), CertUtils().getikev2Password(), CertUtils().getikev2Cert()
        )
        // Started last because the callback reads and writes quickdata, which must already exist.
        initInstallReferrer()
    }

    /***
     * Channel acquisition
     */
    private fun initInstallReferrer() {
        try {
            referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient?.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                if (quickdata.getReferrerUrl()!!.isEmpty()) {
                                    // If the client is null, the `!!` throws and the empty catch
                                    // swallows it, leaving the stored values unchanged.
                                    val referrerDetails = referrerClient?.installReferrer!!
                                    val referrerUrl = referrerDetails.installReferrer
                                    // For example, "utm_source=google-play&utm_medium=organic"
                                    // gives organic true; any URL without that exact substring
                                    // gives false.
                                    val isOrganic = referrerUrl.contains("utm_medium=organic")
                                    quickdata.setOrganic(isOrganic)
                                    quickdata.setReferrerUrl(referrerUrl)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // The connection ends after every response code, including failures, so the
                    // service is asked only once per launch.
                    referrerClient?.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        } catch (e: Exception) {
        }
    }
}
