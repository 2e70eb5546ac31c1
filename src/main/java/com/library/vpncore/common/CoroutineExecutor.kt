/*
 * Runs suspend blocks in its own scope, built from the given context plus a SupervisorJob, so a
 * failing block does not cancel its siblings or the scope. Blocks run either as fire-and-forget
 * Jobs or as Deferred results, and close cancels everything still running.
 */
package com.library.vpncore.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class CoroutineExecutor(coroutineContext: CoroutineContext) {

    val scope =
        CoroutineScope(SupervisorJob() + coroutineContext)

    /**
     * 在协程中执行代码块
     *
     * @param func 代码块
     */
    fun <T : Any> executor(func: suspend () -> T): Job = scope.launch {
        func()
    }

    fun <T : Any> async(func: suspend () -> T): Deferred<T> = scope.async {
        func()
    }

    /**  在协程中执行代码块 最后关闭协程
     *
     * @param func 代码块
     */
    fun <T : Any> executorAndClose(func: suspend () -> T): Job = scope.launch {
        func()
        // Only reached if func returns normally, and afterwards later executor or async calls on
        // this instance start already-cancelled jobs.
        close()

    }


    fun close() {
        scope.cancel()
    }
}
