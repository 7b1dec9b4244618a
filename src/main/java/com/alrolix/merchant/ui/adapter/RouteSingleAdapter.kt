/*
 * Lists the addresses of one route. Each numbered row holds a nested list of orders for that
 * address. The nested ParcelAdapter is attached once per row view and shares parcelViewPool, so
 * order rows are recycled across addresses. Rebinding only replaces the nested data through
 * setList.
 */
package com.alrolix.merchant.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.RoutePlanDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteDetailDisplay

class RouteSingleAdapter :
    BaseQuickAdapter<RouteDetailDisplay.AddressParcel, BaseViewHolder>(R.layout.item_route_single) {
    private val parcelViewPool = RecyclerView.RecycledViewPool()

    override fun convert(holder: BaseViewHolder, item: RouteDetailDisplay.AddressParcel) {
        // The number is 1-based from the holder position; for example, position 2 shows 3.
        holder.setText(R.id.tv_index, (holder.adapterPosition + 1).toString())
        holder.setText(R.id.tv_address, item.address)
        val parcelRecyclerView = holder.getView<RecyclerView>(R.id.rv_parcel)
        // The adapter is created only on the first bind of this view. Later binds reuse it.
        if (parcelRecyclerView.adapter == null) {
            parcelRecyclerView.setRecycledViewPool(parcelViewPool)
            parcelRecyclerView.adapter = ParcelAdapter()
        }
        val parcelAdapter = parcelRecyclerView.adapter as ParcelAdapter
        parcelAdapter.setList(item.parcels)
    }

    inner class ParcelAdapter :
        BaseQuickAdapter<RoutePlanDetail.Order, BaseViewHolder>(R.layout.item_route_single_parcel) {
        override fun convert(holder: BaseViewHolder, item: RoutePlanDetail.Order) {
            holder.setText(R.id.tv_parcel_id, item.name)
            holder.setText(R.id.tv_label, item.tag)
            // The quantity is inserted into a fixed count phrase for display.
            holder.setText(R.id.tv_goods_count, "共${item.quantity}件商品")
        }
    }
}
