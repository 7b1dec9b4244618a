package com.privotia.mall.view

/**
 * One tab of a HouseTabView: the section it scrolls to (viewId), its kind (type, also its place:
 * tabs sort by type), the label shown and the name used in usage statistics.
 */
class HouseTabBean(
    val viewId: Int,
    val type: Int,
    val label: String?,
    val statisticsName: String?
) : Comparable<HouseTabBean> {

    override fun compareTo(other: HouseTabBean): Int = type.compareTo(other.type)
}
