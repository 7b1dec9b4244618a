package com.privotia.mall.activity.feed.bean

/**
 * 举报理由：reason 提交给服务器，label 显示
 */
data class ReportReasonBean(
    var reason: String = "",
    var label: String? = null
)
