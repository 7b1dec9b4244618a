/*
 * Renders one selectable delivery day per FreshDeliveryTimeBean, labelling it from the date string
 * and styling it by isSelect, which this adapter reads but never writes, so whoever changes the
 * selection must update the beans and refresh the list.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshDeliveryDayAdapter(list: List<FreshDeliveryTimeBean>) : BaseQuickAdapter<FreshDeliveryTimeBean, AlrolixViewHolder>(R.layout.item_fresh_delivery_day, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshDeliveryTimeBean) {
        bean.let {
            // date is a string; a null or non-numeric value becomes 0L, and that 0L is what the
            // today and tomorrow checks receive.
            val time = it.date?.toLongOrNull() ?: 0L
            helper.setText(R.id.item_tv,
                    when {
                        DateUtils.isToday(time) -> {
                            "今天"
                        }
                        DateUtils.isTomorrow(time) -> {
                            "明天"
                        }
                        else -> {
                            // Any other day passes the raw date string, not the parsed number, to
                            // getRuleTime with a month-day and weekday pattern.
                            DateUtils.getRuleTime(it.date, "MM-dd EEE")
                        }
                    })
            helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(if (it.isSelect) R.color.colorWhite else R.color.colorGrayMore_1a))
            helper.setBackgroundRes(R.id.item_tv, if (it.isSelect) R.drawable.oval_fresh_shade_green_15 else R.color.colorTransparent)
        }
    }
}
