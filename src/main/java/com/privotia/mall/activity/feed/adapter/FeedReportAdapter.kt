package com.privotia.mall.activity.feed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.feed.bean.ReportReasonBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 * Report reasons from the server; the screen reads data[i].reason (sent) and .label (shown).
 */
class FeedReportAdapter(list: MutableList<ReportReasonBean>) :
    BaseQuickAdapter<ReportReasonBean, AlrolixViewHolder>(R.layout.item_feed_report_reason, list) {

    override fun convert(helper: AlrolixViewHolder, bean: ReportReasonBean) {
        helper.setText(R.id.item_tv, bean.label ?: bean.reason)
    }
}
