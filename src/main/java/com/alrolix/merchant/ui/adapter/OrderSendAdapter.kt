/*
 * Shows deliveries as rows that load further pages, each with a check box. The selection is kept
 * by delivery id, with iv_check as its view, and tv_alias and tv_delivered are registered for
 * child clicks. Each bind rewrites every field, the check state and whether "delivered" shows.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.SendOrder
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter
import com.alrolix.merchant.ui.display.SendStatus
import com.alrolix.merchant.util.Display

/**
 * Deliveries (发货单) with a check box each; the alias is tapped to rename it and "delivered"
 * (shown while delivering) marks the whole delivery done.
 */
class OrderSendAdapter : SelectionByIdQuickAdapter<SendOrder, BaseViewHolder>(R.layout.item_order_send), LoadMoreModule {

    init {
        setSelectionChildId(R.id.iv_check)
        addChildClickViewIds(R.id.tv_alias, R.id.tv_delivered)
    }

    override fun convert(holder: BaseViewHolder, item: SendOrder) {
        holder.setText(R.id.tv_send_number, item.ref)
        holder.setText(R.id.tv_alias, if (item.alias.isNullOrEmpty()) "-" else item.alias)
        holder.setText(R.id.tv_status, Display.sendStatus(item.status))
        holder.setText(R.id.tv_time, item.createTime)
        // With no operator the cell gets null. Otherwise the contact name is preferred, falling
        // back to the nickname.
        holder.setText(R.id.tv_operator, item.operator?.let { it.contactName ?: it.nickname })
        holder.setText(R.id.tv_parcel_count, item.parcelCount.toString())
        // tv_delivered shows only when the status equals DELIVERING's server value "delivering".
        // Any other status, including an unknown one, hides it.
        holder.setGone(R.id.tv_delivered, item.status != SendStatus.DELIVERING.status)
        holder.getView<View>(R.id.iv_check).isSelected = isSelect(item)
    }

    override fun getIdByItem(item: SendOrder): Int = item.id
}
