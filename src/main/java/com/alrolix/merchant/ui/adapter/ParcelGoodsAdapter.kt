/*
 * Fills one item_parcel_goods row per GoodsStat, showing its list number, title, SKU, requested
 * quantity and packed quantity as text.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GoodsStat
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

/**
 * 包裹-商品 adapter
 */
class ParcelGoodsAdapter : BaseQuickAdapter<GoodsStat, BaseViewHolder>(R.layout.item_parcel_goods) {

    override fun convert(holder: BaseViewHolder, item: GoodsStat) {
        holder.setText(R.id.tv_number, item.listNo)
        holder.setText(R.id.tv_name, item.title)
        // A null sku shows as "-" rather than as an empty field.
        holder.setText(R.id.tv_suk, item.sku ?: "-")
        holder.setText(R.id.tv_request_count, item.quantity.toString())
        holder.setText(R.id.tv_real_count, item.packedQuantity.toString())
    }
}
