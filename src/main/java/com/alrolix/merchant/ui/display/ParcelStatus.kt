package com.alrolix.merchant.ui.display

/**
 * Parcel states; status is the value the server sends.
 */
enum class ParcelStatus(val status: String) {
    DRAFT("draft"),
    DELIVERING("delivering"),
    DELIVERED("delivered"),
    CANCEL("cancel")
}
