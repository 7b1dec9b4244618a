package com.privotia.mall.activity.fresh.bean

/**
 * POLi 支付：成功时打开 navigateURL 继续支付
 */
data class FreshPoliPayBean(
    var id: String? = null,
    var success: Boolean = false,
    var navigateURL: String? = null,
    var errorMessage: String? = null
)
