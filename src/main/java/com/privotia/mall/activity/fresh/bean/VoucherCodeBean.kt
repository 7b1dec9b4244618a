package com.privotia.mall.activity.fresh.bean

/**
 * 代金券券码
 */
data class VoucherCodeBean(
    var title: String? = null,
    /**支付时间，unix 秒*/
    var paidDate: String? = null,
    var simpleCode: String? = null,
    /**二维码图片地址*/
    var qrCode: String? = null
)
