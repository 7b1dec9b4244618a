package com.privotia.mall.activity.fresh.bean

/**
 * 售后单
 */
data class FreshAfterSaleBean(
    var saleOrder: FreshOrderBean? = null
)
