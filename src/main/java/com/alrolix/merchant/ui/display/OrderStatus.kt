package com.alrolix.merchant.ui.display

/**
 * Order states; status is the value the server sends.
 */
enum class OrderStatus(val status: String) {
    DRAFT("draft"),
    PAID("paid"),
    PICKING("picking"),
    DELIVERING("delivering"),
    DELIVERED("delivered"),
    UNUSED("unused"),
    EXPIRED("expired"),
    DONE("done"),
    GROUP_WAITING("group_waiting"),
    GROUP_FAIL("group_fail"),
    CANCEL("cancel"),
    REJECTED("rejected"),
    UNENFORCED("unenforced")
}
