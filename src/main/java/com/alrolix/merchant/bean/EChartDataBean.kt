package com.alrolix.merchant.bean

/**
 * One chart entry; serialized as is for the pie series ({"name", "value"}).
 */
data class EChartDataBean(val name: String, val value: Float) {
    /** From a report row: a missing label is empty and a missing or unreadable value is 0. */
    constructor(label: String?, value: String?) : this(label ?: "", value?.toFloatOrNull() ?: 0f)
}
