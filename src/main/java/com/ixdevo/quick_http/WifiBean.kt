/*
 * Plain holder of four nullable text fields, each null until set.
 */
package com.ixdevo.quick_http

class WifiBean {
    var type: String? = null
    var signal: String? = null
    var security: String? = null
    var macAddress: String? = null
}
