package com.privotia.mall.activity.wallet.bean

/**
 * 钱包账单的一条记录: what it was (recharge, order payment, refund...), the amount (negative when
 * money left the wallet) and when (unix seconds).
 */
class BillBean(
    var id: String? = null,
    var title: String? = null,
    var amount: String? = null,
    var createdAt: String? = null
)
