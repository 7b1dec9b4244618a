/*
 * Binds claimable coupons. The amount prefers deduct over deductValue and the rule prefers useRule
 * over base, falling back only on null. A claimed coupon's button is dimmed to half alpha.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 * 店铺优惠券（可领取）。The claim button (item_btn) is reported as a child click; a claimed coupon
 * shows "已领取".
 */
class FreshDealerCouponAdapter(list: ArrayList<FreshCouponBean>) :
    BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_coupon, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        helper.setText(R.id.item_tv_price, bean.deduct ?: bean.deductValue)
            .setText(R.id.item_tv_title, bean.name)
            .setText(R.id.item_tv_content, bean.useRule ?: bean.base)
            .setText(R.id.item_tv_time, bean.expiry)
            .setText(R.id.item_btn, if (bean.claimed) "已领取" else "领取")
            .setAlpha(R.id.item_btn, if (bean.claimed) 0.5f else 1f)
            .addOnClickListener(R.id.item_btn)
    }
}
