package com.alrolix.merchant.ui.display

import com.alrolix.merchant.bean.GoodsStat

/**
 * Header and goods of a picking list.
 */
data class PickListDisplay(
    val ref: String,
    val orderCount: Int,
    val createTime: String,
    val contactName: String,
    val productCount: Int,
    val goodsStats: List<GoodsStat>
)
