package com.alrolix.baseutils.enum_

/**
 * Row layouts of the goods lists; the ordinal is the adapter item type.
 */
enum class FreshGoodsItem {
    /** Category header row. */
    CATEGORY,
    /** Goods row in a store's list. */
    DEALER,
    VOUCHER,
    /** Grid cell of the search results. */
    GRID_HOT,
    /** Grid cell of the recommendations. */
    GRID_RECOMMEND,
    /** Goods line of an order. */
    ORDER,
    /** Goods line of the cart. */
    SHOP_CAR
}
