package com.privotia.mall.activity.fresh.bean

/**
 * EventBus payload (code 69921) carrying changed carts.
 */
data class FreshShopCarEvent(
    val carts: List<FreshShopCarBean>,
    /**接收方需要刷新*/
    val needUpdate: Boolean,
    /**需要同步到网页购物车*/
    val sync: Boolean
)
