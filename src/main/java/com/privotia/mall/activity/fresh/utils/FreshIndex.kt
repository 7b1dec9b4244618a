/*
 * Five string constants that name the fresh section's pages.
 */
package com.privotia.mall.activity.fresh.utils

object FreshIndex {
    /**
     * 首页
     */
    const val MAIN = "main"

    /**
     * 分类
     */
    const val CATEGORY = "category"

    /**
     * 购物车
     */
    const val SHOP_CAR = "shopCar"

    /**
     * 订单
     */
    const val ORDER = "order"

    /**
     * 更多
     */
    const val MORE = "more"
}
