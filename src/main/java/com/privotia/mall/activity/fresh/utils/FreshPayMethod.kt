/*
 * Holds payment method codes, maps them to display labels and opens the pay-success screen that
 * matches an order type.
 */
package com.privotia.mall.activity.fresh.utils

import android.content.Context
import android.text.TextUtils
import com.privotia.mall.activity.fresh.FreshGroupPaySucceed
import com.privotia.mall.activity.fresh.FreshPaySucceed
import com.privotia.mall.activity.fresh.VoucherPaySucceed

object FreshPayMethod {
    /**
     * 余额
     */
    const val WALLET = "wallet"

    /**
     * 信用卡 stripe
     */
    const val STRIPE = "stripe"

    /**
     * 支付宝
     */
    const val ALIPAY = "alipay"

    /**
     * 微信
     */
    const val WECHAT = "wechat"

    /**
     * POLI
     */
    const val POLI = "poli"

    /**
     * union
     */
    const val UNION = "union"

    /**
     * 支付方式
     */
    fun getPayMethodText(method: String): String {
        // Unknown codes fall through and are returned as the label itself, so "cash" returns
        // "cash".
        when (method) {
            WALLET -> return "钱包余额支付"
            STRIPE -> return "信用卡支付"
            ALIPAY -> return "支付宝支付"
            WECHAT -> return "微信支付"
            POLI -> return "新西兰网银支付"
            UNION -> return "银联支付"
        }
        return method
    }

    /**
     * The comparisons are case-sensitive against FreshOrderType codes. "virtual" opens
     * VoucherPaySucceed and "groupbuying" opens FreshGroupPaySucceed. Anything else, normal and
     * cash included, opens FreshPaySucceed, which is the only screen that also receives orderType.
     */
    fun paySucceed(context: Context, orderIds: String, orderType: String) {
        if (TextUtils.equals(orderType, FreshOrderType.VIRTUAL)) {
            VoucherPaySucceed.start(context, orderIds)
        } else if (TextUtils.equals(orderType, FreshOrderType.GROUP)) {
            FreshGroupPaySucceed.start(context, orderIds)
        } else {
            FreshPaySucceed.start(context, orderIds, orderType)
        }
    }

}
