package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.PickTaskDetail

/**
 * One consignee at an address and the parcels for them; status is 1 when all are delivered.
 */
data class RouteTaskDetailConsigneeDisplay(
    val address: String?,
    val note: String?,
    val phone: String?,
    val consignee: String?,
    var status: Int,
    val parcels: MutableList<PickTaskDetail.TaskParcel>
)
