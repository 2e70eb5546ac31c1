/*
 * Turns Android's callback-based service binding into suspend calls. bind calls bindService and
 * suspends until onServiceConnected converts the IBinder with the bind lambda, stores it in binder
 * and resumes the waiting continuation; unBind unbinds and clears binder. A Mutex serializes bind
 * and unBind, so at most one continuation is pending. onServiceDisconnected hands the current
 * binder to onUnBind before clearing it.
 */
package com.library.vpncore.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The default bind lambda casts the IBinder to B unchecked, and onUnBind defaults to doing
 * nothing.
 */
class ServiceBindHolder<B>(
    private val context: Context,
    private val bind: (IBinder) -> B = {
        @Suppress("UNCHECKED_CAST")
        it as B
    },
    private val onUnBind: (B) -> Unit = {}
) {
    // Volatile so that a write from a connection callback is visible to isBind on any thread.
    @Volatile
    var binder: B? = null
        private set

    // Set only while bindImpl waits for onServiceConnected, and null otherwise.
    private var pendingContinuation: Continuation<Unit>? = null

    val TAG = "ServiceBindHolder"

    fun isBind(): Boolean = binder != null


    private val mutex = Mutex()

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.d(TAG, "onServiceConnected, thread = ${Thread.currentThread().name}")
            binder = bind(iBinder)
            // The pending continuation may only be resumed once, so it is dropped before resuming
            val continuation = pendingContinuation
            pendingContinuation = null
            continuation?.resume(Unit)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.d(TAG, "onServiceDisconnected, thread = ${Thread.currentThread().name}")
            onUnBind(binder!!)
            binder = null
        }
    }

    suspend fun bind(intent: Intent) {
        mutex.withLock {
            // Checked under the lock, so a caller that arrives during a bind finds binder set and
            // does not bind again.
            if (!isBind()) {
                bindImpl(intent)
            }
        }
    }

    private suspend fun bindImpl(intent: Intent) {
        // If the service never connects, the coroutine stays suspended and keeps holding the
        // mutex.
        suspendCoroutine<Unit> {
            pendingContinuation = it
            try {
                Log.d(TAG, "bindService, thread = ${Thread.currentThread().name}")
                // A service that cannot be bound sends no connection callback, so this fails here.
                if (!context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                    throw IllegalStateException("bindService failed: $intent")
                }
            } catch (e: Exception) {
                pendingContinuation = null
                // Resuming with the exception makes bind throw to its caller.
                it.resumeWithException(e)
            }
        }
    }

    suspend fun unBind() {
        mutex.withLock {
            if (isBind()) {
                unBindImpl()
            }
        }
    }

    private fun unBindImpl() {
        context.unbindService(mServiceConnection)
        binder = null
        pendingContinuation = null
    }

}
