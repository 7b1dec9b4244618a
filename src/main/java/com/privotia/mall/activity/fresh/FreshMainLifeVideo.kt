/*
 * Shows a paged, pull-to-refresh list of feed video beans fetched with FreshApi.zhenXian. A
 * refresh resets the page to 0 and replaces the data, while load-more raises the page before
 * asking, appends the result and steps the page back on failure so a retry asks for the same page.
 * Every fetched bean gets recipeItemType set to the LIST ordinal before it reaches the adapter.
 * The empty view stays off until the first refresh answers, so no empty state shows while the
 * first load runs. initData starts that refresh, which relies on the listener set in initListener.
 */
package com.privotia.mall.activity.fresh

import com.privotia.mall.R
import com.privotia.mall.activity.feed.FeedVideoDetails
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.recipe.RecipeDetails
import com.privotia.mall.activity.recipe.adapter.RecipeItemType
import com.privotia.mall.activity.recipe.adapter.RecipeListAdapter
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.privotia.mall.recyclerview.VerticalDecoration
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshMainLifeVideo
    : BaseFragment() {
    // Zero-based index of the last page asked for. After a refresh (0) and two good load-mores it
    // is 2; a failed third load-more raises it to 3 and then drops it back to 2.
    private var page = 0
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    // Created on first use with an empty list that setNewData and addData later fill.
    private val adapter: RecipeListAdapter by lazy { RecipeListAdapter(ArrayList()) }

    companion object {
        const val TAG = "FreshMainLifeVideo"

        fun newInstance(): FreshMainLifeVideo {
            return FreshMainLifeVideo()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        // Both lateinit views are bound here and must be set before initListener or initData touch
        // them.
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun initData() {
        refreshLayout.autoRefresh()
    }

    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        activity?.let {
            adapter.emptyView = EmptyView.inflater(it)
        }
        // Kept off until a refresh answers; both refresh callbacks turn it back on.
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position] as FeedVideoBean
            if (item.recipe == null){
                FeedVideoDetails.start(activity, item.id)
            } else {
                RecipeDetails.start(activity, item.id)
            }
        }
        recyclerView.adapter = adapter


        refreshLayout.setOnRefreshListener {
            page = 0
            FreshApi.zhenXian("", "", page,
                object : HttpNewListener<List<FeedVideoBean>>() {
                    override fun HttpSucceed(data: String, header: Headers?, beans: List<FeedVideoBean>) {
                        // Stops the spinner whether or not any beans came back.
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        beans.forEach {
                            // Marks each bean as a LIST item before the adapter sees it.
                            it.recipeItemType = RecipeItemType.LIST.ordinal
                        }
                        adapter.setNewData(beans)
                        LoadMoreUtils.FinishLoading(header, adapter, beans, adapter.data)
                    }

                    override fun HttpFail(ex: ApiException?) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        // On failure the list is cleared, and with the empty view now on, the
                        // empty view is what shows.
                        adapter.setNewData(ArrayList())
                    }
                })
        }

        adapter.setOnLoadMoreListener({
            // The page is raised before the call, so page always holds the number of the request
            // in flight.
            FreshApi.zhenXian("", "", ++page,
                object : HttpNewListener<List<FeedVideoBean>>() {
                    override fun HttpSucceed(data: String, header: Headers?, beans: List<FeedVideoBean>) {
                        beans.forEach {
                            it.recipeItemType = RecipeItemType.LIST.ordinal
                        }
                        adapter.addData(beans)
                        LoadMoreUtils.FinishLoading(header, adapter, beans, adapter.data)
                    }

                    override fun HttpFail(ex: ApiException?) {
                        // Undoes the raise above so the next load-more asks for the same page.
                        --page
                        adapter.loadMoreFail()
                    }
                })
        }
            , recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
