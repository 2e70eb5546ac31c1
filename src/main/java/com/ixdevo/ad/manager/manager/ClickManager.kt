/*
 * Enforces a daily click cap for each ad placement, using click timestamps saved through
 * saveClickRecord and a config entry per placement. shouldShow trims the records to today and
 * returns the configured limit type once the cap is reached, otherwise AdConstants.SHOW_TYPE_HIGH.
 * adClick adds a timestamp and, once the cap is reached, asks AdManager to load the normal
 * interstitial or native ad.
 */
package com.ixdevo.ad.manager.manager

import android.text.TextUtils
import com.ixdevo.ad.bean.AdConstants
import com.ixdevo.ad.utli.LogUtil
import com.ixdevo.ad.utli.getAdConfig
import com.ixdevo.ad.utli.getClickRecord
import com.ixdevo.ad.utli.saveClickRecord

/**
 * 管理广告的点击
 */
object ClickManager {


    /**
     * The records and config are read once, when the object is first used, so later changes to the
     * stored config are not seen here.
     */
    private var clickRecord = getClickRecord().toMutableMap()
    private var clickConfig = getAdConfig().zcleb

    /**
     * 判断是否会限制广告的点击
     */
    fun shouldShow(adPlace: String): Int {
        var maxClickTimes = 0
        var limitShowType = 0

        // An entry of "3.24" gives maxClickTimes 3 and limitShowType 24. An entry of "3" sets
        // maxClickTimes but leaves limitShowType 0, so the result is always 0.
        val clickTimeStr = clickConfig[adPlace]
        if (!TextUtils.isEmpty(clickTimeStr) && clickTimeStr != null) {

            try {
                val clickTimeSplit = clickTimeStr.split(".")
                maxClickTimes = clickTimeSplit[0].toInt()
                limitShowType = clickTimeSplit[1].toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A missing, empty or unparsable entry leaves the cap at 0, so the click count is never
        // checked. An entry of "0.5" returns 5 at once.
        if (maxClickTimes == 0) {
            return limitShowType
        }

        val clickList = clickRecord[adPlace] ?: ArrayList()

        val currentTime = System.currentTimeMillis()
        // Dropping clicks from earlier calendar days makes the count reset each day, and the
        // trimmed list is saved back.
        val updatedClickList = UpdateManager.updateList(clickList, currentTime)
        // 更新数据
        clickRecord[adPlace] = updatedClickList
        saveClickRecord(clickRecord)
        // With "3.24" and three clicks today the result is 24, and with two clicks it is
        // SHOW_TYPE_HIGH.
        return if (updatedClickList.size >= maxClickTimes) {
            // 达到点击上限
            limitShowType
        } else {
            AdConstants.SHOW_TYPE_HIGH
        }
    }

    /**
     * 点击时调用, 保存记录
     */
    fun adClick(adPlace: String) {

        LogUtil.e("click + 1 adPlace: $adPlace")
        val clickList = clickRecord[adPlace] ?: ArrayList()

        val currentTime = System.currentTimeMillis()
        val updatedClickList = UpdateManager.updateList(clickList, currentTime)
        updatedClickList.add(currentTime.toString())
        clickRecord[adPlace] = updatedClickList
        saveClickRecord(clickRecord)

        var maxClickTimes = 0
        val clickTimeStr = clickConfig[adPlace]
        if (!TextUtils.isEmpty(clickTimeStr) && clickTimeStr != null) {

            try {
                val clickTimeSplit = clickTimeStr.split(".")
                maxClickTimes = clickTimeSplit[0].toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // When no cap is configured, maxClickTimes stays 0, so every click reaches this branch.
        if (updatedClickList.size >= maxClickTimes) {
            // 达到限制的量 切换到正常加载
            LogUtil.e("click to much, start load normal ad")
            // Only the name prefix decides the type, and any placement that does not start with
            // "inter" is treated as native.
            if (adPlace.startsWith("inter")) {
                // 加载正常的插屏
                AdManager.loadInterN()
            } else {
                // 加载正常的原生
                AdManager.loadNativeN()
            }
        }
    }

    /**
     * 是否需要加载正常的插屏
     */
    var isNeedLoadNormalInter: Boolean = false

    /**
     * 是否需要加载正常的原生
     */
    var isNeedLoadNormalNative: Boolean = false
}
