/*
 * Describes one refund request and the sale order it refunds; status is the only var, so a screen
 * can change it in place without copying the object.
 */
package com.alrolix.merchant.bean

/**
 * One after-sale request with the order it refunds. received is the time the returned goods
 * arrived, null while they have not.
 */
data class AfterSaleDetail(
    val id: Int,
    var status: String,
    val needReturn: Boolean,
    val received: Any?,
    val refundAmount: String?,
    val reason: String?,
    val description: String?,
    val contact: String?,
    val mobile: String?,
    val email: String?,
    val applicationDate: String?,
    val approvalDate: String?,
    val doneDate: String?,
    val saleOrder: SaleOrder
) {
    /**
     * lines is a MutableList, so items can be added to or removed from the existing order.
     */
    data class SaleOrder(
        val id: Int,
        val ref: String?,
        val lines: MutableList<Line>,
        val paidTime: String?,
        val consignee: String?,
        val mobile: String?,
        val address: String?,
        val type: String,
        val deliveryTime: String?,
        val total: String?,
        val payMethod: String,
        val refund: String?
    )

    /**
     * price and subtotal are text while quantity is an Int, so any sum needs parsing.
     */
    data class Line(
        val id: Int,
        val cover: String?,
        val title: String?,
        val skuContent: String?,
        val price: String?,
        val quantity: Int,
        val subtotal: String?
    )
}
