/*
 * Feeds a looping name list for the lottery animation by reporting Int.MAX_VALUE items and
 * wrapping every position back onto the winner list with a modulo. Item lookup and view-type
 * lookup both use this wrap, so scrolling can keep going past the list's end.
 */
package com.privotia.mall.activity.event.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class LotteryAnimAdapter(list: List<LiveDetailsBean.LiveStream.LiveDraw.User>) : BaseQuickAdapter<LiveDetailsBean.LiveStream.LiveDraw.User, AlrolixViewHolder>(R.layout.item_lottery_anim, list) {
    override fun convert(helper: AlrolixViewHolder, bean: LiveDetailsBean.LiveStream.LiveDraw.User) {
        helper.setText(R.id.item_tv,bean.nickname)
    }

    override fun getItemViewType(position: Int): Int {
        // Header rows are counted in the wrap size here, and a size of 0 becomes 1 to avoid
        // dividing by zero.
        val size = headerLayoutCount + data.size
        return super.getItemViewType(position % if (size > 0) size else 1)
    }

    // Items repeat endlessly over the data list
    override fun getItem(position: Int): LiveDetailsBean.LiveStream.LiveDraw.User? {
        // With three users, position 7 maps to 7 % 3 = 1, the second user.
        return data[position % data.size]
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }
}
