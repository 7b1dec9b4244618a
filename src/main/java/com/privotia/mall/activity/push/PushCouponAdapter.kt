/*
 * Binds each FreshCouponBean to an item_push_coupon row, writing its deduct, name and base texts
 * and its dealer's name into the row's text views.
 */
package com.privotia.mall.activity.push

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class PushCouponAdapter(list: MutableList<FreshCouponBean>) : BaseQuickAdapter<FreshCouponBean, AlrolixViewHolder>(R.layout.item_push_coupon, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshCouponBean) {
        helper.setText(R.id.tv_ticket_label, bean.deduct)
        helper.setText(R.id.tv_ticket_type, bean.name)
        helper.setText(R.id.tv_ticket_brief, bean.base)
        // When dealer is null, setText receives null instead of a name.
        helper.setText(R.id.item_tv_dealer_name, bean.dealer?.name)
    }
}
