package com.alrolix.merchant.ui.display

/**
 * A delivery task's progress and its addresses in order.
 *
 * @param time minutes
 */
data class RouteTaskDetailDisplay(
    val id: Int,
    val parcelCount: Int,
    val doneParcelCount: Int,
    val addressCount: Int,
    val doneAddressCount: Int,
    val time: Int,
    val distance: Double,
    val allDone: Boolean,
    val address: List<RouteTaskDetailAddressDisplay>
)
