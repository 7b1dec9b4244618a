/*
 * Shows pickings as rows that load further pages through LoadMoreModule, each with a check box.
 * The selection is kept by picking id, with iv_check as its view, and tv_alias is registered for
 * child clicks. convert rewrites every field and the check state on each bind.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.PickOrder
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter
import com.alrolix.merchant.util.Display

/**
 * Pickings (配货单) with a check box each; the alias is tapped to rename it.
 */
class OrderPickAdapter : SelectionByIdQuickAdapter<PickOrder, BaseViewHolder>(R.layout.item_order_pick), LoadMoreModule {

    init {
        setSelectionChildId(R.id.iv_check)
        addChildClickViewIds(R.id.tv_alias)
    }

    override fun convert(holder: BaseViewHolder, item: PickOrder) {
        holder.setText(R.id.tv_pick_number, item.ref)
        // An absent or empty alias shows "-", so the alias cell still has text to tap.
        holder.setText(R.id.tv_alias, if (item.alias.isNullOrEmpty()) "-" else item.alias)
        holder.setText(R.id.tv_status, Display.pickStatus(item.status))
        holder.setText(R.id.tv_time, item.createTime)
        holder.setText(R.id.tv_operator, item.operator.contactName ?: item.operator.nickname)
        holder.setText(R.id.tv_parcel_count, item.parcelCount.toString())
        // Delivered over total parcels. For example, 3 of 5 delivered shows "3/5".
        holder.setText(R.id.tv_send_parcel, "${item.deliveredParcelCount}/${item.parcelCount}")
        holder.setText(R.id.tv_goods_count, item.productCount.toString())
        // The check box's selected state comes from isSelect on every bind, so a recycled row
        // shows only this picking's choice.
        holder.getView<android.view.View>(R.id.iv_check).isSelected = isSelect(item)
    }

    override fun getIdByItem(item: PickOrder): Int = item.id
}
