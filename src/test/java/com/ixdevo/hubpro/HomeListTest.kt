/*
 * Runs Home and the server list page under Robolectric without connecting. App.quickdata is the
 * state the pages share: Home fills it from the replacement server, and the list test seeds it
 * directly before building its activity. Server picks leave the list page as QuickEventMessage
 * posts on EventBus's default bus, which the test collects through a registered subscriber.
 */
package com.ixdevo.hubpro

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnovio.hubpro.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixdevo.quick_http.ServerBean.DataBean.FreeServersBean
import com.ixdevo.smart_base.QuickEventMessage
import com.ixdevo.smart_base.State
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import java.util.Locale

/** Home fetches and shows a server, and the server list, without connecting. */
@RunWith(RobolectricTestRunner::class)
class HomeListTest {
    /**
     * Compares drawables by the resource id that Robolectric records for each, not by their
     * pixels.
     */
    private fun flagOf(view: View, id: Int) = shadowOf(view.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun homeShowsServerFetchedFromReplacementServer() {
        val server = TestSupport.startServer()
        try {
            val home = Robolectric.buildActivity(HomePageActivity::class.java).setup()
            val name = home.get().findViewById<TextView>(R.id.server_name)
            // The fetch runs off the main thread, so idleUntil alternates looper runs with real
            // sleeps. A non-blank name means a server has been chosen.
            assertTrue(TestSupport.idleUntil { name.text.isNotBlank() })
            // The expected list is read from stubs/servers.json, relative to the test's working
            // directory.
            val listed = JsonParser.parseString(File("stubs/servers.json").readText()).asJsonObject
                .getAsJsonArray("servers").map { it as JsonObject }
            // single fails if no listed entry, or more than one, carries the shown name.
            val shown = listed.single { it["name"].asString == name.text.toString() }
            // bigCountry is upper-cased with Locale.ROOT before lookup. For example, "de" becomes
            // "DE", the form FlagUtilsTest passes.
            val flag = FlagUtils.getNationalFlag(shown["bigCountry"].asString.uppercase(Locale.ROOT))
            assertEquals(flag, flagOf(home.get().window.decorView, R.id.server_guoqi))
            // Every fetched server is saved, not only the one shown.
            assertEquals(listed.size, App.quickdata.getServerList()!!.size)
            assertEquals(shown["address"].asString, App.quickdata.getDefaultServer()!!.address)
            home.pause().stop().destroy()
        } finally {
            // In finally, so the port is released even when an assertion fails.
            server.stop()
        }
    }

    class Picks {
        val got = ArrayList<QuickEventMessage>()

        @Subscribe
        fun onPick(msg: QuickEventMessage) {
            got.add(msg)
        }
    }

    /**
     * Only address, country, name and delay vary between the saved servers; the ports are fixed.
     */
    private fun saved(address: String, country: String, name: String, delay: Long) = FreeServersBean().apply {
        setAddress(address); setBigCountry(country); setName(name); setUPort("11194"); setTPort("11443"); setDelay(delay)
    }

    /** Each row carries its own server's flag. The rows' list changes on the main thread only. */
    @Test
    fun listShowsSavedServersWithPingDefaultCheckedOwnFlagAndPickPostsChange() {
        val servers = listOf(
            saved("127.0.0.2", "de", "Germany 1", 45),
            saved("127.0.0.3", "jp", "Japan 1", 120),
            saved("127.0.0.1", "us", "United States 1", 350),
        )
        // Seeded before the activity is built, so the list page reads these three servers and row
        // 1 (Japan) is the default.
        App.quickdata.saveServerList(servers)
        App.quickdata.saveDefaultServer(servers[1])
        val picks = Picks()
        EventBus.getDefault().register(picks)
        try {
            val list = Robolectric.buildActivity(ListPageActivity::class.java)
            val changedOn = CopyOnWriteArraySet<Thread>()
            // Swapped in before setup. Each clear or addAll records its thread, so the test can
            // check where the rows' list changes.
            list.get().list = object : ArrayList<FreeServersBean>() {
                override fun clear() = super.clear().also { changedOn += Thread.currentThread() }
                override fun addAll(elements: Collection<FreeServersBean>) = super.addAll(elements).also { changedOn += Thread.currentThread() }
            }
            list.setup()
            val rows = list.get().findViewById<RecyclerView>(R.id.recyclerView)
            assertTrue(TestSupport.idleUntil { rows.childCount == servers.size })
            // Robolectric runs the main looper on the test thread, so a set holding only that
            // thread means no background thread touched the list.
            assertEquals(setOf(Thread.currentThread()), changedOn)
            for ((i, server) in servers.withIndex()) {
                val row = rows.getChildAt(i)
                assertEquals(server.name, row.findViewById<TextView>(R.id.tv_name).text.toString())
                // The ping text is the delay with "ms" appended. For example, 45 becomes "45ms".
                assertEquals("${server.delay}ms", row.findViewById<TextView>(R.id.tv_ping).text.toString())
                assertEquals(FlagUtils.getNationalFlag(server.bigCountry!!.uppercase(Locale.ROOT)), flagOf(row, R.id.iv_flag))
                // Only the default server's row shows the selected drawable.
                assertEquals(if (i == 1) R.drawable.selected else R.drawable.select, flagOf(row, R.id.iv_check))
            }

            // Row 0 is Germany at 127.0.0.2. The click must post exactly one CHANGE_SEVER message
            // carrying that server and must finish the page.
            rows.getChildAt(0).performClick()
            assertEquals(State.CHANGE_SEVER, picks.got.single().state)
            assertEquals("127.0.0.2", picks.got.single().vpnModel!!.address)
            assertTrue(list.get().isFinishing)
            list.pause().stop().destroy()
        } finally {
            // Unregistered in finally, so later tests' posts do not reach this subscriber.
            EventBus.getDefault().unregister(picks)
        }
    }
}
