package com.alrolix.merchant.app.data

/**
 * The answer of the merchant login (business/token). autoLogin builds one for a saved session
 * (success true, no new token).
 */
data class Authentication(
    val success: Boolean = false,
    val token: String? = null,
    val message: String? = null
)
