package com.privotia.mall.activity.fresh.bean

import java.io.Serializable

/**
 * 一个店铺的购物车
 *
 * The order of the constructor matters: the cart screen copies rows positionally, clearing
 * unavailable (3rd) on the row of buyable lines, and lines (2nd) plus hasCoupon, couponTips and
 * deliverableTips (9th to 11th) on the row of unavailable lines.
 */
data class FreshShopCarBean(
    var id: String? = null,
    /**可购买的商品*/
    var lines: List<Line>? = null,
    /**失效的商品*/
    var unavailable: List<Line>? = null,
    var store: FreshDealerBean? = null,
    var uuid: String? = null,
    var total: String? = null,
    var saved: String? = null,
    var quantity: String? = null,
    var hasCoupon: Boolean? = null,
    var couponTips: CouponTips? = null,
    /**运费提示，由 freightTips 接口填写*/
    var deliverableTips: String? = null
) : Serializable {

    /**
     * How many of this goods the buyable lines hold, all its SKUs together; 0 when none.
     */
    fun getGoodsQuantity(goodsId: String): Int {
        var count = 0
        lines?.forEach {
            if (it.product?.id == goodsId) {
                count += it.quantity?.toIntOrNull() ?: 0
            }
        }
        return count
    }

    data class CouponTips(
        var type: String? = null,
        var label: String? = null
    ) : Serializable

    /**
     * 购物车里的一行（一个商品的一个规格）
     */
    data class Line(
        var id: String? = null,
        var selected: Boolean = false,
        var quantity: String? = null,
        /**小计*/
        var subtotal: String? = null,
        /**优惠金额*/
        var saved: String? = null,
        /**规格描述*/
        var skuContent: String? = null,
        var product: Product? = null
    ) : Serializable {

        /**
         * This line as a goods row of the given item type, or null without a product. The price
         * shown is the line's subtotal; with showLineProductOff not false and a saving, the
         * subtotal before the saving is shown as the original price.
         */
        fun getGoods(itemType: Int, showLineProductOff: Boolean? = null): FreshGoodsBean? {
            val product = product ?: return null
            val subtotal = subtotal?.toDoubleOrNull() ?: 0.0
            val saved = saved?.toDoubleOrNull() ?: 0.0
            val prevPrice = if (showLineProductOff != false && saved > 0.0) (subtotal + saved).toString() else null
            return FreshGoodsBean(
                id = product.id,
                title = product.title,
                mItemType = itemType
            ).apply {
                subTitle = if (skuContent.isNullOrEmpty()) product.subTitle else skuContent
                cover = product.cover
                quantity = this@Line.quantity?.toIntOrNull() ?: 0
                selected = this@Line.selected
                currentPrice = this@Line.subtotal
                purePrice = this@Line.subtotal
                originalPrice = prevPrice
                purePrevPrice = prevPrice
                goodsAddMaxCount = product.goodsAddMaxCount
            }
        }
    }

    data class Product(
        var id: String? = null,
        var title: String? = null,
        var subTitle: String? = null,
        var cover: String? = null,
        var price: String? = null,
        /**使用规则（HTML）*/
        var rulesDesc: String? = null,
        /**每人限购*/
        var limitPerPerson: String? = null,
        var goodsAddMaxCount: Int = 99
    ) : Serializable
}
