package com.ixdevo.hubpro

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import replacement.ReplacementServer

/** Shared by the tests and the start: the replacement server, the main looper, the next screen. */
object TestSupport {
    /** Starts the replacement server on a free loopback port and points the app at it. */
    fun startServer(): ReplacementServer {
        // The app's HTTP clients keep the base URL they were first built with for the whole JVM,
        // so every later server comes back on the port the first one picked.
        val port = System.getProperty("hubpro.host")?.substringAfter(":")?.toInt() ?: 0
        val server = ReplacementServer.start(port)
        System.setProperty("hubpro.host", "127.0.0.1:${server.port}")
        return server
    }

    /** Runs the main looper (and real time, for the app's background threads) until [done] holds. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Opens the screen that [from] started last, as the system would. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        if (intent.component?.className != cls.name) throw AssertionError("started ${intent.component}")
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * The system's side of bindService for [intent]: [cls] is created and its binder handed to whoever binds that
     * intent; unbinding tells the connection nothing, as on a device. Destroy the returned controller after the test.
     */
    fun <T : Service> serve(cls: Class<T>, intent: Intent): ServiceController<T> {
        val app = App.context as Application
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        return Robolectric.buildService(cls, intent).create().also {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, cls), it.get().onBind(intent))
        }
    }

    /** The texts a screen shows, in view order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
