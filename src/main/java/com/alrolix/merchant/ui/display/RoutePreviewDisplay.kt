package com.alrolix.merchant.ui.display

/**
 * Preview of a route plan: the parcel count and the parcels grouped by address.
 */
data class RoutePreviewDisplay(val parcelCount: Int, val addressParcels: List<RoutePreviewAddressDisplay>)
