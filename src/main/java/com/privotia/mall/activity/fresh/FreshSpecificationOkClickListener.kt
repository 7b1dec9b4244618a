/*
 * Acts on the confirm button of the specification dialog. It either buys the chosen SKU at once or
 * adds it to the cart for the screen's dealer, and FreshSpecificationShopCarListener handles the
 * cart response.
 */
package com.privotia.mall.activity.fresh

import com.privotia.mall.activity.fresh.dialog.FreshSpecification
import com.alrolix.baseutils.api.FreshApi

class FreshSpecificationOkClickListener(
    private val buyNow: Boolean, //是否立即购买
    private val details: FreshGoodsDetails,
    private val goodsId: String
) : FreshSpecification.OkClickListener {

    override fun onClick(skuId: String?, skuSerial: String?, skuNum: String, lineId: String?) {
        if (buyNow) {
            // A quantity that is not a number, such as "abc", is sent as 1.
            details.nowBuy(
                goodsId,
                skuId,
                skuSerial,
                skuNum.toIntOrNull() ?: 1,
                99
            )
        } else {
            // The loading indicator shown here is hidden by FreshSpecificationShopCarListener on
            // both success and failure.
            details.showLoading()
            FreshApi.shopCarSku(
                goodsId,
                details.dealerId,
                lineId,
                skuId,
                skuSerial,
                skuNum,
                FreshSpecificationShopCarListener(details)
            )
        }
    }
}
