/*
 * Lists regions as rows keyed by area id, with ll_item as the selection view. Each bind highlights
 * the row and its name from isSelect.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Area
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter

/**
 * Regions, one chosen at a time; the chosen row shows selected.
 */
class ProvinceAdapter : SelectionByIdQuickAdapter<Area, BaseViewHolder>(R.layout.item_province) {

    init {
        // SINGLE mode is set in init, so it is in force before any row is bound or tapped.
        setSelectionMode(Companion.SelectionMode.SINGLE)
        setSelectionChildId(R.id.ll_item)
    }

    override fun convert(holder: BaseViewHolder, item: Area) {
        holder.setText(R.id.tv_name, item.label)
        holder.itemView.isSelected = isSelect(item)
        holder.getView<android.widget.TextView>(R.id.tv_name).isSelected = isSelect(item)
    }

    override fun getIdByItem(item: Area): Int = item.id
}
