package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.Parcel

/**
 * Header and parcels of a picking; parcels is replaced when a parcel's status changes.
 */
data class PickShortDetailDisplay(
    val id: String,
    val ref: String,
    val parcelCount: String,
    val createTime: String,
    val contactName: String,
    var parcels: List<Parcel>
)
