/*
 * Shows the parcels of a picking as selectable rows, kept by parcel id with iv_check as the
 * selection view. Each bind writes the label, receiver, address, counts and status, and sets the
 * check box from isSelect.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter
import com.alrolix.merchant.util.Display

/**
 * The parcels of a picking, each with a check box (for labels and sends).
 */
class PickDetailAdapter : SelectionByIdQuickAdapter<Parcel, BaseViewHolder>(R.layout.item_pick_order_detail) {

    init {
        setSelectionChildId(R.id.iv_check)
    }

    override fun convert(holder: BaseViewHolder, item: Parcel) {
        holder.setText(R.id.tv_parcel_id, item.ref)
        // A missing or empty label shows "-" instead of a blank cell.
        holder.setText(R.id.tv_parcel_label, if (item.label.isNullOrEmpty()) "-" else item.label)
        // Consignee and phone are joined by a space, with a missing part treated as empty, and the
        // result is trimmed. For example, a null consignee with phone "555" gives "555", not "
        // 555".
        holder.setText(R.id.tv_receiver, "${item.address.consignee ?: ""} ${item.address.phone ?: ""}".trim())
        holder.setText(R.id.tv_start_address, item.address.address)
        holder.setText(R.id.tv_order_count, item.orderCount.toString())
        holder.setText(R.id.tv_goods_count, item.productCount.toString())
        holder.setText(R.id.tv_status, Display.parcelStatus(item.status))
        holder.getView<View>(R.id.iv_check).isSelected = isSelect(item)
    }

    override fun getIdByItem(item: Parcel): Int = item.id
}
