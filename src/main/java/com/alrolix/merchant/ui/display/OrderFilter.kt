/*
 * Holds order-filter criteria in mutable fields: most are SelectionDisplay pairs with string keys,
 * keyword and product are free text, and districts holds several integer-keyed choices.
 */
package com.alrolix.merchant.ui.display

import java.io.Serializable

/**
 * Because the class is Serializable, every field value must serialize too; SelectionDisplay does.
 */
data class OrderFilter(
        var type: SelectionDisplay<String>,
        var estimateDeliveryDateStart: SelectionDisplay<String>,
        var estimateDeliveryDateEnd: SelectionDisplay<String>,
        var dateStart: SelectionDisplay<String>,
        var dateEnd: SelectionDisplay<String>,
        var keyword: String,
        var product: String,
        var status: SelectionDisplay<String>,
        var payType: SelectionDisplay<String>,
        var deliveryType: SelectionDisplay<String>,
        var seller: SelectionDisplay<String>,
        var dealer: SelectionDisplay<String>,
        var districts: List<SelectionDisplay<Int>>
) : Serializable
