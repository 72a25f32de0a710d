/*
 * Formats the current time and splits a millisecond duration into day, hour, minute and second
 * parts.
 */
package com.weltavan.framework.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    private const val SECOND = 1000L
    private const val MINUTE = 60 * SECOND
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    fun currentTimeFormat(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    fun getDaysInTimeStamp(millis: Long): Long = millis / DAY

    /**
     * Each part is the remainder within the next larger unit: 90061000 ms is 1 day, 1 hour, 1
     * minute and 1 second.
     */
    fun getHoursInTimeStamp(millis: Long): Long = millis % DAY / HOUR

    fun getMinutesInTimeStamp(millis: Long): Long = millis % HOUR / MINUTE

    fun getSecondsInTimeStamp(millis: Long): Long = millis % MINUTE / SECOND
}
