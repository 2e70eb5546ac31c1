/*
 * Loads a set of package names from the app_black_list asset and exposes it as blackList. init
 * uses double-checked locking on the class object, so once a load succeeds no caller reads the
 * asset again, and each trimmed line of the asset becomes one entry.
 */
package com.library.vpncore.util

import android.content.Context
import java.io.IOException

object AppBlackList {

    lateinit var blackList: Set<String>
        private set

    fun init(context: Context) {
        if (!::blackList.isInitialized) {
            synchronized(AppBlackList::class.java) {
                if (!::blackList.isInitialized) {
                    // An empty result leaves blackList uninitialized, so reading it throws and a
                    // later init call tries the asset again.
                    readAllFromAssets(context).takeIf { it.isNotEmpty() }?.let {
                        blackList = it
                    }
                }
            }
        }
    }

    private fun readAllFromAssets(context: Context): Set<String> {
        return try {
            context.assets
                    .open("app_black_list")
                    .use {
                        decryptByte(it.readBytes())
                                .toString(Charsets.UTF_8)
                                .split("\n")
                                .map { pkg -> pkg.trim() }
                                .toSet()
                    }
        } catch (e: IOException) {
            e.printStackTrace()
            setOf()
        }
    }

    private fun decryptByte(src: ByteArray) = src

}
