/*
 * Binds each route of a route detail display into one item_route_all row. Each row shows the route
 * name, the stop count, the time formatted by Converter, the distance formatted by Format, and the
 * assignee names. With no assigned users, the assignee text falls back to a fixed placeholder and
 * is tinted orange.
 */
package com.alrolix.merchant.ui.adapter

import androidx.core.content.ContextCompat
import com.alrolix.merchant.R
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format

class RouteAllAdapter :
    BaseQuickAdapter<RouteDetailDisplay.Route, BaseViewHolder>(R.layout.item_route_all) {

    /**
     * A null assignee, a null users list, or an empty result from Converter.splitData all give the
     * placeholder, so the assignee view is never left blank.
     */
    private fun assigneesText(route: RouteDetailDisplay.Route): String {
        val text = route.assignee?.users?.let { Converter.splitData(it, ", ") { user -> user.nickname } }
        return if (text.isNullOrEmpty()) "未指派" else text
    }

    override fun convert(holder: BaseViewHolder, item: RouteDetailDisplay.Route) {
        holder.setText(R.id.tv_route_name, item.display)
        holder.setText(R.id.tv_station_count, item.stopCount.toString())
        holder.setText(R.id.tv_time_cost, Converter.minuteToDayHourMinute(item.time))
        holder.setText(R.id.tv_distance, Format.distance(item.distance))
        holder.setText(R.id.tv_assignee, assigneesText(item))
        // The color is chosen from the users list itself, not from the text assigneesText
        // returned: orange for a null or empty list, secondary color otherwise.
        holder.setTextColor(
            R.id.tv_assignee,
            if (item.assignee?.users.isNullOrEmpty()) ContextCompat.getColor(
                context,
                R.color.colorTextOrange
            ) else
                ContextCompat.getColor(context, R.color.colorTextSecondary)
        )
    }
}
