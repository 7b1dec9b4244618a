/*
 * Carries one order's amounts, coupons and goods lines as an immutable Parcelable, so an order can
 * travel inside an Android Bundle or Intent.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Money amounts stay nullable strings except couponSaved; coupons may be null, but lines never is.
 */
@Parcelize
data class OrderStat(val id: Int, val ref: String, val placedDate: String?, val paymentMethod: String?,
                     val subtotal: String?, val shipping: String?, val total: String?, val refund: String?,
                     val type: String, val status: String, val note: String?, val coupons: List<Coupon>?,
                     val couponSaved: Double, val quantity: Int, val deliveredQuantity: Int,
                     val buyerNote: String?, val sellerNote: String?, val lines: List<GoodsStat>): Parcelable
