/*
 * Renders each delivery Period as its start and end, each formatted by getRuleTime with HH:mm and
 * joined by a hyphen, such as 09:00-10:30. The text is green with a check icon when isSelect is
 * set, and gray otherwise.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshDeliveryHourAdapter(list: MutableList<FreshDeliveryTimeBean.Period>) : BaseQuickAdapter<FreshDeliveryTimeBean.Period, AlrolixViewHolder>(R.layout.item_fresh_delivery_hour, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshDeliveryTimeBean.Period) {
        bean.let {
            helper.setText(R.id.item_tv, "${DateUtils.getRuleTime(it.start, "HH:mm")}-${DateUtils.getRuleTime(it.end, "HH:mm")}")
            helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(if (it.isSelect) R.color.colorGreenFresh else R.color.colorGrayMore_1a))
            // The right-hand drawable is the check icon when selected and 0 otherwise, so a reused
            // row does not keep the icon of an earlier selected period.
            helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv, 0, 0, if (it.isSelect) R.mipmap.icon_select_yes_fresh else 0, 0)
        }
    }
}
