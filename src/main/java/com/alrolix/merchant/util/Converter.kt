/*
 * Time and text conversions: a clock time today to epoch seconds, a minute count to a
 * day/hour/minute label, a list joined into one string, and a UTC-to-local timestamp shift.
 */
package com.alrolix.merchant.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

object Converter {
    /**
     * Only hour and minute are set on the current moment, so seconds and milliseconds keep their
     * values from the call time.
     */
    fun hourMinuteToTodaySeconds(hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)

        // millisecond to second
        return calendar.timeInMillis / 1000
    }

    /**
     * For example, 1500 gives 1 day and 60 minutes left, which is 1 hour and 0 minutes, so
     * "1天1时0分"; a zero day or hour part is left out, but minutes always appear.
     */
    fun minuteToDayHourMinute(minute: Int): String {
        val day = minute / (24 * 60)
        val hour = minute % (24 * 60) / 60
        val min = minute % (24 * 60) % 60
        val sb = StringBuffer()
        if (day > 0) {
            sb.append("${day}天")
        }
        if (hour > 0) {
            sb.append("${hour}时")
        }
        sb.append("${min}分")
        return sb.toString()
    }

    fun <E> splitData(data: List<E>, split: CharSequence, convert: (E) -> Any?): String  {
        val result = StringBuilder()
        data.forEachIndexed { index, e ->
            val value = convert(e)
            if(value != null) {
                result.append(value)
                if(index != data.lastIndex) {
                    result.append(split)
                }
            }
        }
        return result.toString()
    }

    fun utcToLocal(time:Long?): Long {
        if (time == null){
            return 0
        }
        // The instant is formatted as UTC wall-clock text and then parsed back as local time, so
        // the result moves by the local zone offset; null input or a parse failure gives 0.
        val df = SimpleDateFormat.getDateTimeInstance()
        df.timeZone = TimeZone.getTimeZone("UTC")
        val utcTime = df.format(time)

        df.timeZone = TimeZone.getDefault()
        return try {
            df.parse(utcTime)?.time ?: 0
        }catch (t: Throwable){
            0
        }
    }
}
