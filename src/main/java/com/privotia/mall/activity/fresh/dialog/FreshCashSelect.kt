package com.privotia.mall.activity.fresh.dialog

import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * Bottom sheet of the cash coupons usable on the orders (FreshApi.orderCashList; orderIds comma
 * joined). The applied one (cashId) is checked. Tapping one sends its id to the listener; tapping
 * the applied one, or "不使用", sends "" (no cash coupon). The dialog then closes.
 */
class FreshCashSelect : FreshDealerCouponSelect() {

    companion object {
        fun newInstance(orderIds: String, cashId: String): FreshCashSelect =
            FreshCashSelect().apply { setIds(orderIds, cashId) }
    }

    override val title = "选择现金券"

    override fun load() {
        FreshApi.orderCashList(orderId, object : HttpNewListener<List<FreshCouponBean>>() {
            override fun HttpFail(e: ApiException?) = show(null)

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshCouponBean>?) =
                show(beans ?: emptyList())
        })
    }
}
