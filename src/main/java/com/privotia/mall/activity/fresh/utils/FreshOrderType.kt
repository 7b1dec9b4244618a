package com.privotia.mall.activity.fresh.utils

/**
 * GROUP is all lower case, unlike FreshGoodsType.GROUP.
 */
object FreshOrderType {
    /**
     * 实物
     * normal
     */
    const val NORMAL = "normal"

    /**
     * 电子券
     * virtual
     */
    const val VIRTUAL = "virtual"

    /**
     * 现金券
     * cash
     */
    const val CASH = "cash"

    /**
     * 拼团
     * groupbuying
     */
    const val GROUP = "groupbuying"

}
