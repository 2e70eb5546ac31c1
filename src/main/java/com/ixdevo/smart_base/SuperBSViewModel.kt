/*
 * Backs a server-picker screen: it fetches a server list by posting a device profile, looks up the
 * public IP and its details, and measures server latency with the system ping. It also picks a
 * fast server at random and reports the current network and Wi-Fi details. Each result goes into
 * its own MutableLiveData, and all three network requests report failures through the shared
 * requestError. startPingBest fills bestList sorted ascending by delay, which is the order
 * getFirstRate expects.
 */
package com.ixdevo.smart_base

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdevo.quick_http.API
import com.ixdevo.quick_http.IpBean
import com.ixdevo.quick_http.IpInfoBean
import com.ixdevo.quick_http.IpInfoPostsClient
import com.ixdevo.quick_http.IpPostsClient
import com.ixdevo.quick_http.PostsClient
import com.ixdevo.quick_http.ServerBean
import com.ixdevo.quick_http.WifiBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class SuperBSViewModel : ViewModel() {
    /**
     * Receives either the server response or, when the request fails, the fallback from
     * getDefaultModel.
     */
    private val serverBeanData = MutableLiveData<ServerBean>()

    fun getServerBeanData(): MutableLiveData<ServerBean> {
        return serverBeanData
    }

    fun getServer(context: Context) {
        viewModelScope.launch { // 启动协程范围
            // 获取设备唯一标识符
            val androidId = Settings.System.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // The body is a flat JSON object describing the device: SDK level, the display
            // language and country of the default locale, the current time in milliseconds and SIM
            // details from SuperBSUtils, with googleAdId sent empty and using set to false.
            val json = JSONObject()
            json.put("packageName", "com.superhub.proxypro")
            json.put("packageVersion", "1")
            json.put("androidFlag", androidId)
            json.put("googleAdId", "")
            json.put("androidNum", Build.VERSION.SDK_INT)
            json.put("language", Locale.getDefault().displayLanguage)
            json.put("position", Locale.getDefault().displayCountry)
            json.put("time", System.currentTimeMillis())
            json.put("simCompany", SuperBSUtils.getSimOperatorName(context))
            json.put("simPosition", SuperBSUtils.getCountryZipCode(context))
            json.put("countryCode", SuperBSUtils.getCountryCode(context))
            json.put("using", false)
            // No observeOn is applied, so these callbacks run on an io thread; that is why every
            // handler here uses postValue instead of assigning value.
            PostsClient.getServerList(json).subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ServerBean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // The error code is posted and a one-server fallback is posted too, so an
                    // observer of the server list still gets data after a failure.
                    override fun onError(e: Throwable) {
                        requestError.postValue(API.Server_Error)
                        serverBeanData.postValue(getDefaultModel())
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(value: ServerBean) {
                        serverBeanData.postValue(value)
                    }
                })
        }

    }


    private val ip = MutableLiveData<IpBean>()
    fun getIp(): MutableLiveData<IpBean> {
        return ip
    }

    fun getIpAddress() {
        viewModelScope.launch {
            // A failure only posts API.Ip_Error; ip keeps whatever value it held before.
            IpPostsClient.ipAddress().subscribeOn(Schedulers.io())
                .subscribe(object : Observer<IpBean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(value: IpBean) {
                        ip.postValue(value)
                    }

                    override fun onError(e: Throwable) {
                        requestError.postValue(API.Ip_Error)
                    }

                    override fun onComplete() {


                    }
                })
        }
    }

    var ipInfo = MutableLiveData<IpInfoBean>()

    /**
     * lang defaults to "us" only when omitted; an explicit null is passed to IpInfoPostsClient
     * unchanged.
     */
    fun getIpInfo(ip: String, lang: String? = "us") {
        viewModelScope.launch {
            IpInfoPostsClient.getIPInfo(ip, lang).subscribeOn(Schedulers.io())
                .subscribe(object : Observer<IpInfoBean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        requestError.postValue(API.IpInfo_Error)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(value: IpInfoBean) {
                        ipInfo.postValue(value)
                    }
                })
        }

    }

    /**
     * Shared by getServer, getIpAddress and getIpInfo, each posting its own API constant, so an
     * observer tells the failing request apart by the value.
     */
    var requestError = MutableLiveData<Int>()

    var bestList = MutableLiveData<List<ServerBean.DataBean.FreeServersBean>>()
    var errorList = MutableLiveData<List<ServerBean.DataBean.FreeServersBean>>()
    private fun launchPing(
        list: ArrayList<ServerBean.DataBean.FreeServersBean>,
        ping: MutableLiveData<List<ServerBean.DataBean.FreeServersBean>>
    ) {
        // The pings run on IO threads; once every one has finished, ping.value is set on the main
        // thread.
        viewModelScope.launch {
            // The ping jobs run in parallel on IO threads and ArrayList is not thread-safe;
            // without the lock, concurrent adds could lose entries or throw.
            val mutex = Mutex()

            val jobs = arrayListOf<Job>()
            // Entries land here in the order their pings finish, not in input order.
            val result = ArrayList<ServerBean.DataBean.FreeServersBean>()
            for (serverBean in list) {
                // Every entry must have a non-null address or this throws. Only empty-address
                // entries with bigCountry "us" are skipped. Other empty-address entries get delay
                // 900.
                if (serverBean.address!!.isEmpty() && serverBean.bigCountry == "us") {
                    continue
                }
                // Each child job is launched in this coroutine's scope, so all servers are pinged
                // at once and the total wait is about that of the slowest ping.
                jobs += launch(Dispatchers.IO) {
                    serverBean.delay = getPing(serverBean)
                    mutex.withLock {
                        result.add(serverBean)
                    }
                }
            }
            jobs.joinAll() // equivalent to jobs.forEach { it.join() }
            // A list of zero or one entries needs no sorting; an empty input, or one where every
            // entry was skipped, still sets an empty list.
            if (result.size > 1) {
                // Sorts ascending by delay, so index 0 is the fastest. Entries that could not be
                // pinged come last with 900.
                result.sortBy { it.delay }
            }
            ping.value = result
        }
    }

    /**
     * Blocks the calling thread while an external ping process runs and its output is read, so it
     * must be called off the main thread, as launchPing does.
     */
    fun getPing(vpnModel: ServerBean.DataBean.FreeServersBean): Long {
        var ping = 900L
        try {
            val address = vpnModel.address
            // Null or empty addresses yield 900, as an unreachable server does. An address
            // starting with "-" would be read by ping as an option, so it is never passed.
            if (address == null || address.isEmpty() || address.startsWith("-")) {
                return ping
            }
            // Arguments are passed as an array, so no shell parses them; -c 1 sends one echo
            // request and -W 1 waits at most one second for the reply.
            val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-W", "1", address))
            val input = BufferedReader(InputStreamReader(process.inputStream))
            while (true) {
                val line = input.readLine() ?: break
                if (line.contains("packet loss")) {
                    val receivedIndex = line.indexOf("received")
                    val percentIndex = line.indexOf("%")
                    val packetLoss = line.substring(receivedIndex + 10, percentIndex + 1)
                }
                if (line.contains("avg")) {
                    // the summary line "rtt min/avg/max/mdev = a/b/c/d ms": take the integer part of avg
                    val startIndex = line.indexOf("/", 20)
                    val endIndex = line.indexOf(".", startIndex)
                    val vPing = line.substring(startIndex + 1, endIndex)
                    ping = vPing.toLong()
                } else {
                    // Every line without "avg" resets the value, so the result is whatever the
                    // last line read set; the parsed average survives only when the summary is the
                    // final line of output.
                    ping = 900
                }
            }
            input.close()
            process.destroy()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ping
    }

    /**
     * The result arrives asynchronously in bestList, sorted ascending by delay.
     */
    fun startPingBest(list: ArrayList<ServerBean.DataBean.FreeServersBean>) {
        launchPing(list, bestList)

    }

    fun getErrorList_2() {

    }


    /**
     * Expects a non-empty list sorted ascending by delay. An empty list throws. Picks at random
     * among servers within 20% of the first one's delay. For a best delay of 50, maxPing is 60.0,
     * and any server at 60 or below can be chosen. The first entry always qualifies, so the
     * candidate list is never empty.
     */
    fun getFirstRate(list: ArrayList<ServerBean.DataBean.FreeServersBean>): ServerBean.DataBean.FreeServersBean {
        val servers = ArrayList<ServerBean.DataBean.FreeServersBean>()
        servers.addAll(list)
        val best = servers[0]
        val maxPing = best.delay * 1.2
        val candidates = ArrayList<ServerBean.DataBean.FreeServersBean>()
        for (bean in servers) {

            if (bean.delay <= maxPing) {

                candidates.add(bean)
            }

        }
        // Shuffling and then taking index 0 picks one candidate uniformly at random.
        Collections.shuffle(candidates)
        return candidates[0]
    }

    val localData = MutableLiveData<List<ServerBean.DataBean.FreeServersBean>>()
    /**
     * The stored list is read from SuperBSData under the given key; the !! throws if getServerList
     * returns null, ending the coroutine before anything is posted.
     */
    fun getLocalData(context: Context) {
        viewModelScope.launch {
            val superBSData = SuperBSData(context, "com.quick.v05_orangevpn")
            val serverList = superBSData.getServerList()
            Log.e("hahahh", "getLocalData: " + serverList!!.size)
            localData.postValue(superBSData.getServerList())
        }
    }

    /**
     * wifi
     */
    val wifiData = MutableLiveData<WifiBean>()
    /**
     * Runs synchronously on the caller's thread and assigns wifiData.value directly, which
     * LiveData allows only on the main thread.
     */
    fun getWifiInfo(context: Context) {
        // The signal figure is not measured: nextInt excludes its upper bound, so this yields
        // "95%" to "98%".
        val signal = "" + Random.nextInt(95, 99)+"%"
        var typeString = "No network"
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The first connected network of Wi-Fi or mobile type, in allNetworks order, decides
            // the label; with none, or on an exception, it stays "No network".
            for (network in connectivityManager.allNetworks) {
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo != null) {
                    if (networkInfo.type == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected) {
                        typeString = "Wifi"
                        break
                    } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected) {
                        typeString = "Mobile network"
                        break
                    }
                }
            }
        } catch (e: Exception) {
        }
        var macAddress = ""

        try {
            // Only the interface named wlan0 is considered; the MAC stays empty if it is absent,
            // has no hardware address, or listing interfaces throws.
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if ("wlan0" == nif.name) {
                    val mac = nif.hardwareAddress
                    if (mac != null) {
                        val buf = StringBuilder()
                        for (b in mac) {
                            // Each byte becomes two uppercase hex digits and a colon, e.g. bytes
                            // 0x02 and 0xAB build "02:AB:", and the trailing colon is then removed
                            // to give "02:AB".
                            buf.append(String.format("%02X:", b))
                        }
                        buf.deleteCharAt(buf.length - 1)
                        macAddress = buf.toString()
                        break
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // "WPA2" is kept below Android S, for security type values not listed in the when, and
        // when reading the Wi-Fi state throws.
        var securityType = "WPA2"
        try {
            val wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val wifiInfo = wifiManager.connectionInfo
                // values of WifiInfo.getCurrentSecurityType()
                when (wifiInfo.currentSecurityType) {
                    WifiInfo.SECURITY_TYPE_OPEN -> {
                        securityType = "OPEN"
                    }
                    WifiInfo.SECURITY_TYPE_WEP -> {
                        securityType = "WEP"
                    }
                    WifiInfo.SECURITY_TYPE_PSK -> {
                        securityType = "PSK"
                    }
                    WifiInfo.SECURITY_TYPE_EAP -> {
                        securityType = "EAP"
                    }
                    WifiInfo.SECURITY_TYPE_SAE -> {
                        securityType = "SAE"
                    }
                    WifiInfo.SECURITY_TYPE_EAP_WPA3_ENTERPRISE_192_BIT -> {
                        securityType = "EAP_WPA3_ENTERPRISE_192_BIT"
                    }
                    WifiInfo.SECURITY_TYPE_OWE -> {
                        securityType = "OWE"
                    }
                    WifiInfo.SECURITY_TYPE_WAPI_PSK -> {
                        securityType = "WAPI_PSK"
                    }
                    WifiInfo.SECURITY_TYPE_WAPI_CERT -> {
                        securityType = "WAPI_CERT"

                    }
                    WifiInfo.SECURITY_TYPE_EAP_WPA3_ENTERPRISE -> {
                        securityType = "EAP_WPA3_ENTERPRISE"
                    }
                    WifiInfo.SECURITY_TYPE_PASSPOINT_R1_R2 -> {
                        securityType = "PASSPOINT_R1_R2"
                    }
                    WifiInfo.SECURITY_TYPE_PASSPOINT_R3 -> {
                        securityType = "PASSPOINT_R3"
                    }
                    else -> {

                    }
                }

            }
        } catch (e: Exception) {
        }

        val wifiBean = WifiBean()

        wifiBean.type = typeString
        wifiBean.signal = signal
        wifiBean.security = securityType
        wifiBean.macAddress = macAddress
        wifiData.value = wifiBean

    }

    /**
     * 获取默认serverBean
     */
    private fun getDefaultModel(): ServerBean {
        // Builds a ServerBean with useLocalTunnel set and a single US entry, whose ports are given
        // as comma-separated lists.
        val dataBean = ServerBean.DataBean()
        dataBean.setUseLocalTunnel(true)
        val serversBean = ServerBean.DataBean.FreeServersBean()
        // Only the host part before the first colon is used, e.g. "example.org:8080" becomes
        // "example.org"; the literal address applies only when API.host is null.
        serversBean.setAddress(API.host?.substringBefore(":") ?: "203.0.113.10")
        serversBean.setBigCountry("us")
        serversBean.setIPort("500,4500")
        serversBean.setName("United States 130")
        serversBean.setRate(0)
        serversBean.setSort(1)
        serversBean.setTPort("110,443,8080")
        serversBean.setUPort("1194,1195,110,443")
        val serversBeanList = ArrayList<ServerBean.DataBean.FreeServersBean>()
        serversBeanList.add(serversBean)
        dataBean.setFreeServers(serversBeanList)
        val serverBean = ServerBean()
        serverBean.setData(dataBean)
        return serverBean
    }

}
