/*
 * Pick order summary with parcel, order and product counts, plus its operator.
 */
package com.alrolix.merchant.bean

/**
 * Only alias is a var, so it can be reassigned after construction.
 */
data class PickOrder(
    val id: Int,
    val ref: String,
    var alias: String?,
    val status: String,
    val parcelCount: Int,
    val deliveredParcelCount: Int,
    val orderCount: Int,
    val productCount: Int,
    val createTime: String,
    val operator: Operator
)
