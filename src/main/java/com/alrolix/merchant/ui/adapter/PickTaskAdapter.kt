/*
 * Lists pick tasks with paging through LoadMoreModule and binds each PickTask's counts, time,
 * distance, courier, plan and status into an item_pick_task row. The status code drives several
 * views: 0 shows the new badge and the start button, 1 is in progress, and 2 marks the task
 * complete. Start and route-list taps are routed to the child click listener.
 */
package com.alrolix.merchant.ui.adapter

import android.text.TextUtils
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.PickTask
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Converter
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.merchant.util.Format

/**
 * 拣货任务列表adapter
 */
class PickTaskAdapter : BaseQuickAdapter<PickTask, BaseViewHolder>(R.layout.item_pick_task), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tv_start_task, R.id.tv_route_list)
    }

    override fun convert(holder: BaseViewHolder, item: PickTask) {
        // Only status 0 (not started) keeps the new badge and the start button visible; any other
        // status hides both.
        holder.setGone(R.id.iv_new, item.status != 0)
        holder.setGone(R.id.tv_start_task, item.status != 0)
        holder.setText(R.id.tv_station_count, item.stopCount.toString())
        holder.setText(R.id.tv_estimate_time, Converter.minuteToDayHourMinute(item.time))
        holder.setText(R.id.tv_distance, Format.distance(item.distance))
        holder.setText(R.id.tv_courierName, item.courierName)
        holder.setText(R.id.iv_orderCount, item.orderCount)
        holder.setText(R.id.iv_completeOrderCount, item.completeOrderCount)
        // iv_status has only two values: 2 shows completed and any other code shows not completed.
        // tv_task_status below also names status 1 and leaves unknown codes blank.
        holder.setText(R.id.iv_status, if (item.status == 2) "已完成" else "未完成")
        holder.setText(R.id.tv_planId, item.planId)
        holder.setText(R.id.tv_planAlias, item.planAlias)
        // An empty or null planAlias hides its view instead of showing a blank line.
        holder.setGone(R.id.tv_planAlias, TextUtils.isEmpty(item.planAlias))
        holder.setText(
            R.id.item_tv_date, "生成时间：${
                DateUtils.getRuleTime(
                    item.planCreateAt,
                    "yyyy-MM-dd HH:mm:ss"
                )
            }"
        )

        holder.setText(
            R.id.tv_task_status, when (item.status) {
                0 -> "未开始"
                1 -> "进行中"
                2 -> "已完成"
                else -> ""
            }
        )
    }
}
