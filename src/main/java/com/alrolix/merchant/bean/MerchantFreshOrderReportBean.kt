package com.alrolix.merchant.bean

/**
 * Order overview of a date range.
 */
data class MerchantFreshOrderReportBean(
    var totalAmount: String?,
    var orderCount: String?,
    var averageSalesValue: String?
)
