/*
 * Binds one coupon usage record per row: nickname, code, usage time and avatar. The avatar is
 * loaded through Glide with a 320 width appended to its URL, and a default avatar is shown until
 * the image arrives.
 */
package com.alrolix.merchant.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.CouponDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.UrlHelper

class CouponDetailAdapter : BaseQuickAdapter<CouponDetail.Record, BaseViewHolder>(R.layout.item_coupon_detail) {

    override fun convert(holder: BaseViewHolder, item: CouponDetail.Record) {
        // Nickname and usedAt are set without a null fallback.
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_coupon_number, "券码：" + item.simpleCode)
        holder.setText(R.id.tv_time, item.usedAt)
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        Glide.with(ivAvatar)
            .load(UrlHelper.appendWidth(item.avatar, 320))
            .placeholder(R.drawable.ic_default_user_avatar)
            .centerCrop()
            .into(ivAvatar)
    }

}
