/*
 * Shows each of the user's own upcoming live events with a cover, a title and a countdown to its
 * start. Only the single action button forwards clicks to the hosting screen.
 */
package com.privotia.mall.activity.event.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 * Description:我的直播活动 适配器
 */

class MyEventListAdapter(list:List<EventListBean>) : BaseQuickAdapter<EventListBean, AlrolixViewHolder>(R.layout.item_my_event_list, list) {

    override fun convert(helper: AlrolixViewHolder, bean: EventListBean) {
        helper.getView<ImageView>(R.id.item_pic)?.let {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(bean.cover, 320), it)
        }
        helper.setText(R.id.item_tv_title, bean.brief)
        val gapShow = DateUtils.gap(bean.startTime)
        // An empty result from DateUtils.gap falls back to an all-zero day/hour/minute string, so
        // the row never shows a bare prefix.
        helper.setText(R.id.item_tv_time, String.format("开播倒计时：%s",
                if (TextUtils.isEmpty(gapShow)) "00天00小时00分" else gapShow))
        // The button is grey while this gap exceeds 15*60 = 900 and blue once it is 900 or less,
        // the same threshold the live management list uses.
        val gap = DateUtils.gapToLong(bean.startTime)
        helper.setBackgroundRes(R.id.item_btn,
                if (gap.toLong() > (15 * 60)) R.drawable.oval_gray_20 else R.drawable.oval_blue_20)
        helper.addOnClickListener(R.id.item_btn)
    }

}
