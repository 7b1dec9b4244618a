package com.privotia.mall.activity.fresh.bean

/**
 * 搜索联想词
 */
data class FreshSearchKeywordBean(
    /**结果数，"-1" 时不显示*/
    var count: String? = null,
    /**关键字用 &lt;em&gt; 标出的文字*/
    var highlight: String? = null
)
