/*
 * Data holder for a route plan; orders is a list of order lists.
 */
package com.alrolix.merchant.bean

/**
 * Only alias, status and assignees are var, so only they can change later.
 */
data class RoutePlan(
        val id: Int, val jobId: String, val planId: String, var alias: String?,var status: Int, val routeCount: Int, val totalTime: Int,
        val startAddress: String, val createAt: String, val orders: List<List<Order>>,
        var assignees: Map<String, Assignee>?, val drivers: List<Driver>?
) {
    data class Order(val name: String, val mobile: String)
}
