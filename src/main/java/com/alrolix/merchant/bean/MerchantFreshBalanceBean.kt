package com.alrolix.merchant.bean

/**
 * The business's withdrawable balance.
 */
data class MerchantFreshBalanceBean(var balance: String?)
