/*
 * Shows each OrderStat of a parcel as an item_parcel_order row, and turns its type and status
 * codes into text through Display. Each row has a cancel-merge button whose taps go to the
 * adapter's child click listener.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.OrderStat
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Display

/**
 * 包裹-订单 adapter
 */
class ParcelOrderAdapter : BaseQuickAdapter<OrderStat, BaseViewHolder>(R.layout.item_parcel_order) {

    init {
        // Registering tv_cancel_merge here sends its taps to whichever child-click listener is set
        // on this adapter.
        addChildClickViewIds(R.id.tv_cancel_merge)
    }

    override fun convert(holder: BaseViewHolder, item: OrderStat) {
        holder.setText(R.id.tv_order_number, item.ref)
        holder.setText(R.id.tv_order_time, item.placedDate)
        holder.setText(R.id.tv_goods_count, item.quantity.toString())
        holder.setText(R.id.tv_pick_count, item.deliveredQuantity.toString())
        holder.setText(R.id.tv_pick_type, Display.deliveryType(item.type))
        holder.setText(R.id.tv_status, Display.orderStatus(item.status))
        // The cancel-merge button is gone exactly when getDefItemCount() returns 1.
        holder.setGone(R.id.tv_cancel_merge, getDefItemCount() == 1)
    }
}
