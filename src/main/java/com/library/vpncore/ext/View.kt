/*
 * Routes a view's clicks to a coroutine actor on the main dispatcher, which runs the suspend
 * action for one click at a time.
 */
package com.library.vpncore.ext

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

/**
 * 点击并忽略重复，例：
 *
 * textView.onClick(scope) {
 *      // Do Some...
 * }
 */
@OptIn(ObsoleteCoroutinesApi::class)
fun View.onClick(scope: CoroutineScope, action: suspend (View) -> Unit): SendChannel<View> {
    val eventActor = scope.actor<View>(Dispatchers.Main.immediate) {
        for (view in channel) action(view)
    }
    setOnClickListener {
        // The actor's channel has no buffer, so trySend fails and drops the click while an action
        // is still running.
        eventActor.trySend(it)
    }
    return eventActor
}
