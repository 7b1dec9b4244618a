package com.alrolix.merchant.ui.display

/**
 * Route plan states. The server sends the ordinal, so the order of the constants is the code.
 */
enum class RouteStatus {
    NONE,
    CALCULATING,
    DONE,
    FAILURE
}
