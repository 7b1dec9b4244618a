package com.privotia.mall.activity.fresh.utils

/**
 * 商品类型
 */
object FreshGoodsType {
    /**
     * 普通商品
     * normal
     */
    const val NORMAL = "normal"

    /**
     * 电子券商品
     * voucher
     */
    const val VOUCHER = "voucher"

    /**
     * 现金券商品
     * cash
     */
    const val CASH = "cash"

    /**
     * 社区团购
     * groupBuying
     */
    const val GROUP = "groupBuying"
}
