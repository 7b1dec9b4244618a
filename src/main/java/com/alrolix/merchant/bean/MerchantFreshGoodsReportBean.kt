package com.alrolix.merchant.bean

/**
 * Listing counts: on sale, taken off, sold.
 */
data class MerchantFreshGoodsReportBean(
    var publishingNum: String?,
    var offlineNum: String?,
    var soldNum: String?
)
