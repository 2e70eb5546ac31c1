/*
 * Base addresses, paths and numeric codes for the HTTP clients; when the hubpro.host system
 * property is set, every client is sent to that one server instead.
 */
package com.ixdevo.quick_http

class API {
    companion object {
        const val BASE_URL = "http://203.0.113.10/"
        const val GET_VPN_LIST = "getVpsListV2"

        const val POLICY_URL =
            "https://policy.example/privacy"
        const val Server_Error = 418

        const val BASE_IP_URL = "https://api.my-ip.io/"
        const val GET_IP = "ip.json"
        const val Ip_Error = 419


        const val BASE_IP_INFO_URL = "http://ip-api.com/"
        const val GET_IP_INFO = "json/{ip}"
        const val IpInfo_Error = 420

        /** host:port of the replacement server from the setting hubpro.host; unset keeps the addresses above. */
        val host: String? get() = System.getProperty("hubpro.host")

        fun baseUrl(own: String) = host?.let { "http://$it/" } ?: own
    }
}
