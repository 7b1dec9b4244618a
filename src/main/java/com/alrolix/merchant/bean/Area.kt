package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// *=*=*=*=*= 区域 部分 *=*=*=*=*=
@Parcelize
data class Area(
    // 区域ID
    val id: Int,
    // 名称
    val label: String
) : Parcelable
