/*
 * Price strings and flags that getPriceTextSpan formats into styled text.
 */
package com.privotia.mall.extension

data class BuyCarPriceBean(
    val oldPrice: String?,
    val price: String,
    val isOrc: Boolean,
    val isDownPrice: Boolean
)
