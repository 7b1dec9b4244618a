/*
 * Binds each after-sale record to a row showing the order reference, application date, applicant
 * and amounts. It then derives a status label and the set of visible action buttons from status,
 * needReturn and received. The label and the buttons use the same split, so an approved record
 * always shows exactly one of the receipt and refund buttons.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.AfterSale
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.util.Format

class AfterSaleAdapter : BaseQuickAdapter<AfterSale, BaseViewHolder>(R.layout.item_after_sale), LoadMoreModule {

    init {
        // Taps on these four buttons are delivered through the adapter's child-click callback, so
        // the screen can tell which action a row asked for.
        addChildClickViewIds(R.id.tv_confirm, R.id.tv_refuse, R.id.tv_confirm_receipt, R.id.tv_confirm_refund)
    }

    override fun convert(holder: BaseViewHolder, item: AfterSale) {
        holder.setText(R.id.tv_number, "订单编号：" + (item.saleOrderRef ?: "-"))
        holder.setText(R.id.tv_time, item.applicationDate)
        holder.setText(R.id.tv_applicant, item.approver?.contactName ?: "-")
        holder.setText(R.id.tv_order_price, Format.price(item.saleOrderTotal))
        holder.setText(R.id.tv_refund_price, Format.price(item.refundAmount))
        when (item.status) {
            AfterSaleStatus.PENDING.status -> holder.setText(R.id.tv_status, "待审核")
            AfterSaleStatus.APPROVED.status -> {
                // An approved record is still waiting on the buyer only while a return is required
                // and no receipt is recorded; needReturn=false or a non-null received both lead to
                // the second label.
                if (item.needReturn && item.received == null) {
                    holder.setText(R.id.tv_status, "等待买家退货")
                } else {
                    holder.setText(R.id.tv_status, "买家已退货，待退款")
                }
            }
            AfterSaleStatus.REJECTED.status -> holder.setText(R.id.tv_status, "已拒绝")
            AfterSaleStatus.DONE.status -> holder.setText(R.id.tv_status, "已完成")
        }
        // tv_confirm and tv_refuse show only for pending records.
        holder.setGone(R.id.tv_confirm, item.status != AfterSaleStatus.PENDING.status)
        holder.setGone(R.id.tv_refuse, item.status != AfterSaleStatus.PENDING.status)
        if (item.status == AfterSaleStatus.APPROVED.status) {
            // This mirrors the label above: needReturn=true with received=null shows the receipt
            // button and hides the refund button, and any other combination does the reverse.
            holder.setGone(R.id.tv_confirm_receipt, !item.needReturn || item.received != null)
            holder.setGone(R.id.tv_confirm_refund, item.needReturn && item.received == null)
        } else {
            holder.setGone(R.id.tv_confirm_receipt, true)
            holder.setGone(R.id.tv_confirm_refund, true)
        }
    }

}
