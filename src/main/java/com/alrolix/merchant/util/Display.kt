/*
 * Maps status and type codes from the backend to the Chinese labels shown in the UI. String codes
 * are matched against the status field of the display enums, route status against enum ordinals,
 * and the rest against literal values. An unmatched status gives "未知", while delivery type, pay
 * type and group-buying status fall back to an empty string, so callers can tell an unknown status
 * from a missing optional value.
 */
package com.alrolix.merchant.util

import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.ui.display.OrderStatus
import com.alrolix.merchant.ui.display.ParcelStatus
import com.alrolix.merchant.ui.display.PickStatus
import com.alrolix.merchant.ui.display.RouteStatus
import com.alrolix.merchant.ui.display.SendStatus

object Display {
    fun afterSaleStatus(status: String): String {
        return when (status) {
            // The branches are tried in order, so if two enum entries share one status string, the
            // first one wins.
            AfterSaleStatus.DRAFT.status -> "未完成"
            AfterSaleStatus.PENDING.status -> "待审核"
            AfterSaleStatus.APPROVED.status -> "已审核"
            AfterSaleStatus.REJECTED.status -> "已拒绝"
            AfterSaleStatus.DONE.status -> "已完成"
            else -> "未知"

        }
    }

    fun deliveryType(type: String): String {
        return when (type) {
            "delivery" -> "配送"
            "pickup" -> "自提"
            else -> ""
        }
    }

    /**
     * Cancelled and rejected orders share one label, so the UI cannot tell them apart.
     */
    fun orderStatus(status: String): String {
        return when (status) {
            OrderStatus.DRAFT.status -> "未完成"
            OrderStatus.PAID.status -> "待处理"
            OrderStatus.PICKING.status -> "配货中"
            OrderStatus.DELIVERING.status -> "发货中"
            OrderStatus.DELIVERED.status -> "待收货"
            OrderStatus.UNUSED.status -> "待核销"
            OrderStatus.EXPIRED.status -> "已过期"
            OrderStatus.DONE.status -> "已完成"
            OrderStatus.GROUP_WAITING.status -> "未生效"
            OrderStatus.GROUP_FAIL.status -> "退款中"
            OrderStatus.CANCEL.status, OrderStatus.REJECTED.status -> "已取消"
            else -> "未知"
        }
    }

    /**
     * 物流订单状态（业务-订单状态）
     */
    fun parcelStatus(status: String): String {
        return when (status) {
            ParcelStatus.DRAFT.status -> "未完成"
            ParcelStatus.DELIVERING.status -> "发货中"
            ParcelStatus.DELIVERED.status -> "已完成"
            ParcelStatus.CANCEL.status -> "已取消"
            else -> "未知"
        }
    }

    /**
     * 支付方式
     */
    fun payType(type: String): String {
        // Matching is exact and case-sensitive, so "Alipay" falls back to the empty string.
        return when (type) {
            "alipay" -> "支付宝"
            "wallet" -> "钱包"
            "wechat" -> "微信"
            "credit_card" -> "信用卡"
            "poli" -> "POLI"
            else -> ""
        }
    }

    /**
     * 拣货单状态（拣货-配货单状态）
     */
    fun pickStatus(status: String): String {
        return when (status) {
            PickStatus.DRAFT.status -> "未完成"
            PickStatus.PICKING.status -> "进行中"
            PickStatus.DONE.status -> "已完成"
            ParcelStatus.CANCEL.status -> "已取消"
            else -> "未知"
        }
    }

    /**
     * 路线状态
     */
    fun routeStatus(status: Int): String {
        // The integer is compared with each RouteStatus ordinal, so reordering those enum
        // constants changes which label a code gets.
        return when (status) {
            RouteStatus.NONE.ordinal -> "待计算"
            RouteStatus.CALCULATING.ordinal -> "计算中"
            RouteStatus.DONE.ordinal -> "已完成"
            RouteStatus.FAILURE.ordinal -> "失败"
            else -> "未知"
        }
    }

    /**
     * 发货单状态（配送-发货单状态）
     */
    fun sendStatus(status: String): String {
        return when (status) {
            SendStatus.DRAFT.status -> "未完成"
            SendStatus.DELIVERING.status -> "发货中"
            SendStatus.DELIVERED.status -> "已完成"
            SendStatus.CANCEL.status -> "已取消"
            else -> "未知"
        }
    }

    fun groupBuyingStatus(status: Int): String {
        // Codes other than 1, 2, 4 and 5, such as 3, give an empty string.
        return when (status) {
            1 -> "未开始 "
            2 -> "未生效"
            4 -> "已成团"
            5 -> "成团失败"
            else -> ""
        }
    }

}
