/*
 * Shows each coupon as a small label text, marking the ones already claimed.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 * 店铺/商品页的优惠券条：每张券一个小标签（名称，已领取的标注）。
 */
class FreshDealerCouponHorizontalAdapter(list: MutableList<FreshCouponBean>) :
    BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_coupon_horizontal, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        // The label uses name, or deduct when name is null; e.g. a claimed coupon with only deduct
        // "5" shows "5(已领取)".
        val name = bean.name ?: bean.deduct ?: ""
        helper.setText(R.id.item_tv, if (bean.claimed) "$name(已领取)" else name)
    }
}
