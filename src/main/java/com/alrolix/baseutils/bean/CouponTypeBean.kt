package com.alrolix.baseutils.bean

/**
 * A coupon filter tab: its label, the number of coupons of that type and whether it is chosen.
 */
class CouponTypeBean(
    var type: String? = null,
    var label: String? = null,
    var total: String? = null,
    var isSelect: Boolean = false
)
