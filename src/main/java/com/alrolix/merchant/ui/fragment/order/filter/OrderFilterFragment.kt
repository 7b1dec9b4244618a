/*
 * Base for filterable order lists. It keeps the current OrderFilter and sends it to OrderViewModel
 * for first-page and next-page loads. LiveData results are applied to the shared adapter through
 * LoadStatusHelper and then passed to subclass callbacks. bindData must run before orderFilter is
 * read, because it sets the starting value. changeFilter decides between a reload and a switch
 * between page and filter modes.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import androidx.fragment.app.viewModels

import com.privotia.mall.basecore.helper.PagingHelper
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.adapter.MerchantFreshOrderAdapter
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.viewmodel.OrderViewModel

import kotlin.properties.Delegates

abstract class OrderFilterFragment : BaseFragment() {
    protected val viewModel by viewModels<OrderViewModel>()
    protected val adapter = MerchantFreshOrderAdapter()
    /**
     * Built once, on first use, from the subclass initFilter.
     */
    val defaultFilter by lazy { initFilter() }
    /**
     * Delegates.notNull throws IllegalStateException if read before bindData assigns it, and only
     * this class can set it.
     */
    var orderFilter by Delegates.notNull<OrderFilter>()
        private set

    override fun initView() {
    }

    override fun bindData() {
        super.bindData()
        orderFilter = defaultFilter
        viewModel.orderRefreshList.observe(this) {
            LoadStatusHelper.pagingRefresh(it, adapter) {
                onRefreshFinished(it)
            }
        }
        viewModel.orderMoreList.observe(this) {
            LoadStatusHelper.pagingMoreLoaded(it, adapter) {
                onMoreFinished(it)
            }
        }
    }

    abstract fun initFilter(): OrderFilter

    abstract fun onRefreshFinished(data: PagingHelper<MutableList<MerchantFreshOrderBean>>)

    abstract fun onMoreFinished(data: PagingHelper<MutableList<MerchantFreshOrderBean>>)

    /**
     * 切换刷新完成提醒方式
     */
    abstract fun switchPage()

    /**
     * 切换筛选提醒方式
     */
    abstract fun switchFilter()

    fun changeFilter(orderFilter: OrderFilter) {
        // Uses equals, so reapplying the current filter only reloads the page and skips any mode
        // switch.
        if (orderFilter == this.orderFilter) {
            refreshPage()
            return
        }
        this.orderFilter = orderFilter
        // A filter equal to the default returns to page mode, and any other filter enters filter
        // mode.
        if (orderFilter == defaultFilter) {
            switchPage()
        } else {
            switchFilter()
        }
    }

    abstract fun refreshPage()

    protected fun loadMoreOrders() {
        viewModel.getOrderMoreList(orderFilter)
    }

    protected fun refreshOrders() {
        viewModel.getOrderRefreshList(orderFilter)
    }
}
