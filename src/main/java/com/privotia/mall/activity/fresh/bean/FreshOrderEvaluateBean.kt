package com.privotia.mall.activity.fresh.bean

/**
 * 订单评价详情
 */
data class FreshOrderEvaluateBean(
    var listingComments: List<FreshEvaluateBean>? = null,
    var store: FreshEvaluateBean.Store? = null,
    var score: String? = null,
    var commentAt: String? = null
)
