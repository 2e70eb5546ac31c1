/*
 * Holds the global IKEv2 credentials and a gateway certificate. storeCertificate parses the
 * certificate from a file path or from text and stores it at once if the SDK is initialized.
 * Otherwise the certificate is held until initCertificate stores it.
 */
package com.library.ikev2

import com.library.vpncore.VpnSdk
import java.security.cert.X509Certificate

object Ikev2Profile {
    @JvmStatic
    var userName: String? = null

    @JvmStatic
    var password: String? = null

    /**
     * Alternate identity for remote gateway
     */
    @JvmStatic
    var remoteId: String? = null
    private var certificate: X509Certificate? = null


    @JvmStatic
    fun storeCertificate(cert: String, isFilePath: Boolean = false) {
        val certificate = if (isFilePath) {
            CertificateUtil.parseCertificate(cert)
        } else {
            CertificateUtil.parseCertificate(cert.toByteArray())
        }
        if (!VpnSdk.isInitialized) {
            Ikev2Profile.certificate = certificate
        } else {
            CertificateUtil.storeCertificate(certificate)
        }
    }

    @JvmStatic
    fun initCertificate() {
        certificate?.let {
            CertificateUtil.storeCertificate(it)
            // Cleared so that a later call does not store it again.
            Ikev2Profile.certificate = null
        }

    }


}
