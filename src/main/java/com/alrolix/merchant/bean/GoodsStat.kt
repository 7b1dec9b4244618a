/*
 * Goods line with quantity counts, price and subtotal; Parcelize generates its Parcelable code,
 * and the counts stay mutable while identity and price are fixed.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GoodsStat(
        val id: Int,
        val listNo: String,
        val title: String,
        val sku: String?,
        var quantity : Int,
        var deliveredQuantity : Int,
        var packedQuantity : Int,
        var reserved : Int?,
        var subtotal : Double,
        val price: Double,
        val cover: String?
) : Parcelable
