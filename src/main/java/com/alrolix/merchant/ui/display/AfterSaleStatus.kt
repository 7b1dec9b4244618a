package com.alrolix.merchant.ui.display

/**
 * After-sale request states; status is the value the server sends.
 */
enum class AfterSaleStatus(val status: String) {
    DRAFT("draft"),
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected"),
    DONE("done")
}
