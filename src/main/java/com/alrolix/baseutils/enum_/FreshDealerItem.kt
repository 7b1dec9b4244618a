package com.alrolix.baseutils.enum_

/**
 * Row layouts of the store lists; the ordinal is the adapter item type.
 */
enum class FreshDealerItem {
    /** A store with its goods in a full-width horizontal strip. */
    GOODS_HORIZONTAL_FULL,
    /** A store with its vouchers. */
    VOUCHER_LIST
}
