package com.alrolix.baseutils.bean

/**
 * Coordinates of the caller's IP address. Empty text when the server sends none, which does not
 * convert to a number.
 */
class IpToLocationBean(
    var lat: String = "",
    var lng: String = ""
)
