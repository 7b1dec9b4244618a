package com.privotia.mall.activity.recipe

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.recipe.adapter.RecipeItemType
import com.privotia.mall.activity.recipe.adapter.RecipeListAdapter
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.privotia.mall.recyclerview.VerticalDecoration
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * All recipes linked to one goods (the goods page's recipe row shows the first few), paged from
 * page 0; a row opens RecipeDetails.
 */
class RecipeList : BaseActivity() {
    companion object {
        fun start(mContext: Context?, goodsId: String?, dealerId: String?) {
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, RecipeList::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("dealerId", dealerId)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    private var goodsId: String = ""
    private var page = 0
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    private val adapter: RecipeListAdapter by lazy { RecipeListAdapter(ArrayList()) }

    override fun getLayoutId(): Int = R.layout.activity_recipe_list

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleResId = R.string.recipe_list_title
        return config
    }

    override fun initView() {
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
    }

    override fun initData() {
        goodsId = intent.getStringExtra("goodsId") ?: ""
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
        adapter.emptyView = EmptyView.inflater(this)
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { _, _, position ->
            RecipeDetails.start(this, adapter.data[position].id)
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 0
            loadRecipe()
        }
        adapter.setOnLoadMoreListener({
            page++
            loadRecipe()
        }, recyclerView)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    private fun loadRecipe() {
        FreshApi.goodsRecipe(goodsId, page, object : HttpNewListener<List<FeedVideoBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedVideoBean>?) {
                beans?.forEach { it.recipeItemType = RecipeItemType.LIST.ordinal }
                if (page == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                } else {
                    beans?.let { adapter.addData(it) }
                }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }

            override fun HttpFail(apiException: ApiException?) {
                if (page == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    page--
                    adapter.loadMoreFail()
                }
            }
        })
    }
}
