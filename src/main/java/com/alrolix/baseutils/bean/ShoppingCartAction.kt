package com.alrolix.baseutils.bean

/**
 * A cart change asked for by a web page: type "minus" removes one, anything else adds one.
 * Goods with a sku open the details page instead.
 */
class ShoppingCartAction(
    var type: String? = null,
    var listingId: String = "",
    var dealerId: String = "",
    var hasSku: Boolean? = null
)
