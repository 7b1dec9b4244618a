/*
 * Binds each live event row for a management list, picking the start button's caption, background
 * and the time line from the event's status string, then deciding from eventType and status
 * whether the start and edit buttons show. Status "1" and "2" both show the formatted start time
 * with a clock icon, and only "1" also greys the button based on how far away the start is. Any
 * other status, including null, is treated as finished. Taps on edit, start and remove are handed
 * to the adapter's child-click listener, so the hosting screen decides what each does.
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

class EventLiveManageAdapter(list:List<EventListBean>) : BaseQuickAdapter<EventListBean,
        AlrolixViewHolder>(R.layout.item_event_live_manage, list) {

    override fun convert(helper: AlrolixViewHolder, bean: EventListBean) {
        helper.setText(R.id.item_tv_title, bean.brief)
        helper.getView<ImageView>(R.id.item_pic)?.let {
            GlideLoadUtils.getInstance().load(mContext,
                    ImageUrlUtils.ImageUrlFormat(bean.cover, 320), it)
        }
        if (TextUtils.equals(bean.status, "1")) {
            helper.setText(R.id.item_btn_start, "立即直播")
            helper.setBackgroundRes(R.id.item_btn_start, R.drawable.oval_blue_20)
            //计算时间差
            val gap = DateUtils.gapToLong(bean.startTime)
            helper.setBackgroundRes(R.id.item_btn_start,
                    if (gap.toLong() > (15 * 60)) R.drawable.oval_gray_20 else R.drawable.oval_blue_20)
            helper.setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.startTime, "yyyy-MM-dd HH:mm"))
            helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv_time, R.mipmap.icon_news_fm_list_duration, 0, 0, 0)
        } else if (TextUtils.equals(bean.status, "2")) {
            helper.setText(R.id.item_btn_start, "立即直播")
            helper.setBackgroundRes(R.id.item_btn_start, R.drawable.oval_blue_20)
            helper.setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.startTime, "yyyy-MM-dd HH:mm"))
            helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv_time, R.mipmap.icon_news_fm_list_duration, 0, 0, 0)
        } else {    //已结束
            helper.setText(R.id.item_btn_start, "立即回放")
            helper.setBackgroundRes(R.id.item_btn_start, R.drawable.oval_blue_20)
            helper.setText(R.id.item_tv_time, "已结束")
            helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv_time, 0, 0, 0, 0)
        }

        // The start button stays visible unless the event is "openCourse" and not status "3"; for
        // example an openCourse with status "1" has it hidden.
        helper.setVisible(R.id.item_btn_start,
                !TextUtils.equals(bean.eventType, "openCourse") || TextUtils.equals(bean.status, "3"))
        // The edit button is shown only for "openCourse" or status "3". A non-openCourse event
        // with status "3" therefore shows both buttons.
        helper.setGone(R.id.item_btn_edit, !TextUtils.equals(bean.eventType, "openCourse") && !TextUtils.equals(bean.status, "3"))
        helper.addOnClickListener(R.id.item_btn_edit)
        helper.addOnClickListener(R.id.item_btn_start)
        helper.addOnClickListener(R.id.item_btn_remove)
    }


}
