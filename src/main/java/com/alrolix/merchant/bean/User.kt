package com.alrolix.merchant.bean

/**
 * A business user (seller) as listed for the super admin's filter.
 */
data class User(val id: Int, val name: String)
