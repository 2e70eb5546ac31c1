/*
 * Adapts a bound VpnStateService to the VPN interface. onAttach keeps the status service, binds
 * the state service and registers this instance as its listener. connect builds one profile per
 * connection passed to setConnection, using the credentials from Ikev2Profile, and starts the
 * service. Each state change is mapped to a VPNState, written into a state flow and passed to the
 * status service. The same change starts or stops the traffic counter, whose byte counts are
 * relayed onward. onAttach must come before connect or disconnect, and onDetach clears all
 * references.
 */
package com.library.ikev2

import android.content.Intent
import android.os.Bundle
import com.library.ikev2.data.VpnProfile
import com.library.ikev2.data.VpnProfileDataSource
import com.library.ikev2.logic.VpnStateService
import com.library.ikev2.logic.VpnStateService.ErrorState.NO_ERROR
import com.library.ikev2.logic.VpnStateService.LocalBinder
import com.library.ikev2.logic.VpnStateService.State.CONNECTED
import com.library.ikev2.logic.VpnStateService.State.CONNECTING
import com.library.ikev2.logic.VpnStateService.State.DISCONNECTING
import com.library.vpncore.VpnStatusService
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VPN.VPNState
import com.library.vpncore.base.VPN.VPNState.CONNECT_FAIL
import com.library.vpncore.base.VpnType
import com.library.vpncore.bean.Connection
import com.library.vpncore.common.VpnLog
import com.library.vpncore.util.NetTraffics
import com.library.vpncore.util.ServiceBindHolder
import kotlinx.coroutines.flow.MutableStateFlow

class Ikev2 : VPN, VpnStateService.VpnStateListener, NetTraffics.ByteCountListener {

    private var serviceHolder: ServiceBindHolder<VpnStateService>? = null
    private var vpnService: VpnStatusService? = null
    private val netTraffics = NetTraffics()
    private var state: MutableStateFlow<VPNState?>? = null
    private var mConnections: List<Connection>? = null

    override val type: VpnType
        get() = TYPE

    override val isActive: Boolean
        get() = vpnState?.isActive() ?: false

    private val vpnState: VPNState?
        get() {
            // Null when there is no holder or no bound binder, so isActive reads false in that
            // case.
            return serviceHolder?.binder?.let {
                getState(it)
            }
        }

    private fun getState(service: VpnStateService): VPNState {
        // An error takes precedence, so any error other than NO_ERROR reports CONNECT_FAIL even
        // while the service state is CONNECTED.
        return if (service.errorState != NO_ERROR)
            CONNECT_FAIL
        else when (service.state) {
            CONNECTING -> VPNState.CONNECTING
            CONNECTED -> VPNState.CONNECTED
            DISCONNECTING -> VPNState.DISCONNECTING
            else -> VPNState.NOT_CONNECTED
        }
    }


    init {
        netTraffics.addByteCountListener(this)
    }

    override suspend fun onAttach(vpnService: VpnStatusService) {
        this.vpnService = vpnService
        // The first lambda turns the binder into the service and registers the listener; the
        // second unregisters it.
        serviceHolder = ServiceBindHolder(
            vpnService,
            {
                val service = (it as LocalBinder).service
                // A fresh flow is seeded with the service's current state on each bind; until then
                // the flow is null and stateChanged writes nowhere.
                state = MutableStateFlow(getState(service))
                service.registerListener(this)
                VpnLog.d("Ikev2, registerListener")
                service
            },
            {
                it.unregisterListener(this)
            }
        )
        bindVpnService()
    }


    override suspend fun onDetach() {
        serviceHolder?.binder?.apply {
            unregisterListener(this@Ikev2)
        }
        unBindVpnService()
        // A detached instance counts no more traffic.
        netTraffics.stop()
        VpnLog.d("Ikev2, unregisterListener")
        state = null
        serviceHolder = null
        vpnService = null
    }

    override fun setConnection(connections: List<Connection>) {
        this.mConnections = connections
    }

    override suspend fun connect() {
        // Without a prior onAttach there is no holder, and the call returns without doing
        // anything.
        val serviceHolder = serviceHolder ?: return
        if (!serviceHolder.isBind()) {
            bindVpnService()
        }
        VpnLog.d("Ikev2: startConnect")
        connectService()
    }

    override suspend fun disconnect(reason: VPNState) {
        val serviceHolder = serviceHolder ?: return
        if (!serviceHolder.isBind()) {
            bindVpnService()
        }
        VpnLog.d("Ikev2: disconnect")
        this.serviceHolder?.binder?.disconnect()
    }

    private fun connectService() {
        val userName = Ikev2Profile.userName
        val password = Ikev2Profile.password
        val newProfiles = mutableListOf<VpnProfile>()
        // Each connection becomes an EAP profile, and all of them share the same credentials; a
        // null list yields no profiles.
        mConnections?.forEachIndexed { index, connection ->
            val vpnProfile = VpnProfile().apply {
                vpnType = com.library.ikev2.data.VpnType.IKEV2_EAP
                username = userName
                this.password = password
                this.name = connection.name
                gateway = connection.server
            }
            newProfiles.add(vpnProfile)
        }
        val vpnProfileDataSource = VpnProfileDataSource.get()
        // Old profiles are removed first, so only the current connection list remains stored.
        vpnProfileDataSource.removeAllProfile()
        vpnProfileDataSource.newProfiles = newProfiles
        val profileInfo = Bundle()
        profileInfo.putString("username", userName)
        profileInfo.putString("password", password)
        // The first connection names the profile to start; for connections [A, B] the key holds
        // "A". An empty list leaves the key unset.
        if (!mConnections.isNullOrEmpty()) {
            mConnections?.let {
                profileInfo.putString(PROFILE_NAME, it[0].name)
            }
        }
        val autoReconnect = true
        serviceHolder?.binder?.startConnect(profileInfo, autoReconnect)
    }

    private suspend fun bindVpnService() {
        val intent = Intent(vpnService, VpnStateService::class.java)
        serviceHolder?.bind(intent)
    }

    private suspend fun unBindVpnService() {
        serviceHolder?.unBind()
    }


    override fun stateChanged() {
        // A plain let, so a null state is still written to the flow and falls into the else
        // branch.
        vpnState.let {
            state?.value = it
            when (it) {
                // The counter starts only on CONNECTED and stops only on DISCONNECTING; other
                // states leave it running or stopped as before.
                VPNState.CONNECTED -> netTraffics.start()
                VPNState.DISCONNECTING -> netTraffics.stop()
                else -> null
            }
            if (it != null) {
                // Only non-null states are forwarded to the status service.
                vpnService?.onStateChange(it)
            }
        }
    }

    override fun updateByteCount(bytesIn: Long, bytesOut: Long, diffIn: Long, diffOut: Long) {
        vpnService?.onByteCountChange(bytesIn, bytesOut, diffIn, diffOut)
    }

    /**
     * The companion also serves as the "ikev2" VpnType returned by type.
     */
    companion object TYPE : VpnType("ikev2") {
        private const val PROFILE_NAME = "PROFILE_NAME"
    }
}
