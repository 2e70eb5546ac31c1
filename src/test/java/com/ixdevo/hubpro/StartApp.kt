package com.ixdevo.hubpro

import android.os.Looper
import android.widget.TextView
import com.belnovio.hubpro.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start (README): the replacement server, then App and WelcomeActivity under Robolectric for a user
 * who has agreed before: splash, then Home with the server list fetched; prints what each screen shows.
 * Not a test (no "Test" in its name): run with build/start.sh.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = TestSupport.startServer()
        App.quickdata.setOldUser()
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        println("Splash: " + TestSupport.texts(splash))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        println("Splash at the end: " + TestSupport.texts(splash))
        val home = TestSupport.next(splash, HomePageActivity::class.java).get()
        val name = home.findViewById<TextView>(R.id.server_name)
        TestSupport.idleUntil { name.text.isNotBlank() }
        println("Home: " + TestSupport.texts(home))
        println("Chosen server: " + name.text)
        server.stop()
    }
}
