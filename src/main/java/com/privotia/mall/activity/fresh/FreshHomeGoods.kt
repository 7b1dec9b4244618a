/*
 * Fills a paged goods grid whose query is fixed by the fragment arguments: tag chooses the sort
 * order and the cell layout, and categoryId narrows the search. refreshData and load more both
 * send their request through load, which reads the shared page field, so page must be set before
 * load is called. refreshData sets it to 1, while load more raises it first and lowers it again on
 * failure. Every list that reaches the adapter goes through itemType, so new and appended rows get
 * the same cell layout.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import android.text.TextUtils
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryId
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.privotia.mall.view.FreshSortView
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * A two-column grid of goods from all stores (FreshApi.dealerSearch, pages from 1): "热卖商品"
 * (tag HOT: best sellers first) or "猜你喜欢" (any other tag: recommendations in the default
 * order), optionally within one category ("-1": all). Used on the home page and below a group
 * purchase result. A tap opens the goods in its store.
 */
class FreshHomeGoods : BaseFragment() {

    private var page = 1
    private var tag = ""
    private var categoryId = ""
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshGoodsAdapter(mutableListOf())

    companion object {
        const val HOT = "hot"
        const val RECOMMEND = "recommend"

        fun newInstance(tag: String, categoryId: String): FreshHomeGoods {
            val fragment = FreshHomeGoods()
            val bundle = Bundle()
            bundle.putString("tag", tag)
            bundle.putString("categoryId", categoryId)
            fragment.arguments = bundle
            return fragment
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
        // Arguments are read here, before any load; without them tag and categoryId fall back to
        // empty, which in load gives the default sort and a null category.
        tag = arguments?.getString("tag") ?: ""
        categoryId = arguments?.getString("categoryId") ?: ""
        recyclerView.setGridLayout(2)
        adapter.setEmptyView(EmptyView.inflater(requireContext()))
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        // A tap opens the goods in its store; missing ids are passed as empty strings.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            context?.let { FreshDealerDetails.start(it, bean.storeInfo?.id ?: "", bean.id ?: "") }
        }
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        adapter.setOnLoadMoreListener({
            // With pages 1 and 2 loaded, page becomes 3 before load reads it, and a failure sets
            // it back to 2.
            page++
            load(object : HttpNewListener<List<FreshGoodsBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshGoodsBean>?) {
                    beans?.let { adapter.addData(itemType(it)) }
                    // FinishLoadingPage gets the raw beans of this page and the adapter's whole
                    // list.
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
        // Ignored while there is no view, leaving page unchanged.
        if (view == null) return
        page = 1
        load(object : HttpNewListener<List<FreshGoodsBean>>() {
            override fun HttpFail(apiException: ApiException?) {
                if (view == null) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                adapter.setNewData(mutableListOf())
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshGoodsBean>?) {
                if (view == null) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                adapter.setNewData(itemType(beans ?: listOf()))
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }
        })
    }

    private fun load(listener: HttpNewListener<List<FreshGoodsBean>>) {
        // Example: tag HOT sorts by FreshSortView.SORT_SALES; RECOMMEND or any other tag uses
        // SORT_DEFAULT.
        val sort = if (TextUtils.equals(tag, HOT)) FreshSortView.SORT_SALES else FreshSortView.SORT_DEFAULT
        // An empty id or FreshCategoryId.MORE sends null as the category; the home page passes
        // MORE for both of its goods tabs.
        val category = if (TextUtils.isEmpty(categoryId) || TextUtils.equals(categoryId, FreshCategoryId.MORE)) null else categoryId
        // Only sort, page and category are set; the other search parameters stay null.
        FreshApi.dealerSearch(sort, page.toString(), null, category, null, listener)
    }

    /**
     * Grid cells: the hot layout for best sellers, the recommendation layout otherwise.
     */
    private fun itemType(beans: List<FreshGoodsBean>): MutableList<FreshGoodsBean> {
        val type = if (TextUtils.equals(tag, HOT)) FreshGoodsItem.GRID_HOT else FreshGoodsItem.GRID_RECOMMEND
        // The type is written into the beans themselves before the copy, so the caller's objects
        // carry it too.
        beans.forEach { it.mItemType = type.ordinal }
        return beans.toMutableList()
    }
}
