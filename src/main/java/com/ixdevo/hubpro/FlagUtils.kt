/*
 * Decides whether the device counts as shielded, using the configured MCC and the SIM country ISO,
 * and maps country codes to flag drawables. isShield checks the MCC list first and then the SIM
 * code list, and returns true on the first match.
 */
package com.ixdevo.hubpro

import android.content.Context
import android.telephony.TelephonyManager
import com.belnovio.hubpro.R

object FlagUtils {
    private const val China_SimCode = "CN"
    private const val Iran_SimCode = "IR"
    private const val China_Mcc1 = 460
    private const val China_Mcc2 = 461
    private const val Iran_Mcc = 432

    /**
     * Each getter clears and refills these lists and returns the same instance every time.
     */
    private var mccList = ArrayList<Int>()
    private var simCodeList = ArrayList<String>()
    private fun getMccList(): List<Int> {
        mccList.clear()
        mccList.add(China_Mcc1)
        mccList.add(China_Mcc2)
        return mccList
    }

    private fun getSimCodeList(): List<String> {
        simCodeList.clear()
        simCodeList.add(China_SimCode)
        simCodeList.add(Iran_SimCode)
        return simCodeList
    }

    /**
     * For example, a configured MCC of 460 returns true, and a SIM ISO of "ir" becomes "IR" and
     * also matches. An MCC of 432 on its own does not match, because getMccList holds only 460 and
     * 461.
     */
    fun isShield(): Boolean {
        var simCode = getSimCountryCode()
        getMccList().forEach {
            if (it == App.context.resources.configuration.mcc) {
                return true
            }
        }
        getSimCodeList().forEach {
            // An empty SIM code, such as on a device with no SIM, never matches.
            if (simCode.isNotEmpty() && it == simCode) {
                return true
            }
        }
        return false
    }

    private fun isShieldSimCode(currentCode: String): Boolean {
        getSimCodeList().forEach {
            if (currentCode.isNotEmpty() && it == currentCode) {
                return true
            }
        }
        return false
    }

    private fun getSimCountryCode(): String {
        val telManager = App.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val code = telManager.simCountryIso
        // The upper-casing lets a lowercase ISO such as "cn" compare equal to "CN"; an empty ISO
        // stays empty.
        return code.uppercase()
    }

    /**
     * Null or unknown codes fall back to the US flag; "GB" and "UK" share one drawable.
     */
    fun getNationalFlag(code: String?) = when (code) {
        "MY" -> R.drawable.my
        "CA" -> R.drawable.ca
        "JP" -> R.drawable.jp
        "TH" -> R.drawable.th
        "SG" -> R.drawable.sg
        "RU" -> R.drawable.ru
        "FR" -> R.drawable.fr
        "KR" -> R.drawable.kr
        "IT" -> R.drawable.it
        "ES" -> R.drawable.es
        "NO" -> R.drawable.no
        "FI" -> R.drawable.fi
        "DK" -> R.drawable.dk
        "DE" -> R.drawable.de
        "GB", "UK" -> R.drawable.gb
        "MN" -> R.drawable.mn
        else -> R.drawable.us
    }
}
