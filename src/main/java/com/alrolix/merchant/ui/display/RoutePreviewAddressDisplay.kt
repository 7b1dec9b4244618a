package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.RouteParcel

/**
 * The parcels going to one address.
 */
data class RoutePreviewAddressDisplay(val address: String?, val parcels: List<RouteParcel>)
