/*
 * Bound Android service that owns the current VPN engine and drives manual connection,
 * disconnection and automatic connection through a queue of tasks, all launched in one coroutine
 * executor on the main dispatcher. Clients call in through VpnBinder, and the engine reports back
 * through onStateChange and onByteCountChange. Every state change passes through notifyNewState,
 * which updates VpnListener under a lock and then emits events, tracks connect time and uploads
 * connection info. A type switch is joined before startConnect runs, so the old engine is
 * disconnected and detached before the new one connects.
 */
package com.library.vpncore

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.library.vpncore.base.VPN
import com.library.vpncore.base.VPN.ConnectionInfo
import com.library.vpncore.base.VPN.Event
import com.library.vpncore.base.VPN.VPNState
import com.library.vpncore.base.VPN.VPNState.*
import com.library.vpncore.base.VpnType
import com.library.vpncore.bean.ConnectTask
import com.library.vpncore.bean.Connection
import com.library.vpncore.common.CoroutineExecutor
import com.library.vpncore.common.VpnLog
import com.library.vpncore.common.VpnScope
import java.util.LinkedList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VpnStatusService : Service() {

    /**
     * Volatile so that other threads see the engine that switchVpn replaces; it stays null until
     * the first switch.
     */
    @Volatile
    internal var vpn: VPN? = null
    /**
     * Created in onCreate; every launch in this class uses its scope, so connect, switch and
     * disconnect steps run on the main thread.
     */
    private lateinit var executor: CoroutineExecutor
    private val binder = VpnBinder()
    private lateinit var notificationManager: NotificationManagerCompat
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Zero means no connection has been reached yet; NOT_CONNECTED uses this to tell a dropped
     * connection from a cancelled attempt.
     */
    private var connectedTime: Long = 0 //VPN连接成功时间
    private var isAutoConnect = false //是否自动化连接
    /**
     * Holds the tasks still pending, so that onStateChange can start the next one after a
     * CONNECT_FAIL.
     */
    internal var taskExecutor: ConnectTaskExecutor? = null  //自动化连接时存储任务
    /**
     * Passed to VpnListener with every state change until NOT_CONNECTED clears it.
     */
    private var disconnectReason:VPNState? = null
    /**
     * Reported in the ConnectedToDisconnect event when a live connection ends.
     */
    private var disconnectFromUser: Boolean = true

    //vpn 可为空，始终视为已初始化
    private val isVpnInitialized: Boolean
        get() {
            return true
        }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        executor = CoroutineExecutor(Dispatchers.Main.immediate)
        notificationManager = NotificationManagerCompat.from(this)
    }

    /**
     * Only ACTION_START_SERVICE promotes the service to foreground with a notification for the
     * current state, and a failed startForeground is swallowed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            return super.onStartCommand(null, flags, startId)
        }

        if (ACTION_START_SERVICE == intent.action) {
            try {
                startForeground(
                    NOTIFICATION_ID,
                    showNotification(VpnListener.curVpnState)
                )
            } catch (e: Exception) {
                //ignore
            }


        }

        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        // onDetach and close run in one coroutine, so the engine is detached before the executor
        // is closed.
        executor.scope.launch {
            vpn?.onDetach()
            executor.close()
        }
    }

    /**
     * [state]：VPN状态
     * 前台服务显示状态为[state]
     */
    private fun showNotification(state: VPNState): Notification {
        // Posting under the fixed NOTIFICATION_ID replaces the previous status notification; it is
        // returned so that startForeground can use it.
        val notification = VpnManager.notificationFactory.create(this, state)
        notificationManager.notify(NOTIFICATION_ID, notification)
        return notification
    }

    /**
     * [state]:VPN状态，[flowIn]:入站流量，[flowOut]:出站流量，[speedIn]:入站速度，[speedOut]:出站速度
     * 前台服务显示流量统计和状态[state]
     */
    private fun showNotification(
        state: VPNState,
        flowIn: Long,
        flowOut: Long,
        speedIn: Long,
        speedOut: Long
    ): Notification {
        // Traffic updates reuse the same id, so they overwrite the status notification rather than
        // adding a new one.
        val notification = VpnManager.notificationFactory.create(
            this, state, flowIn, flowOut, speedIn, speedOut
        )
        notificationManager.notify(NOTIFICATION_ID, notification)
        return notification
    }

    /**
     * [isAuto]:是否自动化连接
     */
    internal fun resetConnectInfo(isAuto: Boolean) {
        // Runs at the start of each manual or automatic connect, dropping leftover tasks and the
        // connect info gathered by an earlier attempt.
        isAutoConnect = isAuto
        taskExecutor = null
        VpnListener.resetConnectInfoList()
    }

    /**
     * [type]:VPN类型
     * 检查及切换VPN类型
     */
    private suspend fun checkVpnType(type: VpnType) {
        // Switches only when the engine's type differs; with vpn null, vpn?.type is null and never
        // equals type, so the first connect always switches.
        if (!(isVpnInitialized && vpn?.type == type)) {
            switchVpn(type).join() //切换VPN时等待切换完成再继续
        }
    }

    /**
     * [type]:VPN类型,[connections]:连接地址
     * 手动连接
     */
    fun connect(type: VpnType, connections: List<Connection>) = executor.scope.launch {
        VpnLog.d("VpnStatusService: connect()")
        resetConnectInfo(false)
        checkVpnType(type)
        startConnect(connections)
    }

    /**
     * [fromUser]:是否由用户主动断开，[reason]:断开原因
     * 注：[fromUser] = false：超出最大连接时长、流量等触发的断开
     * 断开连接
     */
    private fun disconnect(
        fromUser: Boolean,
        reason: VPNState = VPNState.NONE
    ):Job {
        // When the state is not active, an already completed CompletableDeferred is returned, so
        // callers can join without waiting.
        VpnLog.d("====$reason")
        return if (VpnListener.curVpnState.isActive()) {
            // Both fields are set before notifyNewState so that the listener receives the reason
            // together with the new state.
            disconnectFromUser = fromUser
            disconnectReason = reason
            notifyNewState(reason)
            executor.scope.launch {
                vpn?.disconnect(reason)
            }
        } else {
            CompletableDeferred(Unit)
        }
    }

    /**
     * VPN是否处于活动状态
     */
    private fun isActive(): Boolean {
        // Asks the engine directly rather than VpnListener's stored state; a null engine counts as
        // inactive.
        return vpn?.isActive == true
    }

    /**
     * [type]:VPN类型
     */
    private fun switchVpn(type: VpnType) = executor.scope.launch {
        if (isVpnInitialized) {
            if (vpn?.isActive == true) {
                // Waits for the disconnect to finish so that the old engine is not detached while
                // it is still connected.
                disconnect(false).join() //如果当前VPN未断开则先断开，等待断开成功再进行下一步
            }

            vpn?.onDetach()
        }
        // The new engine is attached to this service before it is published, and
        // VpnListener.vpnType then mirrors its type.
        vpn = VpnManager.getVpnService(type).also {
            it.onAttach(this@VpnStatusService)
        }
        VpnListener.vpnType = vpn!!.type
    }


    /**
     * [tasks]:任务列表
     * 自动化连接
     */
    private fun autoConnect(tasks: List<ConnectTask>) = executor.scope.launch {
        VpnLog.d("VpnStatusService: autoConnect()")
        resetConnectInfo(true)
        // The task list is copied into a queue kept in taskExecutor; with an empty list nothing
        // connects and auto mode stays on.
        ConnectTaskExecutor(tasks).run {
            taskExecutor = this
            if (hasNextTask(this)) {
                autoConnectNext(this).join()
            }
        }
    }

    internal fun autoConnectNext(taskExecutor: ConnectTaskExecutor) = executor.scope.launch {
        // consumeTask removes the head of the queue and throws if it is empty, so callers check
        // hasNextTask first.
        taskExecutor.consumeTask().run {
            checkVpnType(type) //自动化连接时，检查类型以便在有需要切换VPN的同时等待切换完成再继续。
            startConnect(connects)
        }
    }

    /**
     * [connections]:连接地址
     */
    internal suspend fun startConnect(connections: List<Connection>) {
        // CONNECTING is reported before the engine gets its connections; with a null engine only
        // the state changes.
        notifyNewState(CONNECTING)
        VpnLog.d("====CONNECTING")
        vpn?.setConnection(connections)
        vpn?.connect()
    }

    /**
     * [isSuccess]:是否连接成功
     */
    private fun onAutoConnectComplete(isSuccess: Boolean) {
        // Clearing the flag makes onStateChange report later NOT_CONNECTED states again instead of
        // dropping them.
        isAutoConnect = false
    }

    /**
     * Called only under the lock in notifyNewState, and only when the state actually differs from
     * the previous one.
     */
    private fun doSomethingOnStateChange(oldState: VPNState, newState: VPNState) {
        VpnLog.d("====$newState")
        when (newState) {
            CONNECTING -> {
                connectedTime = 0
                // ConnectStart fires only when leaving an idle state, not for every CONNECTING.
                if (oldState.isIdle()) {
                    VpnListener.sendVpnEvent(VPN.Event.ConnectStart)
                }
            }
            CONNECTED -> {
                connectedTime = SystemClock.elapsedRealtime()
                VpnListener.sendVpnEvent(VPN.Event.Connected)
                uploadConnectInfo(VpnListener.consumeConnectInfoList())
            }
            DISCONNECTING ->{
                //do nothing
            }
            NOT_CONNECTED -> {
                // A drop after a real connection emits ConnectedToDisconnect; never connected but
                // coming from DISCONNECTING emits ConnectCancel; otherwise no event is sent.
                if (connectedTime > 0L) {
                    VpnListener.sendVpnEvent(Event.ConnectedToDisconnect(disconnectFromUser))
                } else if (oldState == VPNState.DISCONNECTING) {
                    VpnListener.sendVpnEvent(Event.ConnectCancel)
                }


                connectedTime = 0

                // Info cached after a failed upload is popped here and retried.
                VpnManager.popConnectInfoList(applicationContext)?.let {
                    uploadConnectInfo(it)
                }
            }
            CONNECT_FAIL -> {
                connectedTime = 0
                uploadConnectInfo(VpnListener.consumeConnectInfoList())
            }
            // Every other state resets connectedTime, which stops the time-limit check.
            CHANGE_SERVER,
            CANCEL,
            TIMEOUT,
            HAND,
            TOTAL_TIME_OUT,
            REFRESH,
            NONE -> connectedTime = 0
            CONNECT_CANCEL -> {
                connectedTime = 0
            }
        }
    }

    /**
     * [connectList]：连接信息列表
     * 上传连接信息，上传失败则缓存到本地
     */
    private fun uploadConnectInfo(connectList: List<ConnectionInfo>) {
        // Runs on IO after a one-second delay; a missing upload method or a thrown exception
        // counts as failure, and the list is then cached for the next NOT_CONNECTED.
        VpnScope.launch(Dispatchers.IO) {
            delay(1000) //稍微延迟一点再上传
            val result = try {
                VpnManager.uploadConnectInfoMethod?.upload(connectList) ?: false
            } catch (e: Exception) {
                false
            }

            if (!result) {
                VpnManager.cacheConnectInfoList(applicationContext, connectList)
            }
        }
    }

    /**
     * [flowIn]:入站流量，[flowOut]:出站流量，[speedIn]:入站速度，[speedOut]:出站速度
     */
    private fun doSomethingOnByteCountChange(
        flowIn: Long,
        flowOut: Long,
        speedIn: Long,
        speedOut: Long
    ) {
        val vpnState = VpnListener.curVpnState
        val connectedTime = this.connectedTime
        val curTime = SystemClock.elapsedRealtime()
        val maxConnectTimeMillis = VpnManager.maxConnectTimeMillis
        val maxConnectFlowByte = VpnManager.maxConnectFlowByte

        // The limit is disabled when it is zero or less. Example: connected at 10_000, a limit of
        // 3_600_000, now 3_610_001 gives an elapsed 3_600_001, which exceeds the limit, so it
        // disconnects and sends MaxTime.
        if (vpnState.isConnected() && connectedTime > 0
            && maxConnectTimeMillis > 0
            && curTime - connectedTime > maxConnectTimeMillis //超连接时长
        ) {
            disconnect(false)
            VpnListener.sendVpnEvent(Event.MaxTime(maxConnectTimeMillis))
        }

        // Counts total traffic: with 600 in, 500 out and a limit of 1000, the sum of 1100 triggers
        // disconnect and MaxFlow.
        if (vpnState.isConnected() && maxConnectFlowByte > 0 && (flowIn + flowOut) > maxConnectFlowByte) {
            disconnect(false)
            VpnListener.sendVpnEvent(Event.MaxFlow(maxConnectFlowByte, flowIn, flowOut))
        }
    }

    /**
     * [state]:VPN状态
     */
    private fun notifyNewState(state: VPNState) {
        // The lock keeps the read of the old state, the listener update and the side effects
        // together when several threads report states.
        synchronized(this) {
            VpnLog.d("====$state")
            val oldState = VpnListener.curVpnState

            VpnListener.stateChange(state,disconnectReason)

            // The reason is cleared only after the listener has seen it, so the next cycle starts
            // without one.
            if (state == NOT_CONNECTED) {
                disconnectReason = null
            }

            if (oldState != state) {
                doSomethingOnStateChange(oldState, state)
            }
        }
    }

    /**
     * [state]:VPN状态
     */
    fun onStateChange(state: VPNState) {
        VpnLog.d("====$state")
        //自动连接
        if (isAutoConnect) {
            // 自动连接且未连接成功再继续
            if (state == CONNECT_FAIL) {
                hasNextTask(taskExecutor).let {
                    if (it) {
                        autoConnectNext(taskExecutor!!)  // 有下一个连接任务则进行下一个，否则结束连接流程
                        return
                    } else {
                        onAutoConnectComplete(false) //最后一个仍然连接失败也结束连接流程
                    }
                }
            }else if (state == NOT_CONNECTED){
                return
            } else if (state == CONNECTED) {   //最终连接成功时结束流程
                onAutoConnectComplete(true)
            }
        }
        notifyNewState(state)
        // 更新通知
        mainHandler.post {
            try {
                showNotification(state)
            }catch (e: Throwable){
            }
        }
    }

    /**
     * [flowIn]:入站流量，[flowOut]:出站流量，[speedIn]:入站速度，[speedOut]:出站速度
     */
    fun onByteCountChange(flowIn: Long, flowOut: Long, speedIn: Long, speedOut: Long) {
        // 更新通知
        try {
            // Uses the stored state, because the engine reports only the counters.
            showNotification(VpnListener.curVpnState, flowIn, flowOut, speedIn, speedOut)
        }catch (e: Throwable){
        }
        // 通知Listener更新
        try {
            VpnListener.byteCountChange(flowIn, flowOut, speedIn, speedOut)

            doSomethingOnByteCountChange(flowIn, flowOut, speedIn, speedOut)
        } catch (e: Exception) {

        }
    }

    /**
     * [connectTaskExecutor]:自动连接的连接任务执行器
     * 有否下一个自动连接的连接任务
     */
    internal fun hasNextTask(connectTaskExecutor: ConnectTaskExecutor?): Boolean {
        // A null executor means there is no automatic run, which counts as having no next task.
        if (connectTaskExecutor == null) return false
        return connectTaskExecutor.tasks.isNotEmpty()
    }

    internal class ConnectTaskExecutor(allTasks: List<ConnectTask>) {
        /**
         * A LinkedList copy consumed in FIFO order, so the caller's list is left as it was.
         */
        val tasks: LinkedList<ConnectTask> = LinkedList(allTasks)
        fun consumeTask() = tasks.poll()!!
    }

    inner class VpnBinder : Binder() {
        /**
         *
         * [type]:VPN类型,[connections]:连接地址
         * 手动连接
         */
        fun connect(type: VpnType, connections: List<Connection>) =
            this@VpnStatusService.connect(type, connections)

        /**
         * [fromUser]:是否由用户主动断开，[reason]:断开原因
         * 断开连接
         */
        fun disconnect(fromUser: Boolean, reason: VPNState): Job {
            // Clearing auto mode first makes the engine's following states get reported rather
            // than start another task.
            isAutoConnect = false
            return this@VpnStatusService.disconnect(fromUser, reason)
        }

        /**
         * [tasks]:任务列表
         * 自动化连接
         */
        fun autoConnect(tasks: List<ConnectTask>) = this@VpnStatusService.autoConnect(tasks)


        /**
         * VPN是否处于活动状态
         */
        fun isActive() = this@VpnStatusService.isActive()
    }


    companion object {
        const val NOTIFICATION_ID = 8760
        const val ACTION_START_SERVICE = "ACTION_START_SERVICE"
        fun getStartIntent(context: Context?) = Intent(context, VpnStatusService::class.java)

        fun startForeground(context: Context?) {
            try {
                getStartIntent(context).let {
                    // The action makes onStateChange's sibling onStartCommand call
                    // startForeground; a null context throws in the !! and is swallowed like any
                    // other failure to start.
                    it.action = ACTION_START_SERVICE
                    ContextCompat.startForegroundService(context!!, it)
                }

            } catch (e: Exception) {
                //ignore
            }
        }
    }
}
