/*
 * Pages through a store's posts or, when isRecipe is set, its recipes, starting at page 0. A
 * refresh sets page to 0 and load-more increments it before calling load, so page holds the page
 * being requested. load keeps a copy of that number so late responses can be checked against it.
 * Recipes show in a vertical list whose rows open the recipe, and posts show in a two-column
 * staggered grid.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.feed.adapter.FeedVideoListAdapter
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.recipe.RecipeDetails
import com.privotia.mall.activity.recipe.adapter.RecipeItemType
import com.privotia.mall.activity.recipe.adapter.RecipeListAdapter
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import okhttp3.Headers

/**
 * 店铺动态 / 食谱：the posts (or, isRecipe, the recipes) about a store, paged from 0.
 */
class FreshDealerFeed : BaseFragment() {

    companion object {
        fun newInstance(dealerId: String, isRecipe: Boolean): FreshDealerFeed {
            return FreshDealerFeed().apply {
                arguments = Bundle().apply {
                    putString("dealerId", dealerId)
                    putBoolean("isRecipe", isRecipe)
                }
            }
        }
    }

    private var dealerId = ""
    private var isRecipe = false
    /**
     * The page most recently requested, which is not necessarily the last one received.
     */
    private var page = 0
    private lateinit var adapter: BaseQuickAdapter<FeedVideoBean, *>
    private lateinit var refreshLayout: MySwipeRefreshLayout

    override fun getLayoutId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        dealerId = arguments?.getString("dealerId") ?: ""
        isRecipe = arguments?.getBoolean("isRecipe") ?: false
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
        val recyclerView = findViewById<MyRecyclerView>(R.id.pullToRefresh_recyclerView)
        if (isRecipe) {
            recyclerView.setVertical()
            adapter = RecipeListAdapter(mutableListOf()).apply {
                setOnItemClickListener { _, _, position -> RecipeDetails.start(activity, data[position].id) }
            }
        } else {
            recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = FeedVideoListAdapter(mutableListOf()).apply { setItemClickListener() }
        }
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // The empty view stays hidden until the first response arrives.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 0
            load()
        }
        adapter.setOnLoadMoreListener({
            page++
            load()
        }, recyclerView)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    private fun load() {
        // Captured so the callbacks know which page they answer, even after page has moved on.
        val requestPage = page
        FreshApi.dealerFeed(dealerId, isRecipe, requestPage, object : HttpNewListener<MutableList<FeedVideoBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<FeedVideoBean>?) {
                if (view == null) return
                // A load-more response is dropped once page has moved on, for example when a
                // refresh reset page to 0 while page 2 was still loading. Refresh responses (page
                // 0) are always applied.
                if (requestPage > 0 && requestPage != page) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                val list = bean ?: mutableListOf()
                // Recipes arrive as FeedVideoBean and are marked with the list row type so the
                // recipe adapter lays them out as list rows.
                if (isRecipe) list.forEach { it.recipeItemType = RecipeItemType.LIST.ordinal }
                if (requestPage == 0) adapter.setNewData(list) else adapter.addData(list)
                // The helper receives requestPage + 1, for example 1 for page 0, together with the
                // headers and the rows, and decides whether load-more continues.
                LoadMoreUtils.FinishLoadingPage(headers, adapter, list, adapter.data, requestPage + 1)
            }

            override fun HttpFail(apiException: ApiException?) {
                if (view == null) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // A failed refresh keeps the rows already shown.
                if (requestPage > 0) {
                    // Steps page back so the next load-more asks for the same page again. This is
                    // skipped when page has already moved on.
                    if (page == requestPage) page--
                    adapter.loadMoreFail()
                }
            }
        })
    }
}
