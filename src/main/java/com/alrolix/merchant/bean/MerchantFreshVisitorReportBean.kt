/*
 * Holds a visitor report that Gson fills from JSON; all three counts are nullable strings, not
 * numbers.
 */
package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

data class MerchantFreshVisitorReportBean(
        @SerializedName("customerCount")
        var customerCount: String?,
        @SerializedName("newCustomerCount")
        var newCustomerCount: String?,
        @SerializedName("viewCount")
        var viewCount: String?)
