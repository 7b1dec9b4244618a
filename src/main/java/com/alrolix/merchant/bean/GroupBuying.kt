package com.alrolix.merchant.bean

/**
 * A group buying offer in the list; status codes: see Display.groupBuyingStatus.
 */
data class GroupBuying(
    val id: Int,
    val title: String?,
    val salePrice: Double?,
    val listingPrice: Double?,
    val description: String?,
    val saleTotal: Int,
    val saleCount: Int,
    val boughtNum: Int,
    val startTime: String?,
    val endTime: String?,
    val coverSrc: String?,
    val status: Int
)
