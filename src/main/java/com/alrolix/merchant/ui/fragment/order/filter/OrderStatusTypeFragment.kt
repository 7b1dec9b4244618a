/*
 * Base list screen for one order status. Subclasses supply the views, the status and delivery-type
 * strings and the page-mode count text, and this class wires the adapter, item clicks, load-more
 * and pull-to-refresh around them. The screen is in page mode or filter mode: switchPage and
 * switchFilter choose which count label is visible, clear the list and start a refresh. When a
 * refresh finishes, onChangeStat writes the total into whichever label is showing. initView must
 * run before the other methods because it fills the lateinit view fields.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.baseutils.BaseApplication
import com.privotia.mall.basecore.helper.PagingHelper
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.MerchantFreshOrderDetails
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.baseutils.utils.ToastUtil

abstract class OrderStatusTypeFragment : OrderFilterFragment() {
    private lateinit var filterStat: TextView
    private lateinit var pageStat: TextView
    private lateinit var swipeRefresh: AutoSwipeRefreshLayout
    private lateinit var orderRV: RecyclerView

    /**
     * Lazy delegates call the abstract providers once, on first read, and reuse that string
     * afterwards.
     */
    val orderStatus: String by lazy { orderStatus() }
    val deliveryType: String by lazy { deliveryType() }

    abstract fun getFilterStatView(): TextView

    abstract fun getPageStatView(): TextView

    abstract fun getSwipeRefreshView(): AutoSwipeRefreshLayout

    abstract fun getRecyclerView(): RecyclerView

    abstract fun orderStatus(): String

    abstract fun getPageStatText(count: Int): CharSequence

    abstract fun deliveryType(): String

    override fun initView() {
        super.initView()
        filterStat = getFilterStatView()
        pageStat = getPageStatView()
        swipeRefresh = getSwipeRefreshView()
        orderRV = getRecyclerView()
        // The empty view is attached but disabled, so a list that is still loading does not show
        // the empty state.
        adapter.setEmptyView(EmptyView.inflater(requireContext()))
        adapter.setUseEmpty(false)
        orderRV.adapter = adapter
        filterStat.visibility = View.GONE
        // Starts in page mode: the filter label is hidden and the page label shows the loading
        // placeholder until a count arrives.
        onChangePageStatText(null)
    }

    override fun viewLoaded() {
        super.viewLoaded()

        adapter.setOnItemClickListener { _, _, position ->
            MerchantFreshOrderDetails.start(activity, adapter.data[position].id)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // Call and copy buttons are handled here for every subclass, and any other child id
            // falls through to onChildViewClick.
            when (view.id) {
                R.id.item_btn_call -> ContactUtils.call(context, item.mobile)
                R.id.item_btn_copy -> {
                    (BaseApplication.getInstance().getSystemService(
                            Context.CLIPBOARD_SERVICE) as ClipboardManager).text =
                            item.copyText
                    ToastUtil.show("复制成功")
                }
                else -> onChildViewClick(view.id, position, item)
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreOrders()
        }
        swipeRefresh.setOnRefreshListener {
            refreshOrders()
        }
    }

    // Hook for child views other than the call and copy buttons
    protected open fun onChildViewClick(
        viewId: Int,
        position: Int,
        item: MerchantFreshOrderBean
    ) {

    }

    /**
     * In the default filter every selection is blank or "all" except status, which is preset to
     * paid; subclasses keep this and replace only status.
     */
    override fun initFilter(): OrderFilter {
        return OrderFilter(
                SelectionDisplay("", "全部"),
                SelectionDisplay("", ""),
                SelectionDisplay("", ""),
                SelectionDisplay("", ""),
                SelectionDisplay("", ""),
                "",
                "",
                SelectionDisplay("paid", "待处理"),
                SelectionDisplay("", "全部"),
                SelectionDisplay("", "全部"),
                SelectionDisplay("", "全部"),
                SelectionDisplay("", "全部"),
                ArrayList()
        )
    }

    private fun onChangeFilterStatText(count: Int?) {
        // Null means a query is still running, so a placeholder is shown; otherwise a count such
        // as 12 is set in a coloured font inside the sentence.
        if (count == null) filterStat.text = "查询中..."
        else
            filterStat.text = Html.fromHtml(
                    "共为您找到<font color='#18202C'>$count</font>个符合条件的订单"
            )
    }

    private fun onChangePageStatText(count: Int?) {
        if (count == null) pageStat.text = "查询中..."
        else pageStat.text = this.getPageStatText(count)
    }

    /**
     * Updates only the visible label, checking the filter label first; if neither label is visible
     * the count is dropped. Called with no argument, it resets the visible label to the
     * placeholder.
     */
    fun onChangeStat(count: Int? = null) {
        when {
            filterStat.visibility == View.VISIBLE -> onChangeFilterStatText(count)
            pageStat.visibility == View.VISIBLE -> onChangePageStatText(count)
        }
    }

    /**
     * Stops the spinner, then passes the total count from the paging result to the visible label.
     */
    override fun onRefreshFinished(data: PagingHelper<MutableList<MerchantFreshOrderBean>>) {
        requireView().findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        onChangeStat(data.totalCount())
    }

    override fun onMoreFinished(data: PagingHelper<MutableList<MerchantFreshOrderBean>>) {

    }

    /**
     * Every resume starts a fresh load, so the list reloads each time the user returns to this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    override fun refreshPage() {
        swipeRefresh.autoRefresh()
    }

    /**
     * The list and label are cleared before autoRefresh, so old rows and old counts do not show
     * while the new query runs.
     */
    override fun switchFilter() {
        pageStat.visibility = View.GONE
        filterStat.visibility = View.VISIBLE
        adapter.setUseEmpty(false)
        adapter.setList(null)
        onChangeFilterStatText(null)
        swipeRefresh.autoRefresh()
    }

    /**
     * Mirror of switchFilter for page mode, with the two labels swapped.
     */
    override fun switchPage() {
        filterStat.visibility = View.GONE
        pageStat.visibility = View.VISIBLE
        adapter.setUseEmpty(false)
        adapter.setList(null)
        onChangePageStatText(null)
        swipeRefresh.autoRefresh()
    }
}
