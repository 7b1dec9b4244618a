package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// *=*=*=*=*= 优惠券 *=*=*=*=*=
@Parcelize
data class Coupon(
    // 优惠券ID
    val id: Int,
    // 优惠券名称
    val name: String,
    // 使用限制
    val optimum: String
) : Parcelable
