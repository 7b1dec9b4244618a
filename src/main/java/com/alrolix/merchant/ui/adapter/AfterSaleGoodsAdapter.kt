/*
 * Binds each goods line of an after-sale request into a goods row: the name, the unit price with
 * its quantity, the subtotal, the item count and the cover image. convert runs on every bind, so
 * every field is rewritten and a recycled row keeps nothing from the line it showed before.
 */
package com.alrolix.merchant.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

/**
 * The goods of the order an after-sale request refunds.
 */
class AfterSaleGoodsAdapter : BaseQuickAdapter<AfterSaleDetail.Line, BaseViewHolder>(R.layout.item_group_buying_order_goods) {

    override fun convert(holder: BaseViewHolder, item: AfterSaleDetail.Line) {
        holder.setText(R.id.tv_name, item.title)
        holder.setText(R.id.tv_price_count, Format.price(item.price) + " x" + item.quantity)
        holder.setText(R.id.tv_total_price, Format.price(item.subtotal))
        holder.setText(R.id.tv_count, "共" + item.quantity + "件")
        // Glide ties the load to the row's view, so binding a recycled row replaces the image
        // request made for that ImageView earlier.
        Glide.with(holder.itemView)
            .load(UrlHelper.appendWidth(item.cover, 320))
            .into(holder.getView<ImageView>(R.id.iv_cover))
    }
}
