/*
 * Wraps one private SharedPreferences file, named by the caller, and stores app state under the
 * companion-object keys. Scalars go through putValues, which writes only String, Int, Long and
 * Boolean values. Server entries and the server list are saved as JSON text and read back with a
 * matching Gson setup. Readers fall back to fixed defaults: an empty string, -1, or the given
 * boolean. Server readers return null when nothing parses.
 */
package com.ixdevo.smart_base

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ixdevo.quick_http.ServerBean.DataBean.FreeServersBean

import java.lang.reflect.Modifier

class SuperBSData(context: Context, fileName: String) {
    /**
     * 什么类都能装的容器
     */
    class ContentValue(var key: String, var value: Any)


    var sharedPreferences: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    /**
     * Each value is committed as soon as it is put; values of any other type, such as Float, are
     * skipped without error.
     */
    fun putValues(vararg contentValues: ContentValue) {
        val editor = sharedPreferences.edit()
        for (contentValue in contentValues) {
            if (contentValue.value is String) {
                editor.putString(contentValue.key, contentValue.value.toString()).commit()
            }
            if (contentValue.value is Int) {
                editor.putInt(contentValue.key, Integer.parseInt(contentValue.value.toString())).commit()
            }
            if (contentValue.value is Long) {
                editor.putLong(contentValue.key, java.lang.Long.parseLong(contentValue.value.toString())).commit()
            }
            if (contentValue.value is Boolean) {
                editor.putBoolean(contentValue.key, java.lang.Boolean.parseBoolean(contentValue.value.toString())).commit()
            }
        }
    }

    fun getString(key: String?): String? {
        // A missing key reads as an empty string, which setUUID relies on to detect that no id
        // exists.
        return sharedPreferences.getString(key, "")
    }

    fun getBoolean(key: String?, defValue: Boolean?): Boolean {
        // defValue is the default for a missing key and must not be null.
        return sharedPreferences.getBoolean(key, defValue!!)
    }

    /**
     * Missing int and long keys both read as -1.
     */
    fun getInt(key: String?): Int {
        return sharedPreferences.getInt(key, -1)
    }

    fun getLong(key: String?): Long {
        return sharedPreferences.getLong(key, -1)
    }

    fun clear() {
        sharedPreferences.edit().clear().commit()
    }

    companion object {
        /***
         *
         * 服务器列表
         * 得知是否使用过
         * uuid
         * 默认服务器(配置)
         * 当前服务器(连接)
         */

        var DEFAULT = 0

        var MMKV_BASE = "MMKV_BASE_VP"


        var IS_USED = 1
        var IS_NEW_USER = "IS_NEW_USER"
        var IS_USED_ONE_DAY = "IS_USED_ONE_DAY"

        var UUID = "UUID"
        var DEFAULT_SERVER = "DEFAULT_SERVER"
        var CONNECTION_SERVER = "CONNECTION_SERVER"
        var SERVER_LIST = "SERVER_LIST"
        var Referrer_Url = "Referrer_Url"
        var isOrganic = "isOrganic"

    }

    // Stores the first-use time once; an unset value reads as -1
    fun setUserUsedTime() {
        // Example: unset reads -1, so the first call stores the current millis; later calls see a
        // positive value and keep it.
        if (getUserUsedTime() <= 0L) {
            putValues(ContentValue(IS_USED_ONE_DAY, System.currentTimeMillis()))
        }
    }

    private fun getUserUsedTime(): Long {
        return getLong(IS_USED_ONE_DAY)
    }

    fun getNewUserUsedOneDay(): String? {
        val firstUseTime = getUserUsedTime()
        // Compares now with the stored first-use time, which is -1 if setUserUsedTime never ran,
        // and labels old_user when SuperBSUtils.isMoreThanOneDay says so, otherwise new_user.
        return if (SuperBSUtils.isMoreThanOneDay(System.currentTimeMillis(), firstUseTime)) {
            SuperConstant.old_user
        } else {
            SuperConstant.new_user
        }
    }

    fun isOldUser(): Boolean {
        // Reads the flag setOldUser writes under IS_NEW_USER; false until then.
        return getBoolean(IS_NEW_USER, false)
    }

    fun setOldUser() {
        putValues(ContentValue(IS_NEW_USER, true))
    }


    fun setUUID() {
        // Only an absent id (read as empty) gets a random one, so the id stays fixed once made.
        if (getUUID()!!.isEmpty()) {
            putValues(ContentValue(UUID, java.util.UUID.randomUUID().toString()))
        }
    }


    fun getUUID(): String? {
        return getString(UUID)
    }


    fun saveDefaultServer(vpnModel: FreeServersBean?) {
        // Transient fields are left out, and readers build the same Gson so saved and loaded
        // shapes agree. A null entry is saved as the text null and reads back as null.
        val gson = GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create()
        putValues(ContentValue(DEFAULT_SERVER, gson.toJson(vpnModel)))
    }


    fun getDefaultServer(): FreeServersBean? {
        val string = getString(DEFAULT_SERVER)
        val gson = GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create()
        var freeServersBean: FreeServersBean? = null
        try {
            // Malformed JSON throws and is swallowed, leaving null.
            freeServersBean = gson.fromJson(string, FreeServersBean::class.java)
        } catch (e: Exception) {


        }
        return freeServersBean
    }


    fun saveServerList(servers: List<FreeServersBean?>) {
        val gson: Gson = GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create()
        putValues(ContentValue(SERVER_LIST, gson.toJson(servers)))
    }

    fun getServerList(): List<FreeServersBean>? {
        val string = getString(SERVER_LIST)
        val gson = GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create()
        var freeServersBean: List<FreeServersBean>? = null
        try {
            // The TypeToken keeps the element type, so items come back as FreeServersBean rather
            // than generic maps.
            freeServersBean = gson.fromJson(string, object : TypeToken<List<FreeServersBean?>?>() {}.type)
        } catch (e: Exception) {


        }
        return freeServersBean
    }


    fun saveConnectionServer(vpnModel: FreeServersBean?) {
        // Same encoding as saveDefaultServer, kept under its own key so the connected server and
        // the default server can differ.
        val gson = GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create()
        putValues(ContentValue(CONNECTION_SERVER, gson.toJson(vpnModel)))
    }


    fun getConnectionServer(): FreeServersBean? {
        val string = getString(CONNECTION_SERVER)
        val gson = GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create()
        var freeServersBean: FreeServersBean? = null
        try {
            freeServersBean = gson.fromJson(string, FreeServersBean::class.java)
        } catch (e: Exception) {


        }
        return freeServersBean
    }

    fun getReferrerUrl(): String? {
        return getString(Referrer_Url)
    }

    fun setReferrerUrl(url: String) {
        putValues(ContentValue(Referrer_Url, url))
    }


    // Whether the user was marked as organic
    fun isOrganic(): Boolean {
        return getBoolean(isOrganic, false)
    }


    fun setOrganic(organic: Boolean) {
        putValues(ContentValue(isOrganic, organic))
    }
    fun getUserSource():String{
        // Maps the isOrganic flag to the organic or no_organic label; unset reads as no_organic.
        return if(isOrganic())SuperConstant.organic else SuperConstant.no_organic
    }
}
