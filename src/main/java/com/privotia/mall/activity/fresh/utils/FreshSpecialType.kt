package com.privotia.mall.activity.fresh.utils

/**
 * State of a special-price session (FreshSpecialBean.type, FreshGoodsBean.specialType), compared
 * as exact strings.
 */
object FreshSpecialType {
    /**
     * 即将开始
     */
    const val PREPARE = "prepare"

    /**
     * 正在抢购
     */
    const val ING = "ing"

    /**
     * 已经结束
     */
    const val OVER = "over"
}
