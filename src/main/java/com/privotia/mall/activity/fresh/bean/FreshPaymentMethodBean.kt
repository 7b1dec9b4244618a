package com.privotia.mall.activity.fresh.bean

/**
 * 支付方式：alipay / wechat / poli / stripe / union / wallet
 */
data class FreshPaymentMethodBean(
    var method: String? = null,
    var name: String? = null,
    var description: String? = null,
    /**手续费*/
    var surcharge: String? = null,
    /**钱包还未设置支付密码*/
    var requireCreatePassword: Boolean = false
)
