package com.alrolix.merchant.ui.display

/**
 * One address of a delivery task, its consignees and their parcels. status is 1 when every parcel
 * there is delivered.
 */
data class RouteTaskDetailAddressDisplay(
    val status: Int,
    val address: String?,
    val lat: Double,
    val lng: Double,
    val consignees: MutableList<RouteTaskDetailConsigneeDisplay>
) {
    /** Parcels of every consignee at this address. */
    val parcelCount: Int
        get() = consignees.sumOf { it.parcels.size }
}
