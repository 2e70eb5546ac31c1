package com.ixdevo.smart_base

import com.ixdevo.hubpro.App
import com.ixdevo.hubpro.HomePageActivity
import com.ixdevo.hubpro.TestSupport
import com.ixdevo.quick_http.ServerBean.DataBean.FreeServersBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules the server list fetch rests on: ping, pick, ports, the stored list and the failed fetch. */
@RunWith(RobolectricTestRunner::class)
class ServerRulesTest {
    private val vm = SuperBSViewModel()
    private fun server(delay: Long = 0, address: String? = null) =
        FreeServersBean().apply { this.delay = delay; this.address = address }

    @Test
    fun pingReadsTheAvgOfTheSummaryLine() {
        // loopback answers: the integer part of "rtt min/avg/max/mdev = a/b/c/d ms"; 900 means no summary line
        assertTrue(vm.getPing(server(address = "127.0.0.1")) in 0 until 900)
        // never passed to ping as an option: like an empty address, it gives 900, as an unreachable server does
        assertEquals(900L, vm.getPing(server(address = "-V")))
    }

    /** A server that cannot be pinged sorts after one that answers. */
    @Test
    fun unpingedServerSortsAfterAnsweringOne() {
        val unpinged = server(address = "").apply { bigCountry = "de" }
        val answering = server(address = "127.0.0.1")
        vm.startPingBest(arrayListOf(unpinged, answering))
        assertTrue(TestSupport.idleUntil { vm.bestList.value != null })
        assertEquals(listOf(answering, unpinged), vm.bestList.value)
    }

    @Test
    fun firstRatePicksAtRandomWithin20PercentOfTheBest() {
        val sorted = arrayListOf(server(50), server(60), server(61), server(100))
        assertEquals(setOf(50L, 60L), (1..200).map { vm.getFirstRate(sorted).delay }.toSet())
    }

    @Test
    fun quickPortListsUdpThenTcpPortsThen4500() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).get()
        val quickPort = HomePageActivity::class.java.getDeclaredMethod("quickPort").apply { isAccessible = true }
        fun ports(u: String, t: String): Any {
            home.quickBean = server().apply { uPort = u; tPort = t }
            return quickPort.invoke(home)
        }
        assertEquals("1194,1195,443,4500", ports("1194,1195", "443"))
        assertEquals("443,4500", ports("", "443"))
    }

    @Test
    fun storedServerListKeepsPingAndConnectionMarks() {
        val picked = server(45, "127.0.0.2").apply { uPort = "11194"; isConnected = true; connSuccessTime = 1234L }
        App.quickdata.saveServerList(listOf(picked, server(900, "127.0.0.3")))
        val back = App.quickdata.getServerList()!!
        assertEquals(listOf(45L, 900L), back.map { it.delay })
        assertEquals(listOf("127.0.0.2", "11194", true, 1234L),
            back[0].run { listOf(address, uPort, isConnected, connSuccessTime) })
    }

    @Test
    fun failedFetchGivesTheBuiltInServer() {
        TestSupport.startServer().stop() // the app points at its port, where nothing listens now
        vm.getServer(App.context)
        TestSupport.idleUntil { vm.getServerBeanData().value != null }
        assertEquals(418, vm.requestError.value)
        val fallback = vm.getServerBeanData().value!!.data.freeServers.single()
        assertEquals(listOf("United States 130", "127.0.0.1"), listOf(fallback.name, fallback.address))
    }
}
