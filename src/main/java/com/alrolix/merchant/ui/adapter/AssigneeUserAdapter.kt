/*
 * Lists riders as selectable rows kept by rider id through getIdByItem, with ll_item set as the
 * selection view. Each bind marks both the row and its name from isSelect.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Assignee
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter

/**
 * Riders to assign to a route, any number chosen; chosen rows show selected.
 */
class AssigneeUserAdapter : SelectionByIdQuickAdapter<Assignee.User, BaseViewHolder>(R.layout.item_province) {

    init {
        setSelectionChildId(R.id.ll_item)
    }

    override fun convert(holder: BaseViewHolder, item: Assignee.User) {
        // A rider without a nickname shows its numeric id instead, so the row is never left
        // without a name.
        holder.setText(R.id.tv_name, item.nickname ?: item.id.toString())
        holder.itemView.isSelected = isSelect(item)
        holder.getView<android.widget.TextView>(R.id.tv_name).isSelected = isSelect(item)
    }

    override fun getIdByItem(item: Assignee.User): Int = item.id
}
