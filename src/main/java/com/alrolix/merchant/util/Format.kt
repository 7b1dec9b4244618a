/*
 * Formats distances, zero-padded numbers, dollar prices and local date-times as display strings;
 * each call builds a fresh DecimalFormat or SimpleDateFormat.
 */
package com.alrolix.merchant.util

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

object Format {
    private const val DEF_DISTANCE_FORMAT = "#.##"
    private const val DEF_MONEY_FORMAT = "###,###,###,###,###,###,##0.00"
    fun distance(distance: Double?): String {
        if(distance==null)
        {
            return "0km"
        }
        // "#.##" keeps at most two decimals and drops trailing zeros, so 3.14159 gives "3.14km"
        // and 2.0 gives "2km".
        val bd = BigDecimal(distance)
        val numberFormat = DecimalFormat(DEF_DISTANCE_FORMAT)
        return String.format("%skm", numberFormat.format(bd))
    }

    fun number(number: Int): String {
        // Pads single digits for clock-style output: 5 gives "05" and 10 gives "10".
        return if (number > 9) number.toString() else "0$number"
    }

    fun price(price: String?): String {
        if(price==null)
        {
            return "-"
        }
        // The string must be a decimal number, or BigDecimal throws NumberFormatException;
        // "1234.5" becomes "$1,234.50".
        val bd = BigDecimal(price)
        val numberFormat = DecimalFormat(DEF_MONEY_FORMAT)
        return String.format("$%s", numberFormat.format(bd))
    }

    fun timeOfDay(time: Long): String {
        // Epoch milliseconds are formatted in the device's default time zone.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)
    }

    fun timeOfMinute(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time)
    }

    fun timeOfSecond(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time)
    }

    fun price(price: Double?): String {
        if(price==null)
        {
            return "-"
        }
        val bd = BigDecimal(price)
        val numberFormat = DecimalFormat("###,###,###,###,###,###,##0.00")
        return String.format("$%s", numberFormat.format(bd))
    }
}
