package com.alrolix.baseutils.bean

/**
 * A delivery address (from the address list or a place search): placeId is the map place it
 * points to, tag a label such as home or office, note extra address text.
 */
class FreshLocationBean(
    var id: String? = null,
    var placeId: String? = null,
    var address: String? = null,
    var note: String? = null,
    var tag: String? = null,
    var consignee: String? = null,
    var mobile: String? = null,
    var lat: String? = null,
    var lng: String? = null,
    /** The user's default address. */
    var isDefault: Boolean = false
)
