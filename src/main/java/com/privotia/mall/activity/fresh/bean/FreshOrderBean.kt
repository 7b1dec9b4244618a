package com.privotia.mall.activity.fresh.bean

import java.io.Serializable

/**
 * 订单
 */
data class FreshOrderBean(
    var id: String? = null,
    var status: String? = null,
    /**groupbuying 为团购订单*/
    var orderType: String? = null,
    var store: FreshDealerBean? = null,
    var lines: List<FreshShopCarBean.Line>? = null,
    var quantity: String? = null,
    var total: String? = null,
    var saved: String? = null,
    var totalDisplay: String? = null,
    var savedDisplay: String? = null,
    /**运费*/
    var shipping: String? = null,
    /**商品行显示优惠前价格*/
    var showLineProductOff: Boolean? = null,
    var coupons: List<FreshCouponBean>? = null,
    /**推广码*/
    var commanderCode: String? = null,
    var commanderPrice: String? = null,
    var codeType: String? = null,
    var invoiceNeed: Boolean = false,
    var invoiceEmail: String? = null,
    /**delivery 配送 / pickup 自提*/
    var type: String? = null,
    var deliveryEstimateTime: String? = null,
    var pickupAddress: String? = null,
    var pickupTime: String? = null,
    /**自提方式 "1" / "2"*/
    var pickupType: String? = null,
    var contact: String? = null,
    /**备注*/
    var note: String? = null
) : Serializable {

    /**
     * The goods lines of this order as a list of any, each item a FreshShopCarBean.Line; empty
     * without lines.
     */
    fun goodsList(): List<Any?> {
        return lines ?: emptyList()
    }

    /**
     * 订单进度
     */
    data class History(
        var status: String? = null,
        /**unix 秒*/
        var createAt: String? = null,
        var images: List<String>? = null
    ) : Serializable
}
