/*
 * Lists the conditions a lottery entry requires, one "· label" row each. A condition whose
 * selected flag is exactly true gets the darker text colour and the "yes" icon; false or null gets
 * the lighter colour and the "no" icon.
 */
package com.privotia.mall.activity.event.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.LotteryApplyBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class LotteryExplainAdapter(list: List<LotteryApplyBean.Required>) : BaseQuickAdapter<LotteryApplyBean.Required, AlrolixViewHolder>(R.layout.item_lottery_explain, list) {
    override fun convert(helper: AlrolixViewHolder, bean: LotteryApplyBean.Required) {
        helper.setText(R.id.item_tv, String.format("· %s", bean.label))
        helper.setTextColor(R.id.item_tv,BaseApplication.getResColor(if(bean.selected == true)R.color.colorGrayMore_1a else R.color.colorGraySuitable))
        // The icon goes in the right-hand slot, after the label text.
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv,0,0,if (bean.selected == true) R.mipmap.icon_lottery_explain_yes else R.mipmap.icon_lottery_explain_no,0)
    }

}
