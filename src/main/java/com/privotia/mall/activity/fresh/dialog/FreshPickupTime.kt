/*
 * A bottom-anchored dialog for choosing a delivery or pickup day and then a time period from a
 * list of FreshDeliveryTimeBean, reporting the choice through DeliveryTimeListener. Selection
 * lives in the beans' own select flags. initParams clears them all, then marks the day and period
 * matching the passed day, start and end. Tapping a day moves the flag and loads that day's
 * periods into the hour list. Tapping a period finds the flagged day, reports all three values and
 * closes the dialog.
 */
package com.privotia.mall.activity.fresh.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshDeliveryDayAdapter
import com.privotia.mall.activity.fresh.adapter.FreshDeliveryHourAdapter
import com.privotia.mall.activity.fresh.bean.FreshDeliveryTimeBean
import com.privotia.mall.dialog.BaseDialog
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.alrolix.baseutils.utils.ScreenUtil

/**
 * day, start and end name the current choice to preselect; isPickup only switches the title text.
 */
class FreshPickupTime(
    mContext: Context,
    private val list: List<FreshDeliveryTimeBean>,
    private val day: String?,
    private val start: String?,
    private val end: String?,
    private val isPickup: Boolean,
) : BaseDialog(mContext) {
    private var listener: DeliveryTimeListener? = null
    /**
     * toMutableList copies the list but not the beans, so select flags written through list are
     * the ones adapter_day draws.
     */
    private val adapter_day: FreshDeliveryDayAdapter by lazy {
        FreshDeliveryDayAdapter(list.toMutableList())
    }
    private val adapter_hour: FreshDeliveryHourAdapter by lazy {
        FreshDeliveryHourAdapter(ArrayList())
    }

    override fun initView() {
        window?.run {
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fresh_pickup_time
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<MyRecyclerView>(R.id.recyclerView_day).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_hour).setVertical()
    }

    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = if (isPickup) "选择取货时间" else "选择送货时间"
        // Every flag is cleared first so marks left from an earlier showing of the same beans are
        // dropped.
        for (fresh in list) {
            fresh.select = false
            fresh.periods?.let {
                for (period in it) {
                    period.select = false
                }
            }
        }
        // With no day given, the first day is selected and its periods fill the hour list, marking
        // one only if it matches start and end.
        if (TextUtils.isEmpty(day)) {
            if (list.isNotEmpty()) {
                list[0].select = true
                list[0].periods?.let {
                    for (period in it) {
                        if (TextUtils.equals(start, period.start) && TextUtils.equals(end, period.end)) {
                            period.select = true
                        }
                    }
                }
                adapter_hour.setNewData(list[0].periods ?: ArrayList())
            }
        }
        // Runs even after the branch above. If several beans share the date, each is flagged, but
        // the last one's periods fill the hour list.
        for (fresh in list) {
            if (TextUtils.equals(day, fresh.date)) {
                fresh.select = true
                fresh.periods?.let {
                    for (period in it) {
                        if (TextUtils.equals(start, period.start) && TextUtils.equals(end, period.end)) {
                            period.select = true
                        }
                    }
                }
                adapter_hour.setNewData(fresh.periods ?: ArrayList())
            }
        }
        // The flags were changed on the beans directly, so the day list must be redrawn.
        adapter_day.notifyDataSetChanged()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<MyRecyclerView>(R.id.recyclerView_day).run {
            adapter_day.setOnItemClickListener { _, _, position ->
                for (fresh in adapter_day.data) {
                    fresh.select = false
                }
                adapter_day.data[position].select = true
                adapter_day.notifyDataSetChanged()
                adapter_hour.setNewData(adapter_day.data[position].periods ?: ArrayList())
            }
            setAdapter(adapter_day)
        }
        findViewById<MyRecyclerView>(R.id.recyclerView_hour).run {
            adapter_hour.setOnItemClickListener { _, _, position ->
                for (fresh in adapter_hour.data) {
                    fresh.select = false
                }
                adapter_hour.data[position].select = true
                adapter_hour.notifyDataSetChanged()
                // Takes the date of the flagged day, or an empty string if none is flagged. If
                // several are flagged, the last one wins.
                var day = ""
                for (free in adapter_day.data) {
                    if (free.select) {
                        day = free.date ?: ""
                    }
                }
                listener?.onDeliveryTime(day, adapter_hour.data[position].start, adapter_hour.data[position].end)
                cancelAndDismiss()
            }
            setAdapter(adapter_hour)

        }
        findViewById<TextView>(R.id.btn_close).debounceClick {
            cancelAndDismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Full width and two fifths of the screen height, e.g. a 2000 px screen gives 4000 / 5 =
        // 800 px.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() * 2 / 5)
    }

    fun setOnDeliveryTimeListener(listener: DeliveryTimeListener?) {
        this.listener = listener
    }

    interface DeliveryTimeListener {
        fun onDeliveryTime(day: String?, start: String?, end: String?)
    }
}
