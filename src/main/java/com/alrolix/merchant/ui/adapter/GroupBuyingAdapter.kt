/*
 * Binds group-buying listings to rows showing the sale price, the struck-through listing price,
 * the description, three counters, the validity period, the cover image and a status badge. The
 * badge's text, text color and background are all chosen from the numeric status. Any status
 * outside the listed branches clears the badge's text and background, so a recycled row never
 * keeps the badge text from a previous item.
 */
package com.alrolix.merchant.ui.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GroupBuying
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class GroupBuyingAdapter : BaseQuickAdapter<GroupBuying, BaseViewHolder>(R.layout.item_group_buying), LoadMoreModule {

    /**
     * The strike-through is set once when the holder is created and stays on the reused view
     * across binds.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Strike-through is added to the existing paint flags, so the listing price is crossed
        // out.
        viewHolder.getView<TextView>(R.id.tv_original_price)
            .run { paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG }
    }

    override fun convert(holder: BaseViewHolder, item: GroupBuying) {
        holder.setText(R.id.tv_price, Format.price(item.salePrice))
        holder.setText(R.id.tv_original_price, Format.price(item.listingPrice))
        holder.setText(R.id.tv_desc, item.description)
        holder.setText(R.id.tv_group_count, item.saleTotal.toString())
        holder.setText(R.id.tv_done_count, item.saleCount.toString())
        holder.setText(R.id.tv_person_count, item.boughtNum.toString())
        // startTime and endTime are shown as delivered, without passing through Format.
        holder.setText(R.id.tv_time, "有效期：${item.startTime} - ${item.endTime}")
        val ivCover = holder.getView<ImageView>(R.id.iv_cover)
        Glide.with(ivCover)
            .load(UrlHelper.appendWidth(item.coverSrc, 320))
            .placeholder(R.drawable.ic_default_placeholder)
            .centerCrop()
            .into(ivCover)

        // Inside this block, text, setTextColor, setBackgroundResource and context all refer to
        // the status TextView.
        with(holder.getView<TextView>(R.id.tv_status)) {
            when (item.status) {
                1 -> {
                    text = "未开始"
                    setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                    // Status 1 uses the same background as status 5 but white text.
                    setBackgroundResource(R.drawable.bg_group_buying_fail)
                }
                2 -> {
                    text = "未生效"
                    setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimaryLight))
                    setBackgroundResource(R.drawable.bg_group_buying_waitng)
                }
                4 -> {
                    text = "已成团"
                    setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen))
                    setBackgroundResource(R.drawable.bg_group_buying_done)
                }
                5 -> {
                    text = "成团失败"
                    setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondary))
                    setBackgroundResource(R.drawable.bg_group_buying_fail)
                }
                else -> {
                    text = ""
                    setBackgroundResource(0)
                }
            }
        }
    }

}
