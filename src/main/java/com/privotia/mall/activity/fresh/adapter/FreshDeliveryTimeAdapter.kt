/*
 * Shows a day label and an hour range for a single Period: item_tv_day gets the today, tomorrow or
 * dated label derived from start, and item_tv gets the start-to-end clock range. Both views take
 * their selected style from the same isSelect flag, so a selected Period highlights its day and
 * its range together.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshDeliveryTimeBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshDeliveryTimeAdapter(list: MutableList<FreshDeliveryTimeBean.Period>) : BaseQuickAdapter<FreshDeliveryTimeBean.Period, AlrolixViewHolder>(R.layout.item_fresh_delivery_time, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshDeliveryTimeBean.Period) {
        bean.let {
            // The day comes from start only; a null or non-numeric start becomes 0L for the today
            // and tomorrow checks, while the fallback label formats the raw start string.
            var time = it.start?.toLongOrNull() ?: 0L
            helper.setText(R.id.item_tv_day,
                    when {
                        DateUtils.isToday(time) -> {
                            "今天"
                        }
                        DateUtils.isTomorrow(time) -> {
                            "明天"
                        }
                        else -> {
                            DateUtils.getRuleTime(it.start, "MM-dd EEE")
                        }
                    })
            helper.setTextColor(R.id.item_tv_day, BaseApplication.getResColor(if (it.isSelect) R.color.colorWhite else R.color.colorGrayMore_1a))
            helper.setBackgroundRes(R.id.item_tv_day, if (it.isSelect) R.drawable.oval_fresh_shade_green_15 else R.color.colorTransparent)

            // This is the same range as in the hour list: start and end each go through
            // getRuleTime with HH:mm and are joined by a hyphen.
            helper.setText(R.id.item_tv, "${DateUtils.getRuleTime(it.start, "HH:mm")}-${DateUtils.getRuleTime(it.end, "HH:mm")}")
            helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(if (it.isSelect) R.color.colorGreenFresh else R.color.colorGrayMore_1a))
            helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv, 0, 0, if (it.isSelect) R.mipmap.icon_select_yes_fresh else 0, 0)
        }
    }
}
