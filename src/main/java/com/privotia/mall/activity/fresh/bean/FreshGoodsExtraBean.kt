package com.privotia.mall.activity.fresh.bean

/**
 * 商品加购项
 */
data class FreshGoodsExtraBean(
    var name: String? = null,
    var purePrice: String? = null,
    var purePrevPrice: String? = null,
    /**选择的数量，本地填写*/
    var quantity: Int = 0
)
