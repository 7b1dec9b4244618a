package com.privotia.mall.view

/**
 * A tab of HouseTabView that scrolls to the view viewId. type orders the tabs (sorting puts them
 * in type order); label is shown and statisticsName names the tab in analytics.
 */
data class HouseTabBean(
    val viewId: Int,
    val type: Int,
    val label: String,
    val statisticsName: String
) : Comparable<HouseTabBean> {
    override fun compareTo(other: HouseTabBean): Int {
        return type.compareTo(other.type)
    }
}
