/*
 * Lists the orders waiting for a review in pages, with pull to refresh and load more, through a
 * single load(toPage) that both gestures share. The field page holds the last page the server
 * delivered, and load moves it only once a request succeeds, so a failed refresh or load-more
 * leaves it unchanged. A row tap opens the order details, and the evaluate button opens the review
 * screen for that order. Resuming the fragment calls autoRefresh on the swipe layout.
 */
package com.privotia.mall.activity.fresh

import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshOrderListAdapter
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 待评价: finished orders not reviewed yet. Review opens FreshOrderEvaluate; the list reloads
 * when the page shows again.
 */
class FreshEvaluateWait : BaseFragment() {

    companion object {
        fun newInstance() = FreshEvaluateWait()
    }

    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshOrderListAdapter(mutableListOf())

    override fun getLayoutId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorGray_bg), 20)
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // The empty view stays off until the first answer; both callbacks of load switch it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> FreshOrderList.openDetails(activity, adapter.data[position]) }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.item_btn_evaluate) {
                activity?.let { FreshOrderEvaluate.start(it, adapter.data[position].id ?: "") }
            }
        }
        refreshLayout.setOnRefreshListener { load(1) }
        // Load more asks for the page after the last delivered one: with page 2 shown it requests
        // 3.
        adapter.setOnLoadMoreListener({ load(page + 1) }, recyclerView)
    }

    private fun load(toPage: Int) {
        FreshApi.evaluateWaitList(toPage, object : HttpNewListener<MutableList<FreshOrderBean>>() {
            override fun HttpFail(e: ApiException?) {
                // The answer can arrive after the view is destroyed; then nothing is updated.
                if (view == null) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                if (toPage == 1) adapter.setNewData(mutableListOf()) else adapter.loadMoreFail()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshOrderBean>?) {
                if (view == null) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // Only a successful answer advances page, so after a failed load-more the next one
                // asks for the same page again.
                page = toPage
                if (toPage == 1) adapter.setNewData(beans) else beans?.let { adapter.addData(it) }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        refreshLayout.autoRefresh()
    }
}
