/*
 * Writes Android log lines behind a global on/off switch and prefixes each line with the caller's
 * method and source position. Each i, d and e overload works the same way, with or without an
 * explicit tag. It reads the calling stack frame, cuts the message into MAX_LENGTH-character
 * chunks and writes one log line per chunk. The switch and the default tag live in this singleton,
 * so a setIsLog call affects every later log call.
 */
package com.ixdevo.ad.utli

import android.util.Log

object LogUtil {
    /**
     * Default tag for the one-argument i, d and e; the two-argument setIsLog replaces it.
     */
    private var TAG = "mvvm_log"

    /**
     * When false, every i, d and e call returns without reading the stack or calling Log.
     */
    private var IS_LOG = true

    //ログの出力を制御するか。trueログの印刷、false印刷なし。
    fun setIsLog(isLog: Boolean) {
        IS_LOG = isLog
    }

    //1．ログの出力を制御するか。trueログの印刷、// false印刷なし。
    //2．アプリごとにTAGを設定します。他のアプリのログと混乱しないでください。
    fun setIsLog(isLog: Boolean, tag: String) {
        TAG = tag
        IS_LOG = isLog
    }

    private const val TAG_NET = "mvvm_net"

    /**
     * Public tags for callers to pass to the two-argument overloads.
     */
    const val TAG_AD = "mvvm_ad"

    const val TAG_VPN = "mvvm_vpn"

    const val TAG_EVENT = "mvvm_event"


    /**
     * Chunking uses a sliding [start, end) window. A 4500-character message is logged as 0–2000,
     * 2000–4000, then 4000–4500, and the loop stops. An empty message still yields one line
     * holding only the prefix.
     */
    fun i(msg: String) {//情報メッセージ上位2000段階で表示出来ないサイズは後ろの段階に移行出来る
        if (IS_LOG) {
            val arr = getAutoJumpLogInfos()//定位信息
            var start = 0
            var end = MAX_LENGTH;
            // At most 100 iterations, so only the first 100 chunks (200,000 characters) of a
            // longer message are logged.
            for (i in 0..99) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (msg.length > end) {
                    // The prefix is the caller's method name plus "(File:line)". It is repeated on
                    // every chunk so each line can be traced on its own.
                    Log.i(TAG, arr[1] + arr[2] + " --->> " + msg.substring(start, end));
                    start = end;
                    end = end + MAX_LENGTH;
                } else {
                    Log.i(TAG, arr[1] + arr[2] + " --->> " + msg.substring(start, msg.length));
                    break;
                }
            }
        }
    }

    /**
     * Same chunking as i(msg) but logs under the given tag instead of TAG.
     */
    fun i(tag: String, msg: String) {//情報メッセージ上位2000段階で表示出来ないサイズは後ろの段階に移行出来る
        if (IS_LOG) {
            val arr = getAutoJumpLogInfos()//定位信息
            var start = 0
            var end = MAX_LENGTH;
            for (i in 0..99) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (msg.length > end) {
                    Log.i(tag, arr[1] + arr[2] + " --->> " + msg.substring(start, end));
                    start = end;
                    end = end + MAX_LENGTH;
                } else {
                    Log.i(tag, arr[1] + arr[2] + " --->> " + msg.substring(start, msg.length));
                    break;
                }
            }
        }
    }

    /**
     * Debug-level counterpart of i(msg), with the same chunking and prefix.
     */
    fun d(msg: String) {//デバッグメッセージ上位2000段階で表示出来ないサイズは後ろの段階に移行出来る
        if (IS_LOG) {
            val arr = getAutoJumpLogInfos()//定位信息
            var start = 0
            var end = MAX_LENGTH;
            for (i in 0..99) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (msg.length > end) {
                    Log.d(TAG, arr[1] + arr[2] + " --->> " + msg.substring(start, end));
                    start = end;
                    end = end + MAX_LENGTH;
                } else {
                    Log.d(TAG, arr[1] + arr[2] + " --->> " + msg.substring(start, msg.length));
                    break;
                }
            }
        }
    }

    /**
     * Debug level, caller-supplied tag.
     */
    fun d(tag: String, msg: String) {//デバッグメッセージ上位2000段階で表示出来ないサイズは後ろの段階に移行出来る
        if (IS_LOG) {
            val arr = getAutoJumpLogInfos()//定位信息
            var start = 0
            var end = MAX_LENGTH;
            for (i in 0..99) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (msg.length > end) {
                    Log.d(tag, arr[1] + arr[2] + " --->> " + msg.substring(start, end));
                    start = end;
                    end = end + MAX_LENGTH;
                } else {
                    Log.d(tag, arr[1] + arr[2] + " --->> " + msg.substring(start, msg.length));
                    break;
                }
            }
        }
    }

    /**
     * Error-level counterpart of i(msg), with the same chunking and prefix.
     */
    fun e(msg: String) {//エラーメッセージ上位2000段階で表示出来ないサイズは後ろの段階に移行出来る
        if (IS_LOG) {
            val arr = getAutoJumpLogInfos()//定位信息
            var start = 0
            var end = MAX_LENGTH;
            for (i in 0..99) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (msg.length > end) {
                    Log.e(TAG, arr[1] + arr[2] + " --->> " + msg.substring(start, end));
                    start = end;
                    end = end + MAX_LENGTH;
                } else {
                    Log.e(TAG, arr[1] + arr[2] + " --->> " + msg.substring(start, msg.length));
                    break;
                }
            }
        }
    }

    /**
     * Error level, caller-supplied tag.
     */
    fun e(tag: String, msg: String) {//エラーメッセージ上位2000段階で表示出来ないサイズは後ろの段階に移行出来る
        if (IS_LOG) {
            val arr = getAutoJumpLogInfos()//定位信息
            var start = 0
            var end = MAX_LENGTH;
            for (i in 0..99) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (msg.length > end) {
                    Log.e(tag, arr[1] + arr[2] + " --->> " + msg.substring(start, end));
                    start = end;
                    end = end + MAX_LENGTH;
                } else {
                    Log.e(tag, arr[1] + arr[2] + " --->> " + msg.substring(start, msg.length));
                    break;
                }
            }
        }
    }

    fun showHttpHeaderLog(message: String) {
    }

    fun showHttpLog(message: String) {
    }

    fun showHttpApiLog(message: String) {
    }

    /**
     * Returns [simple class name, method name, "(File:line)"] from the current thread's stack; the
     * log methods use only the last two entries.
     */
    private fun getAutoJumpLogInfos(): Array<String> {//日志信息定位
        val logInfoStr = arrayOf("", "", "")
        var stackTrace = Thread.currentThread().stackTrace
        // Index 4 is read as the frame of the code that called i, d or e. This works only if this
        // method is called directly from those methods; adding a wrapper layer would shift which
        // frame is reported.
        logInfoStr[0] =
            stackTrace[4].className.substring(stackTrace[4].className.lastIndexOf(".") + 1)
        logInfoStr[1] = stackTrace[4].methodName
        logInfoStr[2] =
            "(" + stackTrace[4].fileName + ":" + stackTrace[4].lineNumber + ")"
        return logInfoStr
    }

    private const val MAX_LENGTH = 2000
}
