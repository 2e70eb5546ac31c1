/*
 * Wraps one named SharedPreferences file with typed getters and a setter that picks the put method
 * by the value's runtime type. The file is fetched from the context on each call. Writes use
 * apply(), so they are visible in memory at once and saved to disk asynchronously.
 */
package com.test.fc_vp.sp

import android.content.Context
import android.content.SharedPreferences

class PtnVpSp(private val context: Context, val name: String = "vnicivp") {


    /**
     * A non-null `value` is stored and returned; null only reads. For example, who = "vpn" uses key
     * "is_running_vpn" and reads false when unset.
     */
    fun isWho(who: String, value: Boolean? = null): Boolean {
        val key = "is_running_${who}"
        return if (value != null) {
            this.setValue(key, value)
            value
        } else {
            this.getBooleanValue(key, false)
        }

    }


    private fun sp(): SharedPreferences = context.getSharedPreferences(
        name,
        Context.MODE_PRIVATE
    )

    fun setValue(key: String, value: Any) {
        val edit: SharedPreferences.Editor = sp().edit()
        when (value) {
            is String -> {
                edit.putString(key, value)
            }
            is Boolean -> {
                edit.putBoolean(key, value)
            }
            is Int -> {
                edit.putInt(key, value)
            }
            is Long -> {
                edit.putLong(key, value)
            }
            is Float -> {
                edit.putFloat(key, value)
            }
            else -> {
                // Any other type is stored as its toString(), so it can only be read back with
                // getStringValue. For example, a Double 1.5 is stored as "1.5".
                edit.putString(key, value.toString())
            }
        }

        edit.apply()
    }

    /**
     * The typed getters throw ClassCastException if the key holds another type, for example when
     * getIntValue reads a key written as a Long.
     */
    fun getBooleanValue(key: String, default: Boolean): Boolean {
        return sp().getBoolean(key, default)
    }

    fun getStringValue(key: String, default: String = ""): String {
        // Falling back to default keeps the result non-null even if the platform call returns
        // null.
        return sp().getString(key, default) ?: default
    }

    fun getIntValue(key: String, default: Int): Int {
        return sp().getInt(key, default)
    }

    fun getLongValue(key: String, default: Long): Long {
        return sp().getLong(key, default)
    }

    fun getFloatValue(key: String, default: Float): Float {
        return sp().getFloat(key, default)
    }

    fun clearAll() {
        sp().edit().clear().apply()
    }

    /**
     * Returns null instead of throwing if reading the preferences fails.
     */
    fun getAll(): Map<String, *>? {
        return try {
            sp().all
        } catch (e: Exception) {
            null
        }
    }
}
