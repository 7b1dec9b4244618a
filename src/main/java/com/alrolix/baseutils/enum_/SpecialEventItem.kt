package com.alrolix.baseutils.enum_

/**
 * Card layouts of a specials list; the ordinal is the adapter item type.
 */
enum class SpecialEventItem {
    GRID,
    VERTICAL
}
