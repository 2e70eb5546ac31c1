/*
 * Lets a coroutine launch an intent and suspend until its activity result arrives. The registry
 * callback pushes each result into an unlimited channel. A mutex keeps only one launch-and-receive
 * pair in progress, so each caller receives the result of its own launch.
 */
package com.library.vpncore.permission

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 向用户发出请求，需要激活 Activity，并从活动返回结果。
 * 一次只能处理一个请求，因此将其标记为带有Mutex的挂起。
 *
 * 当这个类被销毁时，它的资源被释放，因此它的实例应该持久地存在，比如活动。
 */
class ActivityResultHandler(activityResultRegistry: ActivityResultRegistry) {

    /**
     * 接收有关请求的信息，并可能发出另一个活动的启动信号
     */
    private val channel = Channel<ActivityResult>(Channel.UNLIMITED)

    /**
     * 一次只能进行一个活动。
     * 它保护对[launcher]和[channel]的访问。
     */
    private val lock = Mutex()

    /**
     * 一旦[ActivityResultHandler]被销毁，注册表接口的使用将被禁用。
     * 如果尝试使用该接口，将抛出一个异常，如果崩溃，那么至少会有一个很好的错误消息:)
     */
    val launcher = activityResultRegistry.register(
        // 用户无法识别id程序员似乎重要的有id
        "ActivityResultHandler#${UUID.randomUUID()}#${System.identityHashCode(channel)}",
        ActivityResultContracts.StartActivityForResult()
    ) {
        // 执行主要工作-订阅此接口通道的挂起函数正在执行
        channel.trySend(it)
    }

    /**
     * 请求启动[intent]，接收包含有关启动结果的信息的结果。
     * 使用[intent]的[Intent. addflag()]启动活动。
     */
    suspend fun request(intent: Intent) = lock.withLock {
        // Launching inside the lock stops a second request from launching before the first result
        // has been received.
        launcher.launch(intent)
        channel.receive()
    }

    fun destroy() {
        // Unregisters from the registry. The launcher should not be used after this.
        launcher.unregister()
    }
}
