package com.alrolix.merchant.bean

/**
 * A delivery (send order) in the list.
 */
data class SendOrder(
    val id: Int,
    val ref: String,
    var alias: String?,
    var status: String,
    val parcelCount: Int,
    val createTime: String?,
    val operator: Operator?
)
