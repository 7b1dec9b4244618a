package com.privotia.mall.activity.fresh.bean

/**
 * 钱包支付结果
 */
data class FreshWalletPayBean(
    var id: String? = null
)
