/*
 * Holds order status codes plus the local value "all", and turns the codes into display labels.
 */
package com.privotia.mall.activity.fresh.utils

object FreshOrderStatus {

    /**
     * 待支付 placed
     */
    const val PLACED = "placed"

    /**
     * 已支付 paid
     */
    const val PAID = "paid"

    /**
     * 拣货中 picking
     */
    const val PICKING = "picking"

    /**
     * 已完成 done
     */
    const val DONE = "done"

    /**
     * 已发货 delivered
     */
    const val DELIVERED = "delivered"

    /**
     * 已取消 cancel
     */
    const val CANCEL = "cancel"

    /**
     * 拼团中
     */
    const val GROUP_WAIT = "group_waiting"

    /**
     * 拼团失败
     */
    const val GROUP_FAIL = "group_fail"

    /**
     * 电子券状态:未使用
     */
    const val UNUSED = "unused"

    /**
     * 本地定义: 全部
     */
    const val LOCAL_ALL = "all"

    /**
     * Seven codes get a fixed label. group_waiting, group_fail, all and any unknown code come back
     * unchanged, so "group_fail" returns "group_fail". A null status returns an empty string.
     */
    fun getOrderStatusText(status: String?): String {
        return when (status) {
            PLACED -> "待支付"
            PAID -> "待发货"
            DELIVERED -> "已发货"
            PICKING -> "配货中"
            CANCEL -> "已取消"
            DONE -> "已完成"
            UNUSED -> "待使用"
            else -> status ?: ""
        }
    }
}
