/*
 * Shows orders under the status pair "" / "全部" by reusing the completed-orders screen and swapping
 * only its default status, status code and count headline.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html

import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay

class OrderAllFragment : OrderDoneFragment() {
    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            // Replaces the "done" status set by OrderDoneFragment.initFilter and keeps the rest of
            // the filter.
            status = SelectionDisplay("", "全部")
        }
    }

    override fun getPageStatText(count: Int): CharSequence {
        return Html.fromHtml("欢迎回来！共找到<font color='#18202C'>${count}</font>个订单")
    }

    override fun orderStatus(): String {
        return ""
    }
}
