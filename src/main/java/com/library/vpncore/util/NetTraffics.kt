package com.library.vpncore.util

import android.content.Context
import android.content.res.Resources
import android.net.TrafficStats
import com.library.vpncore.base.R
import com.library.vpncore.common.VpnScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * # 工具-流量统计
 * While started, reads the device's traffic once a second and reports to the listeners the bytes
 * since start and the bytes of the last second.
 */
class NetTraffics {

    interface ByteCountListener {
        fun updateByteCount(bytesIn: Long, bytesOut: Long, diffIn: Long, diffOut: Long)
    }

    private val listeners = mutableListOf<ByteCountListener>()
    private var job: Job? = null

    fun addByteCountListener(listener: ByteCountListener) {
        listeners.add(listener)
    }

    /**
     * Starting again restarts the count from zero.
     */
    fun start() {
        stop()
        val startIn = TrafficStats.getTotalRxBytes()
        val startOut = TrafficStats.getTotalTxBytes()
        job = VpnScope.launch {
            var lastIn = startIn
            var lastOut = startOut
            while (isActive) {
                delay(1000)
                val curIn = TrafficStats.getTotalRxBytes()
                val curOut = TrafficStats.getTotalTxBytes()
                listeners.forEach {
                    it.updateByteCount(curIn - startIn, curOut - startOut, curIn - lastIn, curOut - lastOut)
                }
                lastIn = curIn
                lastOut = curOut
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    companion object {
        /**
         * A speed is shown in bits per second with steps of 1000, a volume in bytes with steps of
         * 1024, e.g. 1536 bytes give "1.5 kB", and 1536 bytes/s give "12.3 kbit/s".
         */
        fun humanReadableByteCount(bytes: Long, speed: Boolean, res: Resources): String {
            val unit = if (speed) 1000.0 else 1024.0
            var number = if (speed) bytes * 8.0 else bytes.toDouble()
            // 0 and below stay in the smallest unit; GB and Gbit/s are the largest.
            var exp = 0
            while (number >= unit && exp < 3) {
                number /= unit
                exp++
            }
            val id = if (speed) {
                when (exp) {
                    0 -> R.string.bits_per_second
                    1 -> R.string.kbits_per_second
                    2 -> R.string.mbits_per_second
                    else -> R.string.gbits_per_second
                }
            } else {
                when (exp) {
                    0 -> R.string.volume_byte
                    1 -> R.string.volume_kbyte
                    2 -> R.string.volume_mbyte
                    else -> R.string.volume_gbyte
                }
            }
            return res.getString(id, number.toFloat())
        }

        /**
         * The connected notification's text: totals and speeds in and out.
         */
        fun getNetStat(context: Context, flowIn: Long, flowOut: Long, speedIn: Long, speedOut: Long): String {
            val res = context.resources
            return context.getString(
                R.string.statusline_bytecount,
                humanReadableByteCount(flowIn, false, res),
                humanReadableByteCount(speedIn, true, res),
                humanReadableByteCount(flowOut, false, res),
                humanReadableByteCount(speedOut, true, res)
            )
        }
    }
}
