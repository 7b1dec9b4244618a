/*
 * Shows the parcels of a delivery, rebinding only the rows whose Parcel changed through
 * BaseDiffQuickAdapter. tv_edit is registered for child clicks. Each bind writes the label, goods
 * count, receiver, address and the three notes.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

/**
 * The parcels of a delivery; "edit" opens the parcel for editing.
 */
class SendDetailAdapter : BaseDiffQuickAdapter<Parcel, BaseViewHolder>(R.layout.item_send_detail) {

    init {
        addChildClickViewIds(R.id.tv_edit)
    }

    override fun convert(holder: BaseViewHolder, item: Parcel) {
        holder.setText(R.id.tv_parcel_id, item.ref)
        // A missing or empty label shows "-".
        holder.setText(R.id.tv_label, if (item.label.isNullOrEmpty()) "-" else item.label)
        holder.setText(R.id.tv_goods_count, item.productCount.toString())
        // Consignee and phone are joined by a space, with a missing part treated as empty, then
        // trimmed so no stray space is left.
        holder.setText(R.id.tv_consignee, "${item.address.consignee ?: ""} ${item.address.phone ?: ""}".trim())
        holder.setText(R.id.tv_address, item.address.address)
        holder.setText(R.id.tv_address_remark, item.address.note)
        holder.setText(R.id.tv_merchant_note, item.note)
        holder.setText(R.id.tv_delivery_note, item.deliveryNote)
    }
}
