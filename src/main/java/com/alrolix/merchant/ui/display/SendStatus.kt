package com.alrolix.merchant.ui.display

/**
 * Delivery (send order) states; status is the value the server sends.
 */
enum class SendStatus(val status: String) {
    DRAFT("draft"),
    DELIVERING("delivering"),
    DELIVERED("delivered"),
    CANCEL("cancel")
}
