/*
 * Shows the nearby stores as one paged list whose position lives in page: refreshData resets it to
 * 1 and replaces the list, while load more advances it before asking and steps it back when the
 * request fails. onLazyLoad starts the first load with the refresh spinner already showing, and
 * the swipe gesture runs the same refreshData. After each successful answer, both paths pass the
 * headers, the page and the whole list to LoadMoreUtils.FinishLoadingPage.
 */
package com.privotia.mall.activity.fresh

import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshDealerNearbyAdapter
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

/**
 * Home page "附近店铺": the stores near the shipping address (FreshApi.nearbyDealer, pages from 1),
 * pull to refresh and load more; a tap opens the store.
 */
class FreshHomeDealer : BaseFragment() {

    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshDealerNearbyAdapter(mutableListOf())

    companion object {
        fun newInstance(): FreshHomeDealer {
            return FreshHomeDealer()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun setupViews() {
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(requireContext()))
        // No empty view before the first answer, so it does not flash while loading.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        // A tap opens the store of that row; a null id is passed on as an empty string.
        adapter.setOnItemClickListener { _, _, position ->
            context?.let { FreshDealerDetails.start(it, adapter.data[position].id ?: "") }
        }
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        adapter.setOnLoadMoreListener({
            // page is raised before the request, so with pages 1 and 2 shown this asks for page 3,
            // and HttpFail lowers it back to 2.
            page++
            FreshApi.nearbyDealer(page, object : HttpNewListener<MutableList<FreshDealerBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    // Asks for the same page again on the next load-more.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshDealerBean>?) {
                    beans?.let { adapter.addData(it) }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }, recyclerView)
    }

    override fun onLazyLoad() {
        refreshLayout.isRefreshing = true
        refreshData()
    }

    override fun refreshData() {
        // A call that comes while there is no view is ignored and leaves page as it is.
        if (view == null) return
        page = 1
        FreshApi.nearbyDealer(page, object : HttpNewListener<MutableList<FreshDealerBean>>() {
            override fun HttpFail(apiException: ApiException?) {
                if (view == null) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // A failed refresh clears the old stores and shows the empty view instead of stale
                // rows.
                adapter.setNewData(mutableListOf())
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshDealerBean>?) {
                if (view == null) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // A null answer counts as an empty page.
                adapter.setNewData(beans ?: mutableListOf())
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }
        })
    }
}
