/*
 * Binds the row of sale time-slot tabs, labelling each tab as upcoming, ongoing or ended by its
 * type. Each tab shows the slot's name and start time, with white text on the checked background
 * when selected. All tabs share one LayoutParams object, which setNewData rebuilds for the new
 * number of slots.
 */
package com.privotia.mall.activity.fresh.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshSpecialBean
import com.privotia.mall.activity.fresh.utils.FreshSpecialType
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil

class FreshSpecialTimeAdapter(list: MutableList<FreshSpecialBean>) :
    BaseQuickAdapter<FreshSpecialBean, AlrolixViewHolder>(R.layout.item_fresh_special_time, list) {
    /**
     * Fewer than 4 slots split the screen width evenly; for example, 3 slots on a 1080 px screen
     * get 360 px each. An empty list, or 4 or more slots, uses a fixed 95 dp.
     */
    private val width =
        if(list.size>0 && list.size < 4){ ScreenUtil.getScreenWidth()/list.size }else
            ScreenUtil.getPxByDp(95)

    private var params: ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(
            width,
            ViewGroup.LayoutParams.MATCH_PARENT)


    override fun convert(helper: AlrolixViewHolder, bean: FreshSpecialBean) {
        // Every item view gets the same params instance, so replacing params changes the width
        // only for views bound afterwards.
        helper.getView<View>(R.id.item_layout)?.apply {
            layoutParams = params
        }
        // Any type other than PREPARE or ING, including null, is shown as ended.
        if (TextUtils.equals(bean.type, FreshSpecialType.PREPARE)) {
            helper.setText(R.id.item_tv_content, "即将开始")
        } else if (TextUtils.equals(bean.type, FreshSpecialType.ING)) {
            helper.setText(R.id.item_tv_content, "正在抢购中")
        } else {
            helper.setText(R.id.item_tv_content, "已经结束")
        }
        helper.setText(R.id.item_tv_title, bean.name)
            .setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.startAt.toString(), "HH:mm"))
            .setTextColor(R.id.item_tv_time, Color.parseColor(if (bean.isSelect) "#FFFFFF" else "#18202C"))
            .setTextColor(R.id.item_tv_title, Color.parseColor(if (bean.isSelect) "#FFFFFF" else "#18202C"))
            .setTextColor(R.id.item_tv_content , Color.parseColor(if (bean.isSelect) "#FFF4F4" else "#9B9B9B"))
            .setBackgroundRes(R.id.item_layout,if(bean.isSelect) R.mipmap.icon_fresh_special_time_bg_check else R.mipmap.icon_fresh_special_time_bg)
    }

    override fun setNewData(data: MutableList<FreshSpecialBean>?) {
        // A null list counts as 5, so it falls into the fixed 95 dp width.
        val size = data?.size ?: 5
        val paramWidth =if(size > 0 && size < 4){
            ScreenUtil.getScreenWidth()/size
        }else{ ScreenUtil.getPxByDp(95) }
        // Params are rebuilt before super.setNewData, so the rebinding it triggers already uses
        // the new width.
        params = ViewGroup.LayoutParams(paramWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        super.setNewData(data)
    }
}
