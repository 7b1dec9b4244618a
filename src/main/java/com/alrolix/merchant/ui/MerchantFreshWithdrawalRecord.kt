/*
 * Shows the merchant's withdrawal records as a paged list with pull-to-refresh and load-more. A
 * refresh calls refreshRecords and its result arrives on recordRefresh, which replaces the
 * adapter's rows. Load-more calls loadRecords and its result arrives on recordLodeMore, which
 * appends rows. On both streams, the wrapper's isCompleted() decides whether the footer keeps
 * offering more pages.
 */
package com.alrolix.merchant.ui

import androidx.activity.viewModels
import com.privotia.mall.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.MerchantFreshWithdrawalRecordAdapter
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.merchant.ui.weight.HGRecyclerView
import com.alrolix.merchant.viewmodel.WithdrawalsViewModel

/**
 * 提现记录列表
 */
class MerchantFreshWithdrawalRecord : BaseActivity() {

    private lateinit var recyclerView: HGRecyclerView
    private lateinit var refreshLayout: AutoSwipeRefreshLayout

    private val viewModel: WithdrawalsViewModel by viewModels()

    /**
     * Starts with no rows; only the two observers in initData change its contents.
     */
    private val adapter = MerchantFreshWithdrawalRecordAdapter(arrayListOf())

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("提现记录")
    }

    override fun initData() {


//      设置刷新状态时接收刷新内容
        viewModel.recordRefresh.observe(this) {
            // The emitted wrapper holds a Resource in data and reports whether paging is finished
            // through isCompleted().
            it.data.run {
                if (this is Resource.Success || this is Resource.Error) {
                    refreshLayout?.isRefreshing = false
                    // The empty view stays off until the first refresh answers, so the placeholder
                    // does not flash while the first page is still loading.
                    adapter.setUseEmpty(true)
                    if (this is Resource.Success) {
                        this.data?.let {
                            adapter.setList(it)
                        }
                        // If isCompleted() returns false, the footer stays ready for another page;
                        // if it returns true, loadMoreEnd stops further load-more calls.
                        if (!it.isCompleted()) {
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                    } else {
                        // A failed refresh drops the old rows, so the now-enabled empty view is
                        // shown instead of stale data.
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        //      设置加载更多状态时接收加载的更多内容
        viewModel.recordLodeMore.observe(this) {
            it.data.run {
                if (this is Resource.Success) {
                    this.data?.let {
                        adapter.addData(it)
                    }
                    if (!it.isCompleted()) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                } else if (this is Resource.Error) {
                    // Only the footer is marked as failed, and rows that were already loaded stay
                    // on screen.
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_withdrawal_record
    }

    override fun initListener() {

        //设置列表样式
        recyclerView.setVertical()

        val emptyView = EmptyView.inflater(this)
        adapter.setEmptyView(emptyView)
        // Switched back on at the first refresh result in initData.
        adapter.setUseEmpty(false)

        recyclerView.setAdapter(adapter)

        refreshLayout.setOnRefreshListener {
            viewModel.refreshRecords()
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadRecords()
        }
    }
}
