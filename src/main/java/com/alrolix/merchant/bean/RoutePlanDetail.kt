package com.alrolix.merchant.bean

/**
 * A route plan with its calculated result. routes and stops are the route solver's feature sets
 * (null until calculated); orders groups the plan's parcels by address; assignees maps a route
 * name to the riders assigned to it.
 */
data class RoutePlanDetail(
    val id: Int,
    var status: Int,
    var assignees: Map<String, Assignee>?,
    val routes: Result<RouteAttributes, RouteGeometry?>?,
    val stops: Result<StopAttributes, StopGeometry>?,
    val orders: List<List<Order>>
) {
    data class Result<A, G>(val value: Value<A, G>)

    data class Value<A, G>(val featureSet: FeatureSet<A, G>)

    data class FeatureSet<A, G>(val features: List<Feature<A, G>>)

    data class Feature<A, G>(val attributes: A, val geometry: G)

    /** @param totalTime minutes; @param totalMiles miles */
    data class RouteAttributes(
        val routeName: String,
        val stopCount: Int,
        val totalTime: Double,
        val totalMiles: Double
    )

    /** Route line parts, each a list of [x, y] points. */
    data class RouteGeometry(val paths: List<List<List<Number>>>?)

    /** @param stopType "Route start", "Stop" or "Route end" */
    data class StopAttributes(val routeName: String, val stopType: String, val address: String?)

    /** x is the longitude, y the latitude. */
    data class StopGeometry(val x: Double, val y: Double)

    data class Order(
        val id: Int,
        val address: String?,
        val name: String?,
        val tag: String?,
        val quantity: Int,
        val mobile: String?,
        val nickname: String?
    )
}
