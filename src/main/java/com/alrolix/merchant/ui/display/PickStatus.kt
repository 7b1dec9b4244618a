package com.alrolix.merchant.ui.display

/**
 * Picking states; status is the value the server sends.
 */
enum class PickStatus(val status: String) {
    DRAFT("draft"),
    PICKING("picking"),
    DONE("done")
}
