package com.privotia.mall.activity.wallet.bean

/**
 * 钱包余额
 */
data class WalletBalanceBean(
    var balance: String? = null,
    /**还未设置支付密码*/
    var requireCreatePassword: Boolean = false
)
