package com.privotia.mall.activity.fresh.bean

import java.io.Serializable

/**
 * 优惠券 / 现金券 / 代金券
 */
data class FreshCouponBean(
    var id: String? = null,
    var name: String? = null,
    /**抵扣显示文字*/
    var deduct: String? = null,
    /**抵扣金额*/
    var deductValue: String? = null,
    /**使用门槛*/
    var base: String? = null,
    var useRule: String? = null,
    /**有效期*/
    var expiry: String? = null,
    var isCash: Boolean = false,
    var isVoucher: Boolean = false,
    /**已领取*/
    var claimed: Boolean = false,
    /**已使用*/
    var redeemed: Boolean = false,
    var expired: Boolean = false,
    var dealerId: String? = null,
    var dealerName: String? = null,
    var dealer: Dealer? = null,
    /**选中（本地填写），也以 select 读写*/
    var isSelect: Boolean = false
) : Serializable {

    /**
     * The same selection flag as isSelect: the order screens mark applied coupons through either
     * name, and both must reach the coupon list that reads them.
     */
    var select: Boolean
        get() = isSelect
        @JvmName("setSelectFlag")
        set(value) {
            isSelect = value
        }

    data class Dealer(
        var name: String? = null,
        var logo: String? = null
    ) : Serializable
}
