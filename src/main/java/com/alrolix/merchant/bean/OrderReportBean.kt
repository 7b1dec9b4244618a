/*
 * Models a Gson-parsed order report: overall order and sales totals as nullable strings, plus an
 * optional list of per-label rows.
 */
package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

data class OrderReportBean(
        @SerializedName("rows")
        var rows: List<Row>?,
        @SerializedName("totalOrders")
        var totalOrders: String?,
        @SerializedName("totalSales")
        var totalSales: String?) {

    /**
     * Each row holds one label's own order count, sales total and avg, all kept as strings.
     */
    data class Row(
            @SerializedName("avg")
            var avg: String?,
            @SerializedName("label")
            var label: String?,
            @SerializedName("totalOrders")
            var totalOrders: String?,
            @SerializedName("totalSales")
            var totalSales: String?)

}
