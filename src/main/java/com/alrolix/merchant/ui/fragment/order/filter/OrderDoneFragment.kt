/*
 * Builds the completed-orders list on top of OrderStatusTypeFragment. It supplies the layout,
 * finds the list, refresh and headline views by id, and fixes the status code to "done" with a
 * matching default status. Subclasses replace only the status and the headline. The filter bar
 * ll_filter is shown when a non-default filter is applied and hidden when the default one is, and
 * the clear button puts the default filter back.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alrolix.merchant.R
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout

open class OrderDoneFragment : OrderStatusTypeFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_done
    }

    override fun viewLoaded() {
        super.viewLoaded()
        // Passing defaultFilter makes changeFilter reload in place if the default is already
        // current, or otherwise switch back to page mode, which hides the bar.
        requireView().findViewById<TextView>(R.id.tv_clean_filter).debounceClick {
            changeFilter(defaultFilter)
        }
    }

    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            status = SelectionDisplay("done", "已完成")
        }
    }

    override fun orderStatus(): String {
        return "done"
    }

    override fun deliveryType(): String {
        return ""
    }

    override fun getRecyclerView(): RecyclerView {
        return requireView().findViewById(R.id.rv_order)
    }

    override fun getPageStatView(): TextView {
        return requireView().findViewById(R.id.tv_stat)
    }

    override fun getFilterStatView(): TextView {
        return requireView().findViewById(R.id.tv_stat_filter)
    }

    override fun getSwipeRefreshView(): AutoSwipeRefreshLayout {
        return requireView().findViewById(R.id.swipe_refresh)
    }

    override fun getPageStatText(count: Int): CharSequence {
        // The count sits inside a coloured font span, so a count of 4 renders 4 in that colour
        // within the sentence.
        return Html.fromHtml("您一共有<font color='#18202C'>${count}</font>个交易完成的订单")
    }

    override fun switchFilter() {
        super.switchFilter()
        requireView().findViewById<View>(R.id.ll_filter).visibility = View.VISIBLE
    }

    override fun switchPage() {
        super.switchPage()
        requireView().findViewById<View>(R.id.ll_filter).visibility = View.GONE
    }

}
