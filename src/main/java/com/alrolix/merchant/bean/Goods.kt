/*
 * Plain goods record with a list number, title and optional sku.
 */
package com.alrolix.merchant.bean

data class Goods(
    val listNo: String,
    val title: String,
    val sku: String?
)
