package com.alrolix.baseutils.enum_

/**
 * Row types of the fresh search suggestions; the ordinal is the adapter item type.
 */
enum class FreshSearchtem {
    TITLE,
    GOODS,
    DEALER,
    KEYWORD
}
