/*
 * Wraps a VPN library in one singleton. init sets notification options, creates the VpnInstance
 * and registers internal state and event listeners. Each connect call turns a server name, IP and
 * comma-separated port string into Connection lists and hands them to that instance. The event
 * listener arms a main-thread Handler on ConnectStart, and the state listener records each state
 * and cancels that Handler once connected, so a connection still not up after the delay is
 * disconnected with TIMEOUT. init must run first, because every connect and disconnect goes
 * through vpnInstance, which is null until then.
 */
package com.test.fc_vp

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.activity.result.ActivityResultRegistryOwner

import com.library.ikev2.Ikev2
import com.library.ikev2.Ikev2Profile
import com.library.openvpn.OpenVpn
import com.library.openvpn.OpenVpnProfile
import com.library.vpncore.VpnHelper
import com.library.vpncore.VpnListener
import com.library.vpncore.VpnManager
import com.library.vpncore.VpnSdk
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VpnInstance
import com.library.vpncore.bean.ConnectTask
import com.library.vpncore.bean.Connection
import com.library.vpncore.common.VpnLog
import com.library.vpncore.impl.DefaultNotificationFactory
import com.test.fc_vp.utils.CommonUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

object PtnNiceVpHelper {
    //当前vpn链接
    var mCurrentConnection: Connection? = null

    /**
     * Stays null until init runs; because callers use ?. on it, connect and disconnect calls
     * before init do nothing.
     */
    var vpnInstance: VpnInstance? = null

    /**
     * Created lazily and only once, so the remove-then-add pair in init always refers to the same
     * instance, and calling init again does not stack duplicate listeners.
     */
    private val internalVPNStatesListener: VPN.VPNStateListener by lazy {
        VPN.VPNStateListener { state ->
            currentVPNStatus = state
            // What code 0 is the only message this Handler uses, so removing it cancels the
            // pending timeout check.
            if (state.isConnected()) connectTimeOut.removeMessages(0)
        }
    }

    //连接开始后超时仍未连上则断开
    val connectTimeOut: Handler by lazy {
        // The callback acts only if the state recorded by the internal state listener is still not
        // connected when the delayed message arrives.
        Handler(Looper.getMainLooper(), Handler.Callback {
            if (currentVPNStatus?.isConnected() != true) {
                // disconnect is a suspend function, so it is launched in a new main-thread
                // coroutine instead of being called directly from the Handler callback.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        disconnect(false, VPN.VPNState.TIMEOUT)
                    } catch (e: Exception) {
                    }
                }
            }
            // Returning false passes the message on to Handler's own handleMessage, which does
            // nothing for this plain Handler.
            false
        })
    }

    private val internalEventListener: VPN.EventListener by lazy {
        VPN.EventListener { event ->
            try {
                // Each ConnectStart restarts the 15-second window, and the older pending message
                // is dropped first. Example: starts at t=0 and t=10 s lead to a single timeout
                // check at t=25 s, not one at t=15 s.
                if (event == VPN.Event.ConnectStart) {
                    connectTimeOut.removeMessages(0)
                    connectTimeOut.sendEmptyMessageDelayed(0, 15 * 1000L)
                }
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun init(
        application: Application,
        notificationIcon: Int,
        notificationClass: Class<*>
    ) {
        //必须先配置再初始化helper
        DefaultNotificationFactory.notificationIcon = notificationIcon
        VpnManager.vpnClass = notificationClass
        VpnSdk.init(application)
        // The helper is built from the application, after VpnSdk.init, following the ordering note
        // above.
        vpnInstance = VpnHelper(application)
        VpnLog.e("init")
        // Errors while registering listeners are swallowed, so init still finishes with
        // vpnInstance set.
        try {
            VpnListener.removeStateListener(internalVPNStatesListener)
            VpnListener.addStateListener(internalVPNStatesListener)
            VpnListener.removeEventListener(internalEventListener)
            VpnListener.addEventListener(internalEventListener)
        } catch (e: Exception) {
        }
    }
    /**
     * Only the internal state listener writes this; it stays null until the first state is
     * reported.
     */
    private var currentVPNStatus: VPN.VPNState? = null
    @JvmStatic
    fun getCurrentVPNStatus(): VPN.VPNState {
        // Returns NONE before any state has arrived.
        return currentVPNStatus ?: VPN.VPNState.NONE
    }


    @JvmStatic
    fun setBlackMeByCountryCode(context: Context, countryCode: String) {
        // The match ignores case, so "us" also matches; any other code leaves the excluded-app
        // list unchanged.
        if (countryCode.equals("US", true)) {
            setBlackMe(context)
        }
    }

    @JvmStatic
    fun setBlackMeByInter(context: Context, useLocalTunnel: Boolean) {
        if (useLocalTunnel) {
            setBlackMe(context)
        }
    }

    /**
     * Passes this app's own package name plus a fixed set of package names to setBlackApps.
     */
    private fun setBlackMe(context: Context) {
        setBlackApps(
            context,
            setOf(
                context.packageName,
                "com.google.android.gms",
                "com.google.android.gsf",
                "com.android.vending",
                "com.luna.music"
            )
        )
        PtnVpLog.i("set_black_me")
    }

    fun setBlackApps(context: Context, blackList: Set<String>) {
        VpnManager.setBlackApps(context, blackList)
    }

    @JvmStatic
    fun setOpenVpnConfig(cert: String) {
        OpenVpnProfile.setCert(cert, false)
    }

    @JvmStatic
    fun setIkevConfig(userName: String, password: String, cert: String) {
        // These are stored as static fields on Ikev2Profile, so they apply to every later IKEv2
        // connect rather than to a single call.
        Ikev2Profile.userName = userName
        Ikev2Profile.password = password
        Ikev2Profile.storeCertificate(cert, false)
    }

    /**
     * 连接openvpn
     *
     * @param serverName 连接名
     * @param serverIp   地址
     * @param serverPort 端口，多个端口用逗号分隔
     * @param isUseUdp   是否使用UDP package
     * @param timeout    超时
     */
    @JvmStatic
    suspend fun connectOpenVPN(
        aro: ActivityResultRegistryOwner,
        serverName: String,
        serverIp: String,
        serverPort: String,
        isUseUdp: Boolean = false,
        timeout: Int = 15
    ) {
        try {
            // Each comma-separated port becomes its own Connection with the same name, IP,
            // protocol and timeout. Example: "443,1194" gives two Connections with ports "443" and
            // "1194". The pieces are not trimmed, so " 1194" keeps its leading space.
            val connectionList = mutableListOf<Connection>()
            if (serverPort.contains(",")) {
                serverPort.split(",").forEach {
                    connectionList.add(Connection(serverName, serverIp, it, isUseUdp, timeout))
                }
            } else {
                connectionList.add(Connection(serverName, serverIp, serverPort, isUseUdp, timeout))
            }
            // Only the first Connection is kept, and reconnect later reads it.
            mCurrentConnection = connectionList[0]
            vpnInstance?.connect(aro, OpenVpn.TYPE, connectionList)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }

    /**
     * 连接ikev
     */
    suspend fun connectStrongSwan(
        aro: ActivityResultRegistryOwner,
        serverName: String,
        serverIp: String,
        serverPort: String,
        isUseUdp: Boolean = true,
        timeout: Int = 15
    ) {
        // Splits the ports the same way as connectOpenVPN, but defaults to UDP and connects with
        // the Ikev2 type.
        try {
            val connectionList = mutableListOf<Connection>()
            if (serverPort.contains(",")) {
                serverPort.split(",").forEach {
                    connectionList.add(Connection(serverName, serverIp, it, isUseUdp, timeout))
                }
            } else {
                connectionList.add(Connection(serverName, serverIp, serverPort, isUseUdp, timeout))
            }
            mCurrentConnection = connectionList[0]
            vpnInstance?.connect(aro, Ikev2.TYPE, connectionList)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }

    /**
     * 依次尝试 openvpn(UDP)、ikev(UDP)、openvpn(TCP)
     */
    suspend fun connectAuto(
        aro: ActivityResultRegistryOwner,
        serverName: String,
        serverIp: String,
        serverPort: String,
        timeout: Int = 15
    ) {
        try {
            // Builds three lists from the same ports: UDP lists for OpenVPN and IKEv2, and a TCP
            // list for OpenVPN. Each list's udp flag is fixed here, regardless of any caller
            // choice.
            val udpIkeConnectionList = mutableListOf<Connection>()
            if (serverPort.contains(",")) {
                serverPort.split(",").forEach {
                    udpIkeConnectionList.add(Connection(serverName, serverIp, it, true, timeout))
                }
            } else {
                udpIkeConnectionList.add(Connection(serverName, serverIp, serverPort, true, timeout))
            }
            val tcpOpenConnectionList = mutableListOf<Connection>()
            if (serverPort.contains(",")) {
                serverPort.split(",").forEach {
                    tcpOpenConnectionList.add(Connection(serverName, serverIp, it, false, timeout))
                }
            } else {
                tcpOpenConnectionList.add(Connection(serverName, serverIp, serverPort, false, timeout))
            }
            val udpOpenConnectionList = mutableListOf<Connection>()
            if (serverPort.contains(",")) {
                serverPort.split(",").forEach {
                    udpOpenConnectionList.add(Connection(serverName, serverIp, it, true, timeout))
                }
            } else {
                udpOpenConnectionList.add(Connection(serverName, serverIp, serverPort, true, timeout))
            }
            // The first entries of all three lists share the same name, server, port and timeout,
            // which are the only fields reconnect reads. Storing the TCP entry therefore gives
            // reconnect the same values as storing either UDP entry.
            mCurrentConnection = tcpOpenConnectionList[0]
            // The tasks are given in the order the doc comment describes: OpenVPN over UDP, then
            // IKEv2 over UDP, then OpenVPN over TCP.
            vpnInstance?.autoConnect(
                aro,
                arrayListOf(
                    ConnectTask(OpenVpn.TYPE, udpOpenConnectionList),
                    ConnectTask(Ikev2.TYPE, udpIkeConnectionList),
                    ConnectTask(OpenVpn.TYPE, tcpOpenConnectionList)
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }


    /**
     * fromUser defaults to true; the timeout Handler passes false together with TIMEOUT.
     */
    suspend fun disconnect(fromUser: Boolean = true, reason: VPN.VPNState) {
        VpnLog.d("===2 disconnect $reason")
        vpnInstance?.disconnect(fromUser, reason)
    }


    suspend fun reconnect(aro: ActivityResultRegistryOwner) {
        // There is nothing to reconnect until some connect call has stored a Connection.
        if (mCurrentConnection == null) return
        // An active session is torn down first, and the code then waits up to 10 seconds for the
        // state flow to report idle. If that wait runs out, withTimeoutOrNull returns null and the
        // reconnect goes ahead anyway.
        if (vpnInstance?.isActive == true) {
            vpnInstance?.disconnect(reason = VPN.VPNState.NONE)
            withTimeoutOrNull(10 * 1000) {
                VpnListener.vpnStateFlow.first {
                    it.isIdle()
                }
            }
        }
        // Always reconnects through connectAuto, whatever protocol was used before, and passes
        // only the stored first Connection's port.
        connectAuto(
            aro,
            mCurrentConnection!!.name,
            mCurrentConnection!!.server,
            mCurrentConnection!!.port,
            mCurrentConnection!!.timeout
        )
    }

    /**
     * 添加VPN的状态监听
     *
     * @param listener Vpn的状态监听
     */
    @JvmStatic
    fun addVpStatusListener(listener: VPN.VPNStateListener) {
        // Adds to the same VpnListener registry the internal listener uses, so callers receive the
        // same state updates.
        VpnListener.addStateListener(listener)
    }


    fun addVpBytesListener(listener: VPN.ByteCountListener) {
        VpnListener.addByteCountListener(listener)
    }

    fun removeVpBytesListener(listener: VPN.ByteCountListener) {
        VpnListener.removeByteCountListener(listener)
    }

    /**
     * 移除VPN的状态监听
     *
     * @param listener Vpn的状态监听
     */
    @JvmStatic
    fun removeVpStatusListener(listener: VPN.VPNStateListener) {
        VpnListener.removeStateListener(listener)
    }

    @JvmStatic
    fun addVpEventListener(eventListener: VPN.EventListener) {
        VpnListener.addEventListener(eventListener)
    }

    @JvmStatic
    fun removeVpEventListener(eventListener: VPN.EventListener) {
        VpnListener.removeEventListener(eventListener)
    }

    private fun getCurrentProcessName(context: Context): String {
        val myPid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName = ""
        // Scans the running processes for this pid. Returns an empty string if none matches; if
        // several match, the last one wins.
        for (process in activityManager.runningAppProcesses) {
            if (process.pid == myPid) {
                processName = process.processName
            }
        }
        return processName
    }

    //将strongswan的CA证书存入本地证书库
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun saveCA(context: Context) {
        // Loads this keystore type with no stream and no password. It adds the CA under the alias
        // "strongswan CA" only when that alias holds no certificate and the CA file exists, so
        // repeated calls do not overwrite an existing entry.
        val keyStore = KeyStore.getInstance("LocalCertificateStore")
        keyStore.load(null, null)
        if (keyStore.getCertificate("strongswan CA") == null) {
            val strongswanCaPath = CommonUtil.getStrongswanCaPath(context)
            if (File(strongswanCaPath).exists()) {
                keyStore.setCertificateEntry("strongswan CA", parseCertificate(strongswanCaPath))
            }
        }
    }

    private fun parseCertificate(caPath: String): X509Certificate? {
        // On a parse error or a missing file, prints the stack trace and returns null; any other
        // exception propagates to the caller.
        try {
            return CertificateFactory.getInstance("X.509")
                .generateCertificate(FileInputStream(caPath)) as X509Certificate
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun connectOpenVPNInJava(
        aro: ActivityResultRegistryOwner,
        serverName: String,
        serverIp: String,
        serverPort: String,
        isUseUdp: Boolean = false
    ) {
        // runBlocking blocks the calling Java thread until connectOpenVPN returns; the timeout is
        // fixed at 15.
        runBlocking {
            connectOpenVPN(aro, serverName, serverIp, serverPort, isUseUdp, 15)
        }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun disconnectInJava(fromUser: Boolean = true, reason: VPN.VPNState) {
        // Blocks the calling Java thread until the suspend disconnect returns.
        runBlocking {
            disconnect(fromUser, reason)
        }
    }
}
