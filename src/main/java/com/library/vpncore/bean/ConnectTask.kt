/*
 * Holds a VpnType together with the list of Connection entries for it.
 */
package com.library.vpncore.bean

import com.library.vpncore.base.VpnType

data class ConnectTask(
    val type: VpnType,
    val connects: List<Connection>
)
