package com.alrolix.merchant.bean

/**
 * 制定路线的 parcel bean
 */
data class RouteParcel(
    val id: Int,
    val name: String,
    val type: String,
    var tag: String?,
    var address: String?,
    val lat: Double,
    val lng: Double,
    val quantity: Int,
    val mobile: String?,
    val nickname: String?,
    var note: String?,
    var deliveryNote: String?
)
