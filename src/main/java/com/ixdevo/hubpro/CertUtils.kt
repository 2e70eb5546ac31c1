/*
 * Returns OpenVPN and IKEv2 connection values from native functions in the supercert library; the
 * companion init loads that library on first use of the class, before any external call can run.
 */
package com.ixdevo.hubpro

class CertUtils {
    companion object {
        // Load the library
        init {
            System.loadLibrary("supercert")
        }
    }

    fun getOpenCert(): String {
        return openCertFromJNI()
    }

    fun getikev2Cert(): String {
        return ikev2CertFromJNI()
    }

    fun getikev2UserName(): String {
        return ikev2UserNameFromJNI()
    }

    fun getikev2Password(): String {
        return ikev2PasswordFromJNI()
    }

    external fun openCertFromJNI(): String

    external fun ikev2CertFromJNI(): String

    external fun ikev2UserNameFromJNI(): String

    external fun ikev2PasswordFromJNI(): String

}
