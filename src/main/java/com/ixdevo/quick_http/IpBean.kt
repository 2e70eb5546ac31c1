/*
 * Gson target for the address lookup; fields missing from the JSON stay null or false.
 */
package com.ixdevo.quick_http

class IpBean {
    var type: String? = null
    var ip: String? = null
    var isSuccess: Boolean = false
}
