package com.alrolix.baseutils.model

/**
 * Sections of the goods details page, in page order (the ordinal sorts the tab bar). label is
 * the tab text, statisticsName the name reported for tab clicks.
 */
enum class FreshTabs(val label: String, val statisticsName: String) {
    BASIC("商品", "basic"),
    EVALUATE("评价", "evaluate"),
    RECIPE("食谱", "recipe"),
    FEEDS("动态", "feeds"),
    DETAILS("详情", "details"),
    ZHEN_XIAN("甄鲜", "zhenxian"),
    RECOMMEND("推荐", "recommend")
}
