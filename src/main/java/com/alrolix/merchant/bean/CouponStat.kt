package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A coupon on sale with its sales figures; periodStart/periodEnd are in seconds.
 */
@Parcelize
data class CouponStat(
    val id: Int,
    val title: String?,
    val brief: String?,
    val price: String?,
    val prevPrice: String?,
    val soldNum: Int,
    val redeemedNum: Int,
    val periodStart: Long,
    val periodEnd: Long,
    val cover: String?
) : Parcelable
