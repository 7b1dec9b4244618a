package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A buyer's coupon found by its code, to be redeemed; periodStart/periodEnd are in seconds and
 * rulesDesc is HTML.
 */
@Parcelize
data class CouponVerified(
    val id: Int,
    val code: String,
    val ref: String?,
    val title: String?,
    val brief: String?,
    val store: String?,
    val periodStart: Long,
    val periodEnd: Long,
    val rulesDesc: String?
) : Parcelable
