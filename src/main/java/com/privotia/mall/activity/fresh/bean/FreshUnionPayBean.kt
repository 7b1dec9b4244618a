package com.privotia.mall.activity.fresh.bean

/**
 * 银联支付：交易流水号与环境
 */
data class FreshUnionPayBean(
    var id: String? = null,
    var tn: String? = null,
    var mode: String? = null
)
