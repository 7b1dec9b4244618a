package com.privotia.mall.activity.fresh.bean

import java.io.Serializable

/**
 * 商品搜索条件，经 Intent 传给 FreshDealerList
 */
data class FreshDealerSearchModel(
    var title: String? = null,
    var keyword: String? = null,
    var categoryId: String? = null,
    var subCategoryId: String? = null
) : Serializable
