package com.alrolix.baseutils.enum_

/**
 * What the user did with an in-app push dialog; label is the action name reported to the
 * server.
 */
enum class InAppMessageAction(val label: String) {
    SHOW("show"),
    PRIMARY("primary"),
    SECONDARY("secondary"),
    CLOSE("close")
}
