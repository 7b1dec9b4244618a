/*
 * Holds the string codes for order types: normal, cash payment, group buying, virtual and all.
 */
package com.alrolix.merchant.ui.display

object FreshOrderType {

    /** 普通类型 */
    const val NORMAL = "normal"

    /** 现金支付 */
    const val CASH = "cash"

    /** 团购 */
    const val GROUP = "groupbuying"

    const val VIRTUAL = "virtual"

    /** 全部 */
    const val ALL = ""

}
