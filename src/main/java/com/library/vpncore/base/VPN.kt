/*
 * Defines the contract each VPN engine implements and the shared vocabulary around it: a
 * connection state enum with query helpers, listener callbacks for state, traffic and events, and
 * a connection record. An engine is attached to a VpnStatusService, given its connection list,
 * then connected, and later disconnected with a VPNState as the reason. Lists of ConnectionInfo
 * can be saved as a JSON array string and read back, and unreadable input yields an empty list.
 */
package com.library.vpncore.base

import com.library.vpncore.VpnStatusService
import com.library.vpncore.bean.Connection

import org.json.JSONArray
import org.json.JSONObject

interface VPN {

    val type: VpnType

    suspend fun connect()

    /**
     * The reason is typed as VPNState, which also holds the names found in Disconnected plus
     * CHANGE_SERVER.
     */
    suspend fun disconnect(reason: VPNState)

    suspend fun onAttach(vpnService: VpnStatusService)

    suspend fun onDetach()

    fun setConnection(connections: List<Connection>)

    val isActive: Boolean

    enum class Disconnected {
        TOTAL_TIME_OUT,
        TIMEOUT,
        CANCEL,
        REFRESH,
        HAND,
        NONE,
    }

    enum class VPNState {

        CONNECTED,
        CONNECTING,
        CONNECT_FAIL,
        CONNECT_CANCEL,
        DISCONNECTING,
        NOT_CONNECTED,

        /**
         * From here the entries repeat the Disconnected names, and none of the helpers below
         * returns true for them.
         */
        TOTAL_TIME_OUT,
        TIMEOUT,
        CANCEL,
        REFRESH,
        HAND,
        NONE,
        CHANGE_SERVER;

        fun isActive(): Boolean = this == CONNECTED || this == CONNECTING

        fun isConnecting(): Boolean = this == CONNECTING

        fun isDisconnecting(): Boolean = this == DISCONNECTING

        fun isConnected(): Boolean = this == CONNECTED

        /**
         * Only NOT_CONNECTED and CONNECT_FAIL count as idle; CONNECT_CANCEL and DISCONNECTING do
         * not.
         */
        fun isIdle(): Boolean = this == NOT_CONNECTED || this == CONNECT_FAIL
    }

    fun interface VPNStateListener {
        fun onStateChange(state: VPNState)
    }

    interface ByteCountListener {
        /**
         * @param speedIn 实时网络下载速度
         * @param speedOut 实时网络上传速度
         */
        fun onByteCountChange(
            flowIn: Long,
            flowOut: Long,
            speedIn: Long,
            speedOut: Long
        )
    }

    /**
     * Sealed, so a when over Event can cover every case without an else branch.
     */
    sealed interface Event {
        object ConnectCancel : Event
        object ConnectStart : Event
        object Connected : Event

        data class ConnectedToDisconnect(
            val fromUser: Boolean
        ) : Event

        data class MaxFlow(
            val maxVpnFlow: Long,
            val flowIn: Long,
            val flowOut: Long
        ) : Event

        data class MaxTime(
            val maxVpnTimeMillis: Long
        ) : Event
    }

    fun interface EventListener {
        fun onReceiveEvent(event: Event)
    }

    /**
     * timeStamp defaults to the wall-clock milliseconds at construction, and fromJson restores the
     * saved value instead.
     */
    data class ConnectionInfo(
        val server: String,
        val port: String,
        val type: VpnType,
        val isUseUdp: Boolean,
        val duration: Long,
        val isSuccess: Boolean,
        val timeStamp: Long = System.currentTimeMillis(),
    ) {
        companion object {

            /**
             * Writes each item as an object with seven keys and stores type as its lowercased
             * name, so two items give a two-object array string.
             */
            fun toJson(connectInfoList: List<ConnectionInfo>): String {
                val jsonList = connectInfoList.map { info ->
                    JSONObject().apply {
                        put("server", info.server)
                        put("port", info.port)
                        put("type", info.type.type)
                        put("isUseUdp", info.isUseUdp)
                        put("duration", info.duration)
                        put("isSuccess", info.isSuccess)
                        put("timeStamp", info.timeStamp)
                    }
                }
                return JSONArray(jsonList).toString()
            }

            /**
             * Any failure, such as bad JSON or a missing or mistyped key, drops every item and
             * returns an empty list, never a partial one.
             */
            fun fromJson(json: String): List<ConnectionInfo> {
                return try {
                    val jsonArray = JSONArray(json)
                    val resultList = ArrayList<ConnectionInfo>(jsonArray.length())
                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.getJSONObject(i)
                        resultList.add(
                            ConnectionInfo(
                                server = obj.getString("server"),
                                port = obj.getString("port"),
                                type = VpnType(obj.getString("type")),
                                isUseUdp = obj.getBoolean("isUseUdp"),
                                duration = obj.getLong("duration"),
                                isSuccess = obj.getBoolean("isSuccess"),
                                timeStamp = obj.getLong("timeStamp")
                            )
                        )
                    }
                    resultList
                } catch (e: Exception) {
                    emptyList()
                }
            }
        }
    }
}
