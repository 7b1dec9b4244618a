package com.alrolix.merchant.bean

/**
 * One vehicle of a route plan and where it starts and ends.
 */
data class Driver(
    val startAddress: String?,
    val startLat: Double?,
    val startLng: Double?,
    val endAddress: String?,
    val endLat: Double?,
    val endLng: Double?
)
