package com.alrolix.merchant.bean

/**
 * 配送任务详细订单列表
 */
data class PickDetailOrder(
    val id: Int,
    val ref: String,
    val placedDate: String?,
    val paymentMethod: String?,
    val subtotal: String?,
    val shipping: String?,
    val total: String?,
    val refund: String?,
    val type: String,
    val status: String,
    val note: String?,
    val coupons: List<Coupon>?,
    val couponSaved: Int,
    val quantity: Int,
    val deliveredQuantity: Int,
    val lines: List<GoodsStat>,
    val insufficientLines: List<GoodsStat>,
)
