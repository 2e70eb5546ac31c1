/*
 * Stores the ad configuration and a click record as JSON strings in the default MMKV store, under
 * "adConfig" and "clickRecord". Saves serialize with Gson and overwrite the key. Reads parse the
 * stored string and fall back to a default when nothing is stored.
 */
package com.ixdevo.ad.utli

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixdevo.ad.bean.DefaultConfig
import com.ixdevo.ad.model.AdConfig
import com.tencent.mmkv.MMKV
import java.lang.reflect.Modifier

fun saveAdConfig(config: AdConfig) {
    val mmkv = MMKV.defaultMMKV();
    mmkv.removeValueForKey("adConfig");

    LogUtil.e("dev vm.adConfig3" + config)

    // Transient fields are left out of the stored JSON, so getAdConfig does not restore them.
    val gson = GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create()
    val data = gson.toJson(config)
    LogUtil.e("dev saveAdConfig data = " + data)
    mmkv.putString("adConfig", data).apply()
}

fun getAdConfig():AdConfig{
    val mmkv = MMKV.defaultMMKV();
    val data = mmkv.getString("adConfig", "")
    val adConfig = if (data != null && !TextUtils.isEmpty(data)) {
        val gson = Gson()
        gson.fromJson(data, AdConfig::class.java)
    } else {
        // 在广告加载前，显示配置（用的本地保存的）；本地没有时，用内置的
        DefaultConfig.getConfig()
    }
    return adConfig
}

fun getClickRecord(): Map<String, ArrayList<String>> {
    var clickRecordModel: Map<String, ArrayList<String>> = HashMap()
    val mmkv = MMKV.defaultMMKV();
    val data = mmkv.getString("clickRecord", "")
    if (data != null && !TextUtils.isEmpty(data)) {
        val gson = Gson()
        try {
            // The target type is the runtime class of the empty map (HashMap), so Gson reads into
            // a plain HashMap. If parsing throws, the message is logged and the empty map is
            // returned.
            clickRecordModel = gson.fromJson(data, clickRecordModel.javaClass)
        } catch (e: Exception) {
            e.localizedMessage?.let { LogUtil.e(it) }
        }
    }
    return clickRecordModel
}

fun saveClickRecord(recordModel: Map<String, ArrayList<String>>) {
    val gson = Gson()
    val data = gson.toJson(recordModel)
    val mmkv = MMKV.defaultMMKV();
    mmkv.putString("clickRecord", data).apply()
}
