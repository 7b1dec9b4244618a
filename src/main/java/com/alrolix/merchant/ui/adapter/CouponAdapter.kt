/*
 * Binds coupon statistics rows with title, brief, current and previous price, sold and redeemed
 * counts, validity period and cover image. The list can page through LoadMoreModule and reports
 * taps on the detail button as child clicks.
 */
package com.alrolix.merchant.ui.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.CouponStat
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class CouponAdapter : BaseQuickAdapter<CouponStat, BaseViewHolder>(R.layout.item_coupon), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tv_detail)
    }

    /**
     * Runs once per created holder, and the flag stays on the reused TextView, so every later bind
     * keeps the strike-through.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Strike-through is added to the existing paint flags, so the original price is crossed
        // out.
        viewHolder.getView<TextView>(R.id.tv_original_price)
            .run { paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG }
    }

    override fun convert(holder: BaseViewHolder, item: CouponStat) {
        holder.setText(R.id.tv_name, item.title ?: "-")
        holder.setText(R.id.tv_brief, item.brief ?: "-")
        holder.setText(R.id.tv_price, item.price ?: "$-")
        holder.setText(R.id.tv_original_price, item.prevPrice ?: "$-")
        holder.setText(R.id.tv_sales, item.soldNum.toString())
        holder.setText(R.id.tv_verified, item.redeemedNum.toString())
        // Both period bounds are multiplied by 1000L, so the product is a Long before it reaches
        // Format.timeOfDay; for example, a periodStart of 1,600,000,000 becomes 1,600,000,000,000.
        holder.setText(
            R.id.tv_time,
            "有效期：${Format.timeOfDay(item.periodStart * 1000L)} - ${
                Format.timeOfDay(
                    item.periodEnd * 1000L
                )
            }"
        )
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        Glide.with(ivIcon)
            .load(UrlHelper.appendWidth(item.cover, 320))
            .placeholder(R.drawable.ic_default_placeholder)
            .centerCrop()
            .into(ivIcon)
    }

}
