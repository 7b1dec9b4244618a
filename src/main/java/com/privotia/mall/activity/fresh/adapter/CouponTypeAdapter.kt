/*
 * Binds coupon type chips, each showing its label with the total in parentheses (label `A`, total
 * 3 gives `A(3)`). A selected chip gets white text and the `yes` background, and any other chip
 * gets gray text and the `no` background.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.CouponTypeBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class CouponTypeAdapter(list: List<CouponTypeBean>) :
    BaseQuickAdapter<CouponTypeBean, AlrolixViewHolder>(R.layout.item_coupon_type, list) {
    override fun convert(helper: AlrolixViewHolder, bean: CouponTypeBean) {
        helper.setText(R.id.item_btn, "%s(%s)".format(bean.label, bean.total))
        helper.setTextColor(R.id.item_btn, BaseApplication.getResColor(if (bean.isSelect) R.color.colorWhite else R.color.colorGraySuitable))
        helper.setBackgroundRes(R.id.item_btn, if (bean.isSelect) R.drawable.drawable_collect_table_yes else R.drawable.drawable_collect_table_no)
    }
}
