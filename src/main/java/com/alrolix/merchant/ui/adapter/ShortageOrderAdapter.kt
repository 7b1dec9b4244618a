/*
 * Renders each order that has a stock shortage as a row with its reference, a pickup or delivery
 * icon, and a nested list of the goods lines that fall short. The outer convert hands
 * item.insufficientLines to an inner GoodsAdapter, which binds name, price, quantity and a cover
 * image for each line.
 */
package com.alrolix.merchant.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GoodsStat
import com.alrolix.merchant.bean.PickDetailOrder
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class ShortageOrderAdapter : BaseQuickAdapter<PickDetailOrder, BaseViewHolder>(R.layout.item_shortage_order) {

    /**
     * One pool is shared by every row's inner RecyclerView, so goods item views can be reused
     * across orders.
     */
    private val recyclerViewPool = RecyclerView.RecycledViewPool()

    override fun convert(holder: BaseViewHolder, item: PickDetailOrder) {
        holder.setText(R.id.tv_order_number, "订单号：${item.ref}")
        // Only the exact type "pickup" gets the pickup icon; any other value, including null, gets
        // the delivery icon.
        holder.setImageResource(R.id.iv_pick_type, if (TextUtils.equals(item.type, "pickup")) {
            R.drawable.ic_tips_pickup
        } else {
            R.drawable.ic_tips_delivery
        })
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_goods)
        // A recycled row already has its GoodsAdapter, so the adapter and pool are attached once
        // and later binds only replace its list.
        if (recyclerView.adapter == null) {
            recyclerView.setRecycledViewPool(recyclerViewPool)
            recyclerView.adapter = GoodsAdapter()
        }
        (recyclerView.adapter as GoodsAdapter).setList(item.insufficientLines)
    }

    private class GoodsAdapter : BaseQuickAdapter<GoodsStat, BaseViewHolder>(R.layout.item_shortage_order_goods) {
        override fun convert(holder: BaseViewHolder, item: GoodsStat) {
            // A null sku adds nothing after the title.
            holder.setText(R.id.tv_goods_name_rule, item.title + (item.sku ?: ""))
            holder.setText(R.id.tv_goods_price_number, "${Format.price(item.price)} x${item.quantity}")

            Glide.with(holder.itemView).load(UrlHelper.appendWidth(item.cover, 320)).into(holder.getView<ImageView>(R.id.iv_cover))
        }
    }
}
