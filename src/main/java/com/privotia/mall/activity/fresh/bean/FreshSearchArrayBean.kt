package com.privotia.mall.activity.fresh.bean

/**
 * 店内商品搜索结果
 */
data class FreshSearchArrayBean(
    var listings: List<FreshGoodsBean>? = null
)
