package com.privotia.mall.activity.fresh.bean

/**
 * 首页标签
 */
data class FreshHomeTagBean(
    var label: String? = null,
    var subLabel: String? = null,
    /**选中，本地填写*/
    var isCheck: Boolean = false
)
