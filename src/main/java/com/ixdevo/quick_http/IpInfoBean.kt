/*
 * Nullable latitude, longitude and city strings, each null until set.
 */
package com.ixdevo.quick_http

class IpInfoBean {
    var lat: String? = null
    var lon: String? = null
    var city: String? = null
}
