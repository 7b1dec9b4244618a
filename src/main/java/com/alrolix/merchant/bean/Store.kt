package com.alrolix.merchant.bean

/**
 * A dealer (store) of the business.
 */
data class Store(val id: Int, val name: String)
