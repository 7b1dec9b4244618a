/*
 * Lists cancelled orders by reusing OrderDoneFragment with the "rejected" status code and a
 * matching status selection. The header puts the count inside a font color tag.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay

class OrderRejectedFragment : OrderDoneFragment() {
    override fun getPageStatText(count: Int): CharSequence {
        return Html.fromHtml("您一共有<font color='#18202C'>${count}</font>个已取消订单")
    }

    override fun orderStatus(): String {
        return "rejected"
    }

    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            status = SelectionDisplay("rejected", "已取消")
        }
    }
}
