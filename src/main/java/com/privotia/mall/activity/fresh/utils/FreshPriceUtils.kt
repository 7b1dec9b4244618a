package com.privotia.mall.activity.fresh.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 生鲜价格显示
 *
 * Prices come from the server as strings (NZD); they are shown as "$" with two decimals.
 * A missing or unparsable price counts as 0.
 */
object FreshPriceUtils {

    private const val SYMBOL = "$"

    private fun toDecimal(price: String?): BigDecimal =
        price?.trim()?.replace(",", "")?.toBigDecimalOrNull() ?: BigDecimal.ZERO

    private fun format(bd: BigDecimal): String =
        DecimalFormat("###,###,###,##0.00").format(bd)

    /**"12.5" -> "$12.50"*/
    @JvmStatic
    fun formatPrice(price: String?): String {
        val bd = toDecimal(price)
        return if (bd.signum() < 0) "-$SYMBOL${format(bd.negate())}" else "$SYMBOL${format(bd)}"
    }

    /**Total price: the figure bold and larger than the currency sign*/
    @JvmStatic
    fun formatPriceAndBold(price: String?): CharSequence {
        val text = formatPrice(price)
        val builder = SpannableStringBuilder(text)
        val start = text.indexOf(SYMBOL) + SYMBOL.length
        builder.setSpan(AbsoluteSizeSpan(12, true), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(18, true), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Sale price [priceS] (with "/[unit]" when given), then the struck original price [priceM]
     * when it is higher than the sale price.
     */
    @JvmStatic
    @JvmOverloads
    fun createPrice(priceS: String?, priceM: String?, unit: String?,
                    priceSColor: String = "#FD0036", pricMColor: String = "#9B9B9B",
                    priceSSize: Int = 16, priceMSize: Int = 12, unitSize: Int = 12): CharSequence {
        val builder = SpannableStringBuilder()
        val sale = formatPrice(priceS)
        builder.append(sale)
        builder.setSpan(ForegroundColorSpan(Color.parseColor(priceSColor)), 0, sale.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(priceSSize, true), 0, sale.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, sale.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (!unit.isNullOrEmpty()) {
            val start = builder.length
            builder.append("/").append(unit)
            builder.setSpan(ForegroundColorSpan(Color.parseColor(priceSColor)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(unitSize, true), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!priceM.isNullOrEmpty() && toDecimal(priceM) > toDecimal(priceS)) {
            builder.append(" ")
            val start = builder.length
            builder.append(formatPrice(priceM))
            builder.setSpan(ForegroundColorSpan(Color.parseColor(pricMColor)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(priceMSize, true), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(StrikethroughSpan(), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /**Line price: [realPrice], then the struck [originalPrice] when it is higher (0 = none)*/
    @JvmStatic
    fun orderPrice(realPrice: Double, originalPrice: Double): CharSequence =
        createPrice(BigDecimal.valueOf(realPrice).toPlainString(),
            if (originalPrice > realPrice) BigDecimal.valueOf(originalPrice).toPlainString() else null,
            null, "#FD0036", "#9B9B9B", 14, 11, 11)

    /**Price of [count] pieces, each at [price] (original [prevPrice])*/
    @JvmStatic
    fun orderPrice(price: String?, prevPrice: String?, count: Int): CharSequence {
        val quantity = BigDecimal(count)
        val real = toDecimal(price).multiply(quantity)
        val original = if (prevPrice.isNullOrEmpty()) BigDecimal.ZERO else toDecimal(prevPrice).multiply(quantity)
        return orderPrice(real.toDouble(), original.toDouble())
    }

    /**Struck original price under the special price*/
    @JvmStatic
    fun originalPriceFromSpecial(price: String?): CharSequence = struck(formatPrice(price))

    /**The price when bought alone, under the group price*/
    @JvmStatic
    fun originalPriceFromGroup(price: String?): CharSequence = struck(formatPrice(price))

    private fun struck(text: String): CharSequence {
        val builder = SpannableStringBuilder(text)
        builder.setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
