package com.alrolix.merchant.bean

/**
 * An after-sale (refund) request in the list. received is the time the returned goods arrived,
 * null while they have not.
 */
data class AfterSale(
    val id: Int,
    val saleOrderRef: String?,
    val applicationDate: String?,
    val approver: Approver?,
    val saleOrderTotal: String?,
    val refundAmount: String?,
    var status: String,
    val needReturn: Boolean,
    val received: Any?
) {
    data class Approver(val id: Int, val contactName: String?)
}
