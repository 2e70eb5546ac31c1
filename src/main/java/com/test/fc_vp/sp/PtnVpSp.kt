package com.test.fc_vp.sp

import android.content.Context
import android.content.SharedPreferences

class PtnVpSp(private val context: Context, val name: String = "vnicivp") {


    /**
     * A non-null `b` is stored and returned; null only reads. For example, who = "vpn" uses key
     * "is_running_vpn" and reads false when unset.
     */
    fun isWho(who: String, b: Boolean? = null): Boolean {
        val key = "is_running_${who}"
        return if (b != null) {
            this.setValue(key, b)
            b
        } else {
            this.getBooleanValue(key, false)
        }

    }


    private fun sp(): SharedPreferences = context.getSharedPreferences(
        name,
        Context.MODE_PRIVATE
    )

    fun setValue(key: String, any: Any) {
        val edit: SharedPreferences.Editor = sp().edit()
        when (any) {
            is String -> {
                edit.putString(key, any)
            }
            is Boolean -> {
                edit.putBoolean(key, any)
            }
            is Int -> {
                edit.putInt(key, any)
            }
            is Long -> {
                edit.putLong(key, any)
            }
            is Float -> {
                edit.putFloat(key, any)
            }
            else -> {
                // Other types, Double included, are stored as their string form, so they read back
                // only through getStringValue.
                edit.putString(key, any.toString())
            }
        }

        // apply writes to disk asynchronously; the new value is visible to reads at once.
        edit.apply()
    }

    fun getBooleanValue(key: String, b: Boolean): Boolean {
        return sp().getBoolean(key, b)
    }

    fun getStringValue(key: String, default: String = ""): String {
        // Falls back to `default` if getString returns null.
        return sp().getString(key, default) ?: default
    }

    fun getIntValue(key: String, i: Int): Int {
        return sp().getInt(key, i)
    }

    fun getLongValue(key: String, i: Long): Long {
        return sp().getLong(key, i)
    }

    fun getFloatValue(key: String, i: Float): Float {
        return sp().getFloat(key, i)
    }

    fun clearAll() {
        sp().edit()?.clear()?.apply()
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
