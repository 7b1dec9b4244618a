/*
 * Shows a paged list of stores from FreshApi.oftenDealerList, and tapping a row opens that store
 * in FreshDealerDetails. onLazyLoad calls autoRefresh on the refresh layout, which is the way into
 * the first load. The refresh listener resets the shared page counter to 1 and replaces the rows.
 * The adapter's load-more listener raises the counter and appends rows. Both paths pass the answer
 * and the counter to LoadMoreUtils.FinishLoadingPage. The empty view is held back until an answer
 * or the logout check arrives, so it never shows before the first load.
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
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 常去: the stores the user bought from most often (cart page, first tab). Tapping one opens the
 * store. Logged out, the list stays empty.
 */
class FreshOften : BaseFragment() {

    companion object {
        fun newInstance() = FreshOften()
    }

    /**
     * Shared by refresh and load-more: refresh sets it back to 1, and load-more raises it before
     * the request and lowers it again on failure.
     */
    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshDealerLinkAdapter(mutableListOf())

    override fun getLayoutId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initListener() {
        recyclerView.setVertical()
        // The empty view is attached here but disabled on the next line, and only enabled once a
        // load has finished.
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            activity?.let { FreshDealerDetails.start(it, adapter.data[position].id ?: "") }
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            // Logged out, no request is sent: the spinner stops and the list shows the empty view
            // with no rows.
            if (!UserConfig.isLogin()) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                adapter.setNewData(mutableListOf())
                return@setOnRefreshListener
            }
            FreshApi.oftenDealerList(page, object : HttpNewListener<MutableList<FreshDealerBean>>() {
                override fun HttpFail(e: ApiException?) {
                    // The answer can arrive after the fragment's view is gone; returning early
                    // leaves the layout's views untouched then.
                    if (view == null) return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A failed refresh clears the rows rather than keeping the old page, so the
                    // empty view takes their place.
                    adapter.setNewData(mutableListOf())
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshDealerBean>?) {
                    if (view == null) return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    // Receives the answer's headers, this page's beans, all rows now in the
                    // adapter and the page number they belong to.
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }
        adapter.setOnLoadMoreListener({
            // Example: with pages 1 and 2 shown, page becomes 3 before asking for it.
            page++
            FreshApi.oftenDealerList(page, object : HttpNewListener<MutableList<FreshDealerBean>>() {
                override fun HttpFail(e: ApiException?) {
                    // Undoes the increment, for example 3 back to 2, so the next load-more asks
                    // for the same page again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshDealerBean>?) {
                    // A null answer adds no rows, but FinishLoadingPage below still runs with it.
                    beans?.let { adapter.addData(it) }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }, recyclerView)
    }

    override fun onLazyLoad() {
        refreshLayout.autoRefresh()
    }
}
