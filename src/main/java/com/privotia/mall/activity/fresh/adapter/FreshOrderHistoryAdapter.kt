/*
 * Binds one step of a fresh order's status timeline: status text, time of day and a day label. The
 * first row is styled as the highlighted step, and the connector line is dropped under the last
 * row. An images button appears for steps that have photos, and taps on it are reported through
 * the child-click listener.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshOrderHistoryAdapter(data: MutableList<FreshOrderBean.History>) : BaseQuickAdapter<FreshOrderBean.History, AlrolixViewHolder>(R.layout.item_fresh_order_history, data) {

    override fun convert(helper: AlrolixViewHolder, item: FreshOrderBean.History) {
        helper.setText(R.id.item_tv_content, item.status)
        helper.setText(R.id.item_tv_hour, DateUtils.getRuleTime(item.createAt, "HH:mm:ss"))

        // A missing or non-numeric createAt becomes 0, which is neither today nor tomorrow, so the
        // label falls through to the MM-dd format of the raw value.
        val orderAt = item.createAt?.toLongOrNull() ?: 0L
        helper.setText(R.id.item_tv_day, when {
            DateUtils.isToday(orderAt) -> "今天"
            DateUtils.isTomorrow(orderAt) -> "明天"
            else -> DateUtils.getRuleTime(item.createAt, "MM-dd")
        })

        //指示器显示
        helper.setBackgroundRes(R.id.item_view_indicator, if (helper.isFirstIndex()) R.drawable.oval_fresh_shade_green_4 else R.drawable.oval_line_6)
        // Like the indicator, the first row's connector uses the fresh red color. The connector is
        // removed under the last row.
        helper.setBackgroundRes(R.id.item_view_line, if (helper.isFirstIndex()) R.color.colorRedFresh else R.color.colorLine)
        helper.setGone(R.id.item_view_line, !helper.isLastIndex(data.size))

        // The first row gets darker text on all three labels, and every other row gets gray text.
        val textColor = BaseApplication.getResColor(if (helper.isFirstIndex()) R.color.colorGrayMore_1a else R.color.colorGraySmall_9b)
        helper.setTextColor(R.id.item_tv_day, textColor)
        helper.setTextColor(R.id.item_tv_hour, textColor)
        helper.setTextColor(R.id.item_tv_content, textColor)

        //照片显示
        helper.setGone(R.id.item_btn_images, !item.images.isNullOrEmpty())
        // The click is registered even when the button is hidden. A gone view receives no taps.
        helper.addOnClickListener(R.id.item_btn_images)

    }
}
