/*
 * Binds each distribution-order parcel of a MerchantFreshOrderBean to one item_order_parcel row.
 * Picking details come from its stockPicking, and parcel details come from its deliveryOrder.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

/**
 * @Description 配货单adapter
 */
class OrderParcelAdapter(list: MutableList<MerchantFreshOrderBean.Parcel>) : BaseQuickAdapter<MerchantFreshOrderBean.Parcel, BaseViewHolder>(R.layout.item_order_parcel, list){

    override fun convert(holder: BaseViewHolder, item: MerchantFreshOrderBean.Parcel) {
        // The label is numbered from 1 by adapter position, so the first row reads "· 配货单1 ·". A
        // null stockPicking or deliveryOrder passes null to setText.
        holder.setText(R.id.item_tv_label, "· 配货单${holder.adapterPosition + 1} ·")
        holder.setText(R.id.tv_stock_picking_code,item.stockPicking?.ref)
        holder.setText(R.id.tv_stock_picking_date,item.stockPicking?.createTime)
        holder.setText(R.id.tv_stock_picking_operator,item.stockPicking?.operator)
        holder.setText(R.id.tv_stock_parcel_code,item.deliveryOrder?.ref)
        holder.setText(R.id.tv_stock_picking_count,item.deliveryOrder?.productCount)
    }
}
