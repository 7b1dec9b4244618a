/*
 * Shows a paged, pull-to-refresh list of dealers inside a fragment, loaded through
 * FreshApi.deaderLinkList. initView binds the list and refresh views. initListener wires the
 * adapter, the refresh callback and the load-more callback. loadData starts the first load by
 * triggering a refresh, so the refresh listener must already be set when it runs. Both callbacks
 * share the page field, and tapping a row opens FreshDealerDetails for that dealer.
 */
package com.privotia.mall.activity.fresh

import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshDealerLinkAdapter
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshDealerLink : BaseFragment() {

    companion object {
        fun newInstance() = FreshDealerLink()
    }

    /**
     * Last page requested: set to 1 by a refresh, raised by each load-more and lowered again if
     * that request fails, so a retry asks for the same page.
     */
    private var page = 1

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Built with an empty list before any view exists; rows arrive through setNewData on refresh
     * and addData on load-more.
     */
    private val adapter = FreshDealerLinkAdapter(mutableListOf())

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun initListener() {
        recyclerView.setVertical()
        activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        // The empty view stays off until a first response arrives, so the placeholder does not
        // show during the initial refresh; both refresh callbacks turn it back on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter.apply {
            setOnItemClickListener { _, _, position ->
                activity?.let {
                    // A null id is passed on as an empty string rather than skipping navigation;
                    // the cast expects every row to be a FreshDealerBean.
                    FreshDealerDetails.start(it, (this.data[position] as FreshDealerBean).id ?: "")
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            // A refresh always restarts at the first page and drops any load-more progress.
            page = 1
            FreshApi.deaderLinkList(page.toString(), object : HttpNewListener<MutableList<FreshDealerBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    // On failure the list is cleared and the empty view enabled, so the user sees
                    // the empty state instead of stale rows.
                    adapter.isUseEmpty(true)
                    adapter.setNewData(mutableListOf())
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: MutableList<FreshDealerBean>?
                ) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)

                }
            })
        }
        adapter.setOnLoadMoreListener({
            // Raised before the request so the call asks for the next page; for example, after
            // page 1 has loaded, this requests page 2.
            page++
            FreshApi.deaderLinkList(page.toString(), object : HttpNewListener<MutableList<FreshDealerBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    // Undo the increment so the next load-more retries this page instead of
                    // skipping it.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: MutableList<FreshDealerBean>?
                ) {
                    // A null body adds no rows but still reaches FinishLoadingPage below.
                    beans?.let {
                        adapter.addData(it)
                    }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }, recyclerView)

        view?.apply {
            setBackgroundResource(R.color.colorWhite)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
