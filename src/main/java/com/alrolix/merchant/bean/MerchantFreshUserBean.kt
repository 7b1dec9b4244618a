package com.alrolix.merchant.bean

/**
 * The signed-in business account; token is filled in by the host when it hands the data on.
 */
data class MerchantFreshUserBean(
    var businessName: String?,
    var avatar: String?,
    var roles: List<String>?,
    var token: String?
)
