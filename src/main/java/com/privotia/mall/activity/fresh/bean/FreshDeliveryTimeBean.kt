package com.privotia.mall.activity.fresh.bean

/**
 * 一天的可配送 / 自提时间段
 */
data class FreshDeliveryTimeBean(
    /**unix 秒*/
    var date: String? = null,
    var periods: List<Period>? = null,
    /**选中，本地填写*/
    var select: Boolean = false
) {
    /**The dialog writes select; the day list reads the same flag as isSelect.*/
    val isSelect: Boolean
        get() = select

    data class Period(
        /**unix 秒*/
        var start: String? = null,
        var end: String? = null,
        /**选中，本地填写*/
        var select: Boolean = false
    ) {
        /**The dialog writes select; the period lists read the same flag as isSelect.*/
        val isSelect: Boolean
            get() = select
    }
}
