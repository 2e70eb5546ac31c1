/*
 * Wraps the platform VPN consent flow and a bound status service behind a coroutine API. Connect,
 * auto-connect and disconnect each run under one mutex, so only one of them proceeds at a time.
 * Each connecting call first asks for VPN permission where needed, then makes sure the service is
 * bound, then forwards the work to the service binder and waits for the Job it returns. Disconnect
 * also waits, up to ten seconds, for the shared state flow to report idle before it releases the
 * lock.
 */
package com.library.vpncore

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VpnInstance
import com.library.vpncore.base.VpnType
import com.library.vpncore.bean.ConnectTask
import com.library.vpncore.bean.Connection
import com.library.vpncore.common.VpnLog
import com.library.vpncore.permission.ActivityResultHandler
import com.library.vpncore.util.ServiceBindHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

@SuppressLint("StaticFieldLeak")
class VpnHelper(private val context: Context) : VpnInstance {

    private val vpnLock = Mutex()
    /**
     * On binding, the raw binder is cast to the service's binder type and the service is asked to
     * go foreground; if that call fails, the error is ignored and the binder is still returned.
     */
    private val bindHolder = ServiceBindHolder(context, bind = {
        val binder = it as VpnStatusService.VpnBinder
        try {
            VpnStatusService.startForeground(context)
        } catch (e: Exception) {
        }
        binder
    })

    /**
     * Non-null assertion: reading this before the holder has a binder throws, so callers go
     * through checkBind first.
     */
    private val binder: VpnStatusService.VpnBinder get() = bindHolder.binder!!

    override suspend fun bindVpn() {
        VpnLog.d(message = "Core VpnHelper: bindVpn")
        bindHolder.bind(VpnStatusService.getStartIntent(context))
    }

    override suspend fun unbindVpn() {
        VpnLog.d(message = "Core VpnHelper: unbindVpn")
        bindHolder.unBind()
    }

    override fun isBind(): Boolean {
        return bindHolder.isBind()
    }

    override suspend fun autoConnect(
        activityResultRegistryOwner: ActivityResultRegistryOwner,
        tasks: List<ConnectTask>
    ) {
        // Holding the mutex across the permission prompt and the job join keeps a second connect
        // or disconnect from starting until this one finishes.
        vpnLock.withLock {
            try {
                if (!checkAndRequestPermission(
                        context,
                        activityResultRegistryOwner.activityResultRegistry
                    )
                ) {
                    return // 无权限
                }
                // Only an idle VPN is auto-connected; in any other state the call does nothing.
                if (vpnState.isIdle()) {
                    // bind vpn
                    checkBind()
                    binder.autoConnect(tasks).join()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns true when already bound; otherwise it starts binding and returns false, though the
     * callers here ignore the result.
     */
    override suspend fun checkBind(): Boolean {
        if (!isBind()) {
            bindVpn()
            return false
        }
        return true
    }

    override suspend fun connect(
        activityResultRegistryOwner: ActivityResultRegistryOwner,
        type: VpnType,
        connections: List<Connection>
    ) {
        vpnLock.withLock {
            if (!checkAndRequestPermission(
                    context,
                    activityResultRegistryOwner.activityResultRegistry
                )
            ) {
                return // 无权限
            }
            connectImpl(type, connections)?.join()
        }
    }

    private suspend fun checkAndRequestPermission(
        context: Context,
        activityResultRegistry: ActivityResultRegistry?
    ): Boolean {
        // prepare returns null when consent is already granted, so no prompt is needed.
        val intent = VpnService.prepare(context) ?: return true
        // Without a registry, the consent screen is launched without waiting for a result and
        // false is returned, so this request stops and must be made again after the user agrees.
        return if (activityResultRegistry == null) {
            VpnLog.d(message = "Core VpnHelper: connectWithCheck, requestPermission with no result")
            if (context !is Activity) {
                // A context that is not an Activity needs the new-task flag to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            false
        } else {
            VpnLog.d(message = "Core VpnHelper: connectWithCheck, requestPermission with result")
            val handler = ActivityResultHandler(activityResultRegistry)
            try {
                handler.request(intent).resultCode == Activity.RESULT_OK
            } finally {
                handler.destroy()
            }.also {
                VpnLog.d(message = "Core VpnHelper: connectWithCheck, requestPermission result=$it")
            }
        }
    }

    private suspend fun connectImpl(type: VpnType, connections: List<Connection>): Job? {
        // Returns null when not idle, so the ?.join() in connect skips waiting.
        if (!vpnState.isIdle()) {
            return null
        }
        // bind vpn
        checkBind()

        VpnLog.d(message = "Core VpnHelper: connect")
        return binder.connect(type, connections)
    }

    override suspend fun disconnect(fromUser: Boolean, reason: VPN.VPNState) {
        vpnLock.withLock {
            try {
                // If the VPN is already disconnecting or idle, there is nothing to do.
                if (vpnState.isDisconnecting() || vpnState.isIdle()) {
                    return
                }
                checkBind()
                binder.disconnect(fromUser, reason).join()
                VpnLog.d(message = "Core VpnHelper: disconnect")
                // Waits at most 10 seconds for the flow to report idle; on timeout the result is
                // null and the lock is released anyway.
                withTimeoutOrNull(10_000L) {
                    VpnListener.vpnStateFlow.first { it.isIdle() }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }

}
