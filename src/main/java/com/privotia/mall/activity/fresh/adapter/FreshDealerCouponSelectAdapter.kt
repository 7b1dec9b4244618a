/*
 * Binds an order's coupons for selection. Its fallbacks test with TextUtils.isEmpty, so an empty
 * string falls back just as null does. The check mark follows isSelect.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView

/**
 * Coupons (or cash coupons) of an order: the deduction, name, rule, expiry and a check mark for
 * the ones applied (isSelect).
 */
class FreshDealerCouponSelectAdapter(list: List<FreshCouponBean>) :
    BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_coupon_select, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        // An empty deduct shows deductValue formatted through FreshPriceUtils.formatPrice.
        helper.setText(R.id.item_tv_price,
            if (TextUtils.isEmpty(bean.deduct)) FreshPriceUtils.formatPrice(bean.deductValue) else bean.deduct)
        // Cash coupons show the fixed label 现金券 instead of their name.
        helper.setText(R.id.item_tv_name, if (bean.isCash) "现金券" else bean.name)
        helper.setText(R.id.item_tv_rule, if (TextUtils.isEmpty(bean.useRule)) bean.base else bean.useRule)
        helper.setText(R.id.item_tv_expiry, bean.expiry)
        // setGone shows the expiry only when it is non-empty.
        helper.setGone(R.id.item_tv_expiry, !TextUtils.isEmpty(bean.expiry))
        // The check view is null-checked, so a layout without it still binds.
        helper.getView<CheckImageView>(R.id.item_btn_check)?.setChecked(bean.isSelect)
    }
}
