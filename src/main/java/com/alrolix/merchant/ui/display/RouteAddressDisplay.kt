package com.alrolix.merchant.ui.display

/**
 * One vehicle's start and end address, edited in the route settings and sent as "drivers".
 */
class RouteAddressDisplay {
    var startAddress: String? = null
    var startLat: Double = 0.0
    var startLng: Double = 0.0
    var endAddress: String? = null
    var endLat: Double = 0.0
    var endLng: Double = 0.0
}
