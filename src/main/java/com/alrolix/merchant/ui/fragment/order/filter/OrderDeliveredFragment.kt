/*
 * Shows orders with status "delivered" by reusing the completed-orders screen and swapping only
 * its default status, status code and count headline.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html

import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay

class OrderDeliveredFragment : OrderDoneFragment() {

    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            // Replaces the "done" status set by OrderDoneFragment.initFilter and keeps every other
            // field of the filter.
            status = SelectionDisplay("delivered", "待收货")
        }
    }

    override fun getPageStatText(count: Int): CharSequence {
        return Html.fromHtml("您一共有<font color='#18202C'>${count}</font>个订单等待收货")
    }

    override fun orderStatus(): String {
        return "delivered"
    }
}
