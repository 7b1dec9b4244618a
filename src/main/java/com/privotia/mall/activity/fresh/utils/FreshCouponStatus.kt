/*
 * Holds the coupon status codes as string constants, one per coupon state.
 */
package com.privotia.mall.activity.fresh.utils

object FreshCouponStatus {
    /**
     * 未使用, 可使用
     */
    const val VALID = ""
    /**
     * 已失效
     */
    const val EXPIRED = "expired"
    /**
     * 已使用
     */
    const val REDEEMED = "redeemed"
}
