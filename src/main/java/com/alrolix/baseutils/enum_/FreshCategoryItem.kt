package com.alrolix.baseutils.enum_

/**
 * Row layouts of the category lists; the ordinal is the adapter item type.
 */
enum class FreshCategoryItem {
    GRID,
    VERTICAL,
    HORIZONTAL
}
