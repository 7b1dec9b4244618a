package com.alrolix.merchant.bean

/**
 * 配送任务列表
 */
data class PickTask(
    val id: Int,
    val stopCount: Int,
    val time: Int,
    val distance: Double,
    var status: Int,
    var courierName: String,
    var orderCount: String,
    var completeOrderCount: String,
    var planId: String?,
    var planAlias: String?,
    var planCreateAt: String?,

)
