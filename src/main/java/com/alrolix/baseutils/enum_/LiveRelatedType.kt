package com.alrolix.baseutils.enum_

/**
 * Kinds of item a live stream or post can link to. label is the relate type the server uses;
 * the ordinal is the adapter item type of the link cards.
 */
enum class LiveRelatedType(val label: String) {
    /** Any relate type this app does not know. */
    UNKNOWN("unknown"),
    /** Group header row of the link search (not a server type). */
    TITLE("title"),
    HOUSE("house"),
    FRESH_GOODS("groceriesListing"),
    FRESH_DEALER("groceriesDealer"),
    /** Used car. */
    CAR("motor"),
    /** New car. */
    CAR_NEW("bnMotor"),
    CAR_DEALER("motorDealer"),
    NEWS("news");

    companion object {
        /**
         * The type whose label is the given relate type; UNKNOWN for null or an unknown one.
         */
        fun fromLabel(label: String?): LiveRelatedType =
            values().firstOrNull { it != TITLE && it.label == label } ?: UNKNOWN
    }
}
