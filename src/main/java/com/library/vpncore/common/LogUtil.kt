/*
 * Writes Android log lines, splitting long messages into 2000-character chunks and prefixing each
 * chunk with the calling method name and its (File:line) location from the current stack trace.
 * Two object-wide settings, an on/off switch and a default tag, are shared by every call. The
 * single-argument methods use the default tag, while the two-argument ones take an explicit tag
 * but still obey the switch. Each level (i, d, e) repeats the same chunking loop and differs only
 * in the Log priority.
 */
package com.library.vpncore.common

import android.util.Log

/**
 * # 工具-日志工具
 * 1. 默认开启日志,tag是mvvm_vpn
 *
 */
object LogUtil {
    /**
     * Each Log call carries at most this many characters of the message, and the chunk's end bound
     * moves forward by this amount per chunk.
     */
    private const val MAX_LENGTH = 2000 // 日志一行最大显示的字符个数
    const val TAG_VPN = "mvvm_vpn"      //vpn库的tag
    const val TAG_AD = "mvvm_ad"
    const val TAG_EVENT = "mvvm_event"
    private const val TAG_NET = "mvvm_net"
    /**
     * Tag used by the one-argument i, d and e, and replaced only by the two-argument setIsLog.
     */
    private var logTag = TAG_VPN        // 默认TAG
    /**
     * Checked at the start of every log method, including those with an explicit tag, and when
     * false nothing is written and the stack is not read.
     */
    private var logEnabled = true     // 日志是否开启
    fun setIsLog(isLog: Boolean) {
        logEnabled = isLog
    }

    /**
     * Sets the switch and the default tag together, whereas the one-argument form leaves the tag
     * unchanged.
     */
    fun setIsLog(isLog: Boolean, tag: String) {
        logTag = tag
        logEnabled = isLog
    }

    /**
     * Each pass prints msg[start, max_str_length) while the text still runs past max_str_length,
     * then prints the tail and stops. A 4500-character message gives lines for 0–2000, 2000–4000
     * and 4000–4500, and an empty message still prints one line holding only the prefix.
     */
    fun i(msg: String) {    //信息太长,分段打印
        if (logEnabled) {
            // Fetched once, so every chunk of the message carries the same caller location.
            val infos = getAutoJumpLogInfos()
            val length = msg.length
            var max_str_length = MAX_LENGTH
            var i = 0
            var start = 0
            // The counter grows only on full chunks, so after 100 of them (200,000 characters) the
            // loop ends and any remaining text is not printed.
            while (i < 100) { //最多循环100次
                if (length > max_str_length) {
                    Log.i(logTag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            max_str_length
                        )
                    )
                    i++
                    start = max_str_length
                    //剩下的文本还是大于规定长度
                    max_str_length += MAX_LENGTH
                } else {
                    // Reached when the rest fits within the current bound, and for a message of
                    // exactly 2000 characters this is the only line printed.
                    Log.i(logTag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            length
                        )
                    )
                    break
                }
            }
        }
    }

    /**
     * Same chunking as i(msg), but the lines go under the given tag instead of logTag.
     */
    fun i(tag: String, msg: String) {    //信息太长,分段打印
        if (logEnabled) {
            val infos = getAutoJumpLogInfos()
            val length = msg.length
            var max_str_length = MAX_LENGTH
            var i = 0
            var start = 0
            while (i < 100) { //最多循环100次
                if (length > max_str_length) {
                    Log.i(tag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            max_str_length
                        )
                    )
                    i++
                    start = max_str_length
                    //剩下的文本还是大于规定长度
                    max_str_length += MAX_LENGTH
                } else {
                    Log.i(tag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            length
                        )
                    )
                    break
                }
            }
        }
    }

    /**
     * Debug-priority copy of i(msg), with the same chunks, prefix and 100-chunk limit under
     * logTag.
     */
    fun d(msg: String) {    //信息太长,分段打印
        if (logEnabled) {
            val infos = getAutoJumpLogInfos()
            val length = msg.length
            var max_str_length = MAX_LENGTH
            var i = 0
            var start = 0
            while (i < 100) { //最多循环100次
                if (length > max_str_length) {
                    Log.d(logTag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            max_str_length
                        )
                    )
                    i++
                    start = max_str_length
                    //剩下的文本还是大于规定长度
                    max_str_length += MAX_LENGTH
                } else {
                    Log.d(logTag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            length
                        )
                    )
                    break
                }
            }
        }
    }

    /**
     * Debug-priority copy of i(tag, msg), using the passed tag.
     */
    fun d(tag: String, msg: String) {    //信息太长,分段打印
        if (logEnabled) {
            val infos = getAutoJumpLogInfos()
            val length = msg.length
            var max_str_length = MAX_LENGTH
            var i = 0
            var start = 0
            while (i < 100) { //最多循环100次
                if (length > max_str_length) {
                    Log.d(tag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            max_str_length
                        )
                    )
                    i++
                    start = max_str_length
                    //剩下的文本还是大于规定长度
                    max_str_length += MAX_LENGTH
                } else {
                    Log.d(tag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            length
                        )
                    )
                    break
                }
            }
        }
    }

    /**
     * Error-priority copy of i(msg), under logTag.
     */
    fun e(msg: String) {    //信息太长,分段打印
        if (logEnabled) {
            val infos = getAutoJumpLogInfos()
            val length = msg.length
            var max_str_length = MAX_LENGTH
            var i = 0
            var start = 0
            while (i < 100) { //最多循环100次
                if (length > max_str_length) {
                    Log.e(logTag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            max_str_length
                        )
                    )
                    i++
                    start = max_str_length
                    //剩下的文本还是大于规定长度
                    max_str_length += MAX_LENGTH
                } else {
                    Log.e(logTag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            length
                        )
                    )
                    break
                }
            }
        }
    }

    /**
     * Error-priority copy of i(tag, msg), using the passed tag.
     */
    fun e(tag: String, msg: String) {    //信息太长,分段打印
        if (logEnabled) {
            val infos = getAutoJumpLogInfos()
            val length = msg.length
            var max_str_length = MAX_LENGTH
            var i = 0
            var start = 0
            while (i < 100) { //最多循环100次
                if (length > max_str_length) {
                    Log.e(tag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            max_str_length
                        )
                    )
                    i++
                    start = max_str_length
                    //剩下的文本还是大于规定长度
                    max_str_length += MAX_LENGTH
                } else {
                    Log.e(tag, infos[1] + infos[2] + " --->> " + msg.substring(
                            start,
                            length
                        )
                    )
                    break
                }
            }
        }
    }


    /**
     * 通过堆栈信息打印出代码的定位信息
     * @return
     */
    private fun getAutoJumpLogInfos(): Array<String> {
        // Slot 0 gets the caller's simple class name, slot 1 its method name and slot 2 its
        // (File:line) text, and the log methods print only slots 1 and 2.
        val infos = arrayOf("", "", "")
        val elements = Thread.currentThread().stackTrace
        // Frame 4 is a fixed depth: it counts the frames of the stack call, this helper and the
        // public log method, so it is the log method's caller. Adding or removing a call between
        // the public log method and here changes which frame is reported.
        val callSimpleClassName = elements[4].className
        .substring(elements[4].className.lastIndexOf(".") + 1)
        // Holds the class name after the last dot, e.g. Foo for a.b.Foo, and with no dot
        // lastIndexOf gives -1, so the whole name is kept.
        infos[0] = callSimpleClassName
        val callMethodName = elements[4].methodName
        infos[1] = callMethodName
        // Gives text such as (Main.kt:42) from the frame's file name and line number.
        infos[2] = "(" + elements[4].fileName + ":" + elements[4].lineNumber + ")"
        return infos
    }
}
