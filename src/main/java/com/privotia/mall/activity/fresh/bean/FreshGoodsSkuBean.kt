/*
 * A SpecValue built without isValid counts as in stock, and it starts unselected.
 */
package com.privotia.mall.activity.fresh.bean

/**
 * 商品的一个规格及其可选值
 */
data class FreshGoodsSkuBean(
    var specName: String? = null,
    var specValues: List<SpecValue>? = null
) {
    data class SpecValue(
        var name: String? = null,
        /**可选（有库存）*/
        var isValid: Boolean = true,
        /**选中，本地填写*/
        var isSelect: Boolean = false
    )
}
