/*
 * Binds group-buying orders; each row holds the order number, status, consignee, address, notes
 * and a nested list of goods lines. All nested goods lists share one recycled view pool. Each
 * nested RecyclerView gets its GoodsAdapter on its first bind, and later binds only replace that
 * adapter's list. Taps on an overlay view are forwarded as item clicks, and the call and copy
 * buttons are reported as child clicks.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GroupBuyingDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Display
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class GroupBuyingOrderAdapter : BaseQuickAdapter<GroupBuyingDetail.Order, BaseViewHolder>(R.layout.item_group_buying_order) {

    /**
     * One pool serves every row's goods list, so goods views that scroll out with one order can be
     * reused by another.
     */
    private val recyclerViewPool = RecyclerView.RecycledViewPool()

    init {
        addChildClickViewIds(R.id.tv_call, R.id.tv_copy)
    }

    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        viewHolder.getView<View>(R.id.view_overlay).setOnClickListener {
            // The position is read at tap time, so it reflects the row's current place in the list
            // rather than its place when it was bound.
            onItemClickListener?.onItemClick(this, viewHolder.itemView, viewHolder.adapterPosition)
        }
    }

    override fun convert(holder: BaseViewHolder, item: GroupBuyingDetail.Order) {
        holder.setText(R.id.tv_number, "订单号：${item.ref}")
        holder.setText(R.id.tv_status, Display.orderStatus(item.status))
        holder.setText(R.id.tv_consignee, item.consignee + "  " + item.mobile)
        holder.setText(R.id.tv_address, item.address)
        holder.setText(R.id.tv_buyer_note, item.buyerNote)
        // Only the label's visibility depends on sellerNote; a null or blank note hides it.
        holder.setGone(R.id.label_sell_note, item.sellerNote.isNullOrBlank())
        val rvGoods = holder.getView<RecyclerView>(R.id.rv_goods)
        // A null adapter marks a row that has not been bound before; a recycled row keeps its
        // adapter and the shared pool.
        if (rvGoods.adapter == null) {
            rvGoods.setRecycledViewPool(recyclerViewPool)
            rvGoods.adapter = GoodsAdapter()
        }
        (rvGoods.adapter as GoodsAdapter).setList(item.lines)
    }

    private class GoodsAdapter : BaseQuickAdapter<GroupBuyingDetail.Goods, BaseViewHolder>(R.layout.item_group_buying_order_goods) {
        override fun convert(holder: BaseViewHolder, item: GroupBuyingDetail.Goods) {
            holder.setText(R.id.tv_name, item.title)
            holder.setText(R.id.tv_price_count, Format.price(item.price) + " x" + item.quantity)
            holder.setText(R.id.tv_total_price, Format.price(item.subtotal))
            holder.setText(R.id.tv_count, "共" + item.quantity + "件")
            Glide.with(holder.itemView)
                .load(UrlHelper.appendWidth(item.cover, 320))
                .into(holder.getView<ImageView>(R.id.iv_cover))
        }
    }

}
