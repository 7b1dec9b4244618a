/*
 * Binds event rows for a multi-type list and keeps one looping fade on each status label while its
 * event is live. convert fills the cover, title, formatted start time and status text. It then
 * either starts a blink on the label (status "2") or cancels it and restores full opacity. The
 * anims map is the state that convert and destroyAnims share.
 */
package com.privotia.mall.activity.event.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.DateUtils

/**
 * Rows of live events: cover, title, start time and a status label ("1" booked, "2" live, "3"
 * ended). The label of a live event blinks; destroyAnims stops every blink (call it when the list
 * goes away). Type 0 is the plain row; subclasses add their own types (item_type).
 */
open class EventLiveListAdapter(list: List<EventListBean>) :
    BaseMultiItemQuickAdapter<EventListBean, AlrolixViewHolder>(list) {

    /**
     * Keyed by the label view, not by position: a recycled row brings its running animator with
     * it, and one view never gets two.
     */
    private val anims = mutableMapOf<View, ValueAnimator>()

    init {
        addItemType(0, R.layout.item_event_live_list)
    }

    override fun convert(helper: AlrolixViewHolder, bean: EventListBean) {
        helper.getView<ImageView>(R.id.item_pic)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 480), it)
        }
        helper.setText(R.id.item_tv_title, bean.brief ?: "")
        helper.setText(R.id.item_tv_time,
            if (TextUtils.isEmpty(bean.startTime)) "" else DateUtils.getRuleTime(bean.startTime, "yyyy-MM-dd HH:mm"))
        helper.setText(R.id.item_tv_type, when (bean.status) {
            "1" -> mContext.getString(R.string.event_status_booked)
            "2" -> mContext.getString(R.string.event_status_live)
            "3" -> mContext.getString(R.string.event_status_ended)
            else -> ""
        })
        helper.getView<View>(R.id.item_tv_type)?.let { label ->
            if (TextUtils.equals(bean.status, "2")) {
                // Skips creation when this label already blinks, so rebinding a live row does not
                // stack animators. The blink fades from 1 to 0.3 over 800 ms and back, without
                // end.
                if (anims[label] == null) {
                    anims[label] = ObjectAnimator.ofFloat(label, View.ALPHA, 1f, 0.3f).apply {
                        duration = 800
                        repeatMode = ValueAnimator.REVERSE
                        repeatCount = ValueAnimator.INFINITE
                        start()
                    }
                }
            } else {
                // A recycled label that blinked for an earlier live row is stopped here. Alpha is
                // reset because cancel leaves it wherever the fade had reached.
                anims.remove(label)?.cancel()
                label.alpha = 1f
            }
        }
    }

    /**
     * Cancels every animator and empties the map. Without it the infinite animators keep running
     * and the map keeps its views.
     */
    fun destroyAnims() {
        anims.values.forEach { it.cancel() }
        anims.clear()
    }
}
