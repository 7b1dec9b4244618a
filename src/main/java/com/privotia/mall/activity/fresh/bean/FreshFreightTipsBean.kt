package com.privotia.mall.activity.fresh.bean

/**
 * 店铺的运费提示（如还差多少免运费）
 */
data class FreshFreightTipsBean(
    var dealerId: String? = null,
    var shippingDiff: String? = null
)
