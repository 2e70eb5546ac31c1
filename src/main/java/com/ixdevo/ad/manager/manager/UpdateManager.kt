/*
 * Keeps only the timestamps that fall on the same calendar day as the current time. The comparison
 * uses Calendar.getInstance, so it follows the device's default time zone.
 */
package com.ixdevo.ad.manager.manager

import java.util.Calendar
import java.util.Date

object UpdateManager {

    /**
     * Builds a new list and keeps the input order, and the input list is left unchanged.
     */
    fun updateList(list: ArrayList<String>, currentTime: Long): ArrayList<String> {
        val result = ArrayList<String>()

        for (time in list) {
            if (isOnSameDay(currentTime, time)) {
                // 在相同的一天中
                result.add(time)
            }
        }
        return result
    }

    private fun isOnSameDay(currentTime: Long, lastTime: String): Boolean {

        // A non-numeric entry throws NumberFormatException, which escapes updateList.
        val lastTimeMillis = lastTime.toLong()
        val currCal = Calendar.getInstance()
        val lastCal = Calendar.getInstance()

        currCal.time = Date(currentTime)
        lastCal.time = Date(lastTimeMillis)

        return currCal.get(Calendar.YEAR) == lastCal.get(Calendar.YEAR) &&
                currCal.get(Calendar.MONTH) == lastCal.get(Calendar.MONTH) &&
                currCal.get(Calendar.DAY_OF_MONTH) == lastCal.get(Calendar.DAY_OF_MONTH)
    }
}
