/*
 * Builds a styled price line from a BuyCarPriceBean: an optional struck-through old price, the
 * current price enlarged 1.4 times, and an ORC suffix in its own color. toDigitalPrice supplies
 * the numeric comparison by keeping only digit characters.
 */
@file:JvmName("BuyCarPriceBeanKt")

package com.privotia.mall.extension

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan

fun BuyCarPriceBean.getPriceTextSpan(): SpannableString {
    // The old price shows only when it is non-empty, its digits are at least the price's, and
    // isDownPrice is set; for example oldPrice "1,299" and price "999" compare 1299 >= 999, so it
    // shows.
    val showOldPrice = !(oldPrice.isNullOrEmpty() or ((oldPrice?.toDigitalPrice() ?: 0f) < price.toDigitalPrice()) or !isDownPrice)
    val oldPriceStr = if (showOldPrice) oldPrice + " " else ""
    // A price of exactly "P.O.A" gets no suffix; otherwise isOrc picks between the two suffix
    // texts.
    val isOrcStr = if (price=="P.O.A") "" else if (isOrc) " +ORC" else " 包含ORC"
    val wholeStr = oldPriceStr + price + isOrcStr
    val oldPriceSpannable = SpannableString(wholeStr)
    if(oldPriceStr.isNotEmpty()) {
        // Both spans end one short of oldPriceStr so its trailing space stays unstyled; with
        // oldPrice "RM100" they cover indices 0 until 5, which is "RM100".
        oldPriceSpannable.setSpan(
            StrikethroughSpan(),
            0,
            oldPriceStr.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        oldPriceSpannable.setSpan(
            ForegroundColorSpan(Color.DKGRAY),
            0,
            oldPriceStr.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    val priceStrLength=if(price.isNullOrEmpty()) 0 else price.length
    // The enlarged span starts right after the old price, or at 0 when no old price is shown.
    if(priceStrLength!=0) oldPriceSpannable.setSpan(
        RelativeSizeSpan(1.4f),
        oldPriceStr.length,
        oldPriceStr.length+priceStrLength,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    if(isOrcStr.isNotEmpty()) oldPriceSpannable.setSpan(
        ForegroundColorSpan(-0x7B00),
        oldPriceStr.length+priceStrLength,
        wholeStr.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return oldPriceSpannable
}

/**
 * Keeps only digits, so "RM1,299" becomes 1299f; input with no digits leaves nothing to parse, and
 * the exception path returns -1f.
 */
fun String.toDigitalPrice(): Float {
    try {
        return this.filter {
            it.isDigit()
        }.toFloat()
    } catch (e: Exception) {
        e.printStackTrace()
    } catch (e: Throwable) {
    };
    return -1f

}
