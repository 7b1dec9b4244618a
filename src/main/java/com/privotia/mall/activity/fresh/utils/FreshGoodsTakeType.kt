package com.privotia.mall.activity.fresh.utils

/**
 * How goods are received: picked up or delivered.
 */
object FreshGoodsTakeType {
    /**
     * pickup 自提
     */
    const val PICKUP = "pickup"

    /**
     * delivery 配送
     */
    const val DELIVERY = "delivery"

}
