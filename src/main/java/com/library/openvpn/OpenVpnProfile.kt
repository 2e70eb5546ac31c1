/*
 * Holds the single shared VpnProfile, built by setCert from OpenVPN config text or from a file
 * path. Each call replaces the held profile, leaving it null when parsing fails, and returns
 * whether a profile was produced.
 */
package com.library.openvpn

import com.library.openvpn.core.ConfigParser
import com.library.openvpn.core.VpnProfile
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

object OpenVpnProfile {

    var profile: VpnProfile? = null
        private set

    /**
     * @param cert config text, or a file path when [isFilePath] is true
     * @param isFilePath
     * @return success?
     */
    @JvmStatic
    fun setCert(cert: String, isFilePath: Boolean = false): Boolean {
        // The file is opened outside the try block. A missing file therefore throws to the caller
        // and leaves the held profile unchanged.
        val isr = if (isFilePath) {
            InputStreamReader(FileInputStream(cert))
        } else {
            InputStreamReader(cert.byteInputStream())
        }

        var profile: VpnProfile? = null
        val conf = ConfigParser()
        try {
            conf.parseConfig(isr)
            profile = conf.convertProfile()

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ConfigParser.ConfigParseError) {
            e.printStackTrace()
        } finally {
            isr.close()
        }

        this.profile = profile
        return profile != null
    }
}
