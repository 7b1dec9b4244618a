package com.privotia.mall.activity.fresh.bean

/**
 * 库存不足（HTTP 409）时的提示
 */
data class FreshInventoryBean(
    var message: String? = null
)
