/*
 * Order list for orders not yet in effect (未生效). It keeps its parent's behaviour and changes only
 * the status value it reports, the default status filter and the count sentence shown in page
 * mode.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay

/**
 * 未生效 的订单
 */
class OrderUnenforcedFragment : OrderDoneFragment() {
    override fun getPageStatText(count: Int): CharSequence {
        return Html.fromHtml("您一共有<font color='#18202C'>${count}</font>个未生效订单")
    }

    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            status = SelectionDisplay("unenforced", "未生效")
        }
    }

    override fun orderStatus(): String {
        return "unenforced"
    }
}
