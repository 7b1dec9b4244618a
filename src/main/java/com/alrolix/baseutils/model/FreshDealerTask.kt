package com.alrolix.baseutils.model

/**
 * A task the store page carries out once its content has loaded; null means none.
 */
enum class FreshDealerTask {
    /** Opens the store's coupon list expanded (with the given coupon, when one is named). */
    EXPAND_COUPON,
    /** Adds goods to the cart on behalf of a live stream, so the order is credited to it. */
    ADD_CAR_LIVE_ID,
    /** Opens the given goods' details over the store page. */
    OPEN_GOODS_DETAILS,
    /** Selects the given sub category. */
    SUB_CATEGORY
}
