package com.privotia.mall.activity.fresh.bean

/**
 * Stripe 支付结果
 */
data class FreshStripePayBean(
    var id: String? = null,
    /**succeeded 为已支付*/
    var status: String? = null,
    /**insufficient_funds / authentication_required ...*/
    var error: String? = null,
    var publicKey: String? = null,
    var clientSecret: String? = null
)
