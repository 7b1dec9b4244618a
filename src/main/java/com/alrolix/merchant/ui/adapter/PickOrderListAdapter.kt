/*
 * Shows the goods lines of a picking list. Through BaseDiffQuickAdapter, a new list updates only
 * the rows whose GoodsStat changed. tv_pick_count is registered for child clicks, and the class
 * stays open for subclasses.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GoodsStat
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format

/**
 * The goods of a picking list; the pick count is tapped to change it.
 */
open class PickOrderListAdapter : BaseDiffQuickAdapter<GoodsStat, BaseViewHolder>(R.layout.item_pick_order_edit) {

    init {
        addChildClickViewIds(R.id.tv_pick_count)
    }

    override fun convert(holder: BaseViewHolder, item: GoodsStat) {
        holder.setText(R.id.tv_goods_name, item.title)
        holder.setText(R.id.tv_goods_number, item.listNo)
        // A missing or empty sku shows "-".
        holder.setText(R.id.tv_specifications, if (item.sku.isNullOrEmpty()) "-" else item.sku)
        holder.setText(R.id.tv_price, Format.price(item.price))
        holder.setText(R.id.tv_goods_count, item.quantity.toString())
        // Shows reserved when it is set, otherwise deliveredQuantity. For example, reserved null
        // and deliveredQuantity 4 gives "4".
        holder.setText(R.id.tv_pick_count, (item.reserved ?: item.deliveredQuantity).toString())
    }
}
