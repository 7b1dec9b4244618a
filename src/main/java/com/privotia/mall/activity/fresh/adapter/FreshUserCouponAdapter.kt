/*
 * Binds a coupon row whose look follows three states in priority order: redeemed, then expired,
 * then usable. isCash picks the cash variant of the labels, background, divider image and accent
 * color. Every text view shares one color, computed once. Only the use button is registered for
 * clicks, and its label depends on isVoucher.
 */
package com.privotia.mall.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshUserCouponAdapter(list: MutableList<FreshCouponBean>) : BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(R.layout.item_fresh_user_coupon, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        helper.setText(R.id.item_tv_price, bean.deduct)
        // Cash coupons show a fixed type label with useRule underneath. Other coupons show their
        // name and base. The coupon name moves down to the dealer line for cash coupons, while
        // other coupons show the dealer's name, which may be null.
        helper.setText(R.id.tv_ticket_type, if (bean.isCash) "现金券" else bean.name)
        helper.setText(R.id.tv_ticket_name, if (bean.isCash) bean.useRule else bean.base)
        helper.setText(R.id.tv_ticket_period, bean.expiry)
        helper.setText(R.id.item_tv_dealer_name, if (bean.isCash) bean.name else bean.dealer?.name)
        val itemPic = helper.getView<ImageView>(R.id.item_pic)
        if (itemPic != null) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.dealer?.logo, 320), itemPic)
        }

        when {
            // redeemed is checked first, so a coupon that is both redeemed and expired shows only
            // the received tip. In every state exactly one of the three views is visible.
            bean.redeemed -> {
                helper.setVisible(R.id.tv_use_ticket, false)
                helper.setVisible(R.id.tips_ticket_expired, false)
                helper.setVisible(R.id.tips_ticket_received, true)
            }
            bean.expired -> {
                helper.setVisible(R.id.tv_use_ticket, false)
                helper.setVisible(R.id.tips_ticket_expired, true)
                helper.setVisible(R.id.tips_ticket_received, false)
            }
            else -> {
                helper.setVisible(R.id.tv_use_ticket, true)
                helper.setVisible(R.id.tips_ticket_expired, false)
                helper.setVisible(R.id.tips_ticket_received, false)
            }
        }
        // The label is set even while the button is hidden, so it is already correct if a recycled
        // row later becomes usable.
        helper.setText(R.id.tv_use_ticket, if (bean.isVoucher) "查看券码" else "去使用")

        //Background
        helper.setBackgroundRes(R.id.item_layout, if (bean.redeemed || bean.expired) R.drawable.bg_coupon_invalid
        else if (bean.isCash) R.drawable.bg_cash else R.drawable.bg_coupon)
        // As with the background above, the invalid state overrides isCash: a redeemed cash coupon
        // gets the invalid divider, not the cash one.
        helper.setImageResource(R.id.view_2, if (bean.redeemed || bean.expired) R.mipmap.icon_fresh_coupon_line_invalid
        else if (bean.isCash) R.mipmap.icon_fresh_cash_line else R.mipmap.icon_fresh_coupon_line)
        // This background depends only on isCash, not on validity; invalid rows hide the button
        // anyway.
        helper.setBackgroundRes(R.id.tv_use_ticket, if (bean.isCash) R.drawable.bg_get_ticket_cash else R.drawable.bg_get_ticket)

        // Same precedence again: gray for redeemed or expired, orange for valid cash coupons, red
        // for other valid coupons.
        val txtColor = BaseApplication.getResColor(if (bean.redeemed || bean.expired) R.color.colorGraySmall_9b
        else if (bean.isCash) R.color.colorOrange else R.color.colorHouseTAG_Red)
        helper.setTextColor(R.id.tv_use_ticket, txtColor)
        helper.setTextColor(R.id.item_tv_price, txtColor)
        helper.setTextColor(R.id.tv_ticket_type, txtColor)
        helper.setTextColor(R.id.tv_ticket_name, txtColor)
        helper.setTextColor(R.id.tv_ticket_period, txtColor)
        helper.setTextColor(R.id.item_tv_dealer_name, txtColor)
        helper.addOnClickListener(R.id.tv_use_ticket)
    }
}
