/*
 * Shows route preview addresses, and each row holds a nested list of its parcels. The outer
 * adapter binds the address and hands the row's parcels to an inner ParcelAdapter. That adapter
 * renders each parcel's ID, tag and item count as labelled text.
 */
package com.alrolix.merchant.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.RouteParcel
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RoutePreviewAddressDisplay

class RouteAddressAdapter : BaseQuickAdapter<RoutePreviewAddressDisplay, BaseViewHolder>(R.layout.item_route_address) {

    /**
     * One pool is shared by every nested parcel list, so parcel rows scrolled out of one address
     * can be reused in another.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    override fun convert(holder: BaseViewHolder, item: RoutePreviewAddressDisplay) {
        holder.setText(R.id.tv_address, item.address)
        val parcelRV = holder.getView<RecyclerView>(R.id.rv_parcel)

        // The nested adapter and the pool are set only the first time a row view is bound; reused
        // rows keep theirs, and setList then replaces the parcels.
        if (parcelRV.adapter == null) {
            parcelRV.setRecycledViewPool(viewPool) // 设置共享的视图池
            parcelRV.adapter = ParcelAdapter()
        }
        val parcelAdapter = parcelRV.adapter as ParcelAdapter
        parcelAdapter.setList(item.parcels)
    }

    inner class ParcelAdapter : com.alrolix.merchant.chad.BaseQuickAdapter<RouteParcel, BaseViewHolder>(R.layout.item_route_address_parcel) {
        override fun convert(holder: BaseViewHolder, item: RouteParcel) {
            holder.setText(R.id.tv_parcel_id, StringBuilder()
                    .append("包裹ID：")
                    .append(item.name)
                    .toString())
            holder.setText(R.id.tv_label, StringBuilder()
                    .append("包裹标签：")
                    .append(item.tag)
                    .toString())
            holder.setText(R.id.tv_goods_count, StringBuilder()
                    .append("共")
                    .append(item.quantity)
                    .append("件商品")
                    .toString())
        }
    }
}
