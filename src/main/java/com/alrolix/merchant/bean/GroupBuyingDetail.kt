/*
 * Holds one group-buying record, its orders and each order's goods lines as immutable values that
 * Android can pass in a Bundle or Intent. @Parcelize generates the parcel code, which works only
 * because Order and Goods are Parcelable too.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Prices may be null, but counts and orders may not.
 */
@Parcelize
data class GroupBuyingDetail(
        val id: Int,
        val title: String?,
        val brief: String?,
        val description: String?,
        val coverSrc: String?,
        val startTime: String?,
        val endTime: String?,
        val status: Int,
        val saleTotal: Int,
        val saleCount: Int,
        val boughtNum: Int,
        val salePrice: Double?,
        val listingPrice: Double?,
        val orders: List<Order>,
) : Parcelable {
    @Parcelize
    data class Order(
            val id: Int,
            val ref: String,
            val status: String,
            val consignee: String?,
            val mobile: String?,
            val address: String?,
            val buyerNote: String?,
            val sellerNote: String?,
            val lines: List<Goods>,
    ) : Parcelable

    /**
     * Subtotal is stored as received and is not derived from price and quantity.
     */
    @Parcelize
    data class Goods(
            val id: Int,
            val cover: String?,
            val title: String?,
            val price: Double,
            val quantity: Int,
            val subtotal: Double,
    ) : Parcelable

}
