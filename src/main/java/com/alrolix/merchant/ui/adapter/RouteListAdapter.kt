/*
 * Binds paged route plans, with load-more support from LoadMoreModule, into item_route_list rows;
 * tv_alias is a child click target. Each row shows the job id, alias, creation time, start
 * addresses joined from the drivers, and route count. It also shows the total time (only when the
 * plan is done), a deduplicated assignee list, and status text from Display.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.RoutePlan
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteStatus
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Display

class RouteListAdapter :
    BaseQuickAdapter<RoutePlan, BaseViewHolder>(R.layout.item_route_list), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tv_alias)
    }

    /**
     * Users from all assignee groups are flattened and passed through distinct, which uses the
     * user type's equality. For example, a user found in two groups is listed once.
     */
    private fun assigneesOf(plan: RoutePlan): String {
        val assignees = plan.assignees?.values
            ?.flatMap { it.users }
            ?.distinct()
            ?.let { Converter.splitData(it, ", ") { user -> user.nickname } }
        return if (assignees.isNullOrEmpty()) "未指派" else assignees
    }

    override fun convert(holder: BaseViewHolder, item: RoutePlan) {
        holder.setText(R.id.tv_route_number, item.jobId)
        holder.setText(R.id.tv_alias, item.alias)
        holder.setText(R.id.tv_time, item.createAt)
        // Non-null start addresses of all drivers are appended with no separator. A null drivers
        // list gives "-", while an empty list or all-null addresses gives an empty string.
        holder.setText(
            R.id.tv_start_address,
            item.drivers?.run {
                buildString {
                    this@run.forEach {
                        it.startAddress?.run { append(this) }
                    }
                }
            } ?: "-"
        )
        holder.setText(R.id.tv_car_count, item.routeCount.toString())

        // The status is compared to the ordinal of RouteStatus.DONE. Any other status shows "-"
        // instead of the formatted total time.
        holder.setText(
            R.id.tv_time_cost,
            if (item.status == RouteStatus.DONE.ordinal) Converter.minuteToDayHourMinute(item.totalTime) else "-"
        )
        holder.setText(R.id.tv_assignees, assigneesOf(item))
        holder.setText(R.id.tv_status, Display.routeStatus(item.status))
    }

    /**
     * Partial updates with payloads rebind the whole row, without reading the payloads.
     */
    override fun convert(holder: BaseViewHolder, item: RoutePlan, payloads: List<Any>) {
        convert(holder, item);
    }
}
