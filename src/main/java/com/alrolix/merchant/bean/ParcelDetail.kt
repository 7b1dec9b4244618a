/*
 * Holds one parcel's identity, status, counts, creation time, operator, address and per-order and
 * per-product statistics; only the three note fields are mutable, and the class can be written
 * into an Android Parcel.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel writing and reading code from these constructor properties, so
 * every property type must be one it can write.
 */
@Parcelize
data class ParcelDetail(
        val id: Int,
        val ref: String,
        val status: String,

        val label: String?,

        val orderCount: Int,

        val productCount: Int,

        var note: String?,

        var merchantNote: String?,

        var deliveryNote: String?,

        val createTime: String,

        val operator: Operator?,

        val address: Address?,

        val orders: List<OrderStat>,


        val products: List<GoodsStat>

) : Parcelable {


}
