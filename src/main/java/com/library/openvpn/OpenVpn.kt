/*
 * Adapts an OpenVPN core to the generic VPN interface. onAttach stores the host VpnStatusService,
 * subscribes to the core's state and byte-count callbacks and binds to OpenVPNService, and
 * onDetach undoes these steps. setConnection copies the given connections into the shared profile
 * held by OpenVpnProfile, and connect saves that profile through ProfileManager before launching
 * it. Core status updates are mapped to VPNState, stored as the last state and forwarded to the
 * host, and that stored state is what isActive reports.
 */
package com.library.openvpn

import android.content.Intent
import android.os.RemoteException
import com.library.openvpn.core.ConnectionStatus
import com.library.openvpn.core.IOpenVPNServiceInternal
import com.library.openvpn.core.OpenVPNService
import com.library.openvpn.core.ProfileManager
import com.library.openvpn.core.VPNLaunchHelper
import com.library.openvpn.core.VpnStatus
import com.library.openvpn.core.VpnProfile
import com.library.vpncore.VpnStatusService
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VPN.VPNState
import com.library.vpncore.base.VpnType
import com.library.vpncore.bean.Connection
import com.library.vpncore.common.VpnLog
import com.library.vpncore.util.ServiceBindHolder

class OpenVpn : VPN, VpnStatus.StateListener, VpnStatus.ByteCountListener {

    private var vpnService: VpnStatusService? = null
    private lateinit var serviceHolder: ServiceBindHolder<IOpenVPNServiceInternal>
    /**
     * Last state passed to notifyStateChange; it stays null until the first notification, and
     * while it is null isActive is false.
     */
    private var mLastState: VPNState? = null

    override val type: VpnType get() {
        return TYPE
    }

    override suspend fun onAttach(vpnService: VpnStatusService) {
        this.vpnService = vpnService
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
        // Binding comes after vpnService is stored because bindVpnService returns without binding
        // when vpnService is null.
        bindVpnService()
    }

    override suspend fun onDetach() {
        unBindVpnService()
        vpnService = null
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
    }

    private fun getProfile(): VpnProfile? {
        return OpenVpnProfile.profile
    }

    override fun setConnection(connections: List<Connection>) {
        // Returns without any change when no profile has been loaded through
        // OpenVpnProfile.setCert.
        val profile = getProfile() ?: return
        // Builds one core connection per input, in the same order. For example, two inputs give a
        // two-element array, and the first input's name becomes the profile name. An empty list
        // leaves the profile with an empty connection array and its old name.
        val coreConnections = arrayOfNulls<com.library.openvpn.core.Connection>(connections.size)
        for (i in coreConnections.indices) {
            val connection = connections[i]
            val coreConnection = com.library.openvpn.core.Connection()
            coreConnection.mServerName = connection.server
            coreConnection.mServerPort = connection.port
            coreConnection.mUseUdp = connection.isUseUdp
            coreConnection.mConnectTimeout = connection.timeout
            coreConnections[i] = coreConnection
        }
        if (connections.isNotEmpty()) profile.mName = connections[0].name
        profile.mConnections = coreConnections
    }

    override suspend fun connect() {
        // Nothing happens while the last state is active. A missing profile is reported to the
        // host as CONNECT_FAIL instead of starting a launch.
        if (isActive) return
        val profile = getProfile()
        if (profile == null) {
            notifyStateChange(VPNState.CONNECT_FAIL)
            return
        }

        // The profile is added to ProfileManager and persisted before the launch.
        preConnect()
        VPNLaunchHelper.startOpenVpn(getProfile(), vpnService)
    }

    private fun preConnect() {
        // Saving is skipped when no host service is attached.
        val vpnService = vpnService ?: return
        val profileManager = ProfileManager.getInstance(vpnService.applicationContext)
        profileManager.addProfile(getProfile())
        profileManager.saveProfileList(vpnService.applicationContext)
        profileManager.saveProfile(vpnService.applicationContext, getProfile())
    }

    override suspend fun disconnect(reason: VPNState) {
        VpnLog.d("====$reason")
        // Only an active last state leads to a stop request.
        if (!isActive) return
        if (!serviceHolder.isBind()) {
            bindVpnService()
        }
        try {
            // The reason becomes the last state and reaches the host before stopVPN is requested.
            // The safe call skips stopVPN while the holder has no binder.
            notifyStateChange(reason)
            val binder: IOpenVPNServiceInternal? = serviceHolder.binder
            binder?.stopVPN(true)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private suspend fun bindVpnService() {
        val vpnService = vpnService ?: return
        val intent = Intent(vpnService, OpenVPNService::class.java)
        intent.action = "com.library.openvpn.START_SERVICE"
        // Each bind creates a new holder that replaces the previous one. The lambda converts the
        // raw IBinder into the IOpenVPNServiceInternal interface.
        serviceHolder = ServiceBindHolder(
            vpnService,
            { binder -> IOpenVPNServiceInternal.Stub.asInterface(binder) })
        serviceHolder.bind(intent)
    }

    private suspend fun unBindVpnService() {
        serviceHolder.unBind()
    }

    override val isActive: Boolean get() {
        return if (mLastState != null) {
            mLastState!!.isActive()
        } else false
    }

    private fun getVpnState(status: ConnectionStatus): VPNState? {
        return when (status) {
            ConnectionStatus.LEVEL_CONNECTED -> VPNState.CONNECTED
            ConnectionStatus.LEVEL_START,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED,
            ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET -> VPNState.CONNECTING
            ConnectionStatus.LEVEL_NOTCONNECTED -> VPNState.NOT_CONNECTED
            ConnectionStatus.LEVEL_AUTH_FAILED -> VPNState.CONNECT_FAIL
            ConnectionStatus.LEVEL_VPNPAUSED,
            ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT,
            ConnectionStatus.UNKNOWN_LEVEL,
            ConnectionStatus.LEVEL_NONETWORK -> null
        }
    }

    override fun setConnectedVPN(uuid: String) {}

    /**
     * Only four levels produce a state; every other level leaves the last state unchanged.
     */
    override fun updateState(state: String, logmessage: String, localizedResId: Int, level: ConnectionStatus, intent: Intent?) {
        VpnLog.d("Core com.library.openvpn.OpenVpn, updateState=" + level.name + ", state=" + state)
        var vpnState: VPNState? = null
        when (level) {
            ConnectionStatus.LEVEL_START -> vpnState = VPNState.CONNECTING
            ConnectionStatus.LEVEL_CONNECTED -> vpnState = VPNState.CONNECTED
            ConnectionStatus.LEVEL_AUTH_FAILED -> vpnState = VPNState.CONNECT_FAIL
            // A not-connected update whose state text is EXITING is dropped. The last state then
            // keeps whatever was set earlier, such as the reason passed to disconnect.
            ConnectionStatus.LEVEL_NOTCONNECTED -> if (state != "EXITING") {
                vpnState = VPNState.NOT_CONNECTED
            }
            else -> {}
        }
        if (vpnState != null) notifyStateChange(vpnState)
    }

    private fun notifyStateChange(state: VPNState) {
        VpnLog.d("====$state")
        // mLastState is updated even when no host is attached, so isActive keeps following the
        // core.
        mLastState = state
        vpnService?.onStateChange(state)
    }

    /**
     * Counters are forwarded unchanged and are dropped while detached.
     */
    override fun updateByteCount(bytesIn: Long, bytesOut: Long, diffIn: Long, diffOut: Long) {
        vpnService?.onByteCountChange(bytesIn, bytesOut, diffIn, diffOut)
    }

    /**
     * The companion object is itself the VpnType, so every instance reports the same "openvpn"
     * type.
     */
    companion object TYPE : VpnType("openvpn")
}
