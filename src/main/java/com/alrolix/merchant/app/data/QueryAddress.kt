package com.alrolix.merchant.app.data

/**
 * The address suggestions found for [keyword].
 */
data class QueryAddress(val keyword: String, val results: List<Place>) {
    /** One suggestion: the place id to fetch its details with, and the full address text. */
    data class Place(val placeId: String, val address: String)
}
