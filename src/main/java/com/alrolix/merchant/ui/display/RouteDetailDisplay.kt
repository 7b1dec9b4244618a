package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.Assignee
import com.alrolix.merchant.bean.RoutePlanDetail

/**
 * A calculated route plan, one Route per vehicle.
 */
data class RouteDetailDisplay(val id: Int, val status: Int, val routes: List<Route>) {

    /**
     * @param display label shown, e.g. "线路1"
     * @param time minutes
     * @param distance kilometres
     */
    data class Route(
        val display: String,
        val stopCount: Int,
        val routeName: String,
        val time: Int,
        val distance: Double,
        val assignee: Assignee?,
        val parcelCount: Int,
        val stops: List<Stop>,
        val paths: List<Path>,
        val addressParcels: List<AddressParcel>
    )

    /** A stop on the map: "S" start, "E" end, or its number; built from the geometry's x (lng), y (lat). */
    data class Stop(val label: String, val lng: Double, val lat: Double)

    /** A point of the route line, built from an [x (lng), y (lat)] pair. */
    data class Path(val lng: Double, val lat: Double)

    data class AddressParcel(val address: String, val parcels: List<RoutePlanDetail.Order>)
}
