/*
 * Shows the user reviews for one goods item as a paged, two-column staggered grid with
 * pull-to-refresh and load-more. loadData takes the goods id from the launching intent and starts
 * a refresh. The refresh listener resets page to 0, and the load-more listener increments it. Both
 * then call loadFeedData. Each request records the page it asked for, so its callbacks can tell a
 * first-page result, which replaces the list, from a later page, which is appended. A later-page
 * result is ignored once page has moved on. The adapter's empty view stays off until the first
 * first-page answer arrives.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.privotia.mall.R
import com.privotia.mall.activity.feed.adapter.FeedVideoListAdapter
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.GridDecoration
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * @Description:商品的用户点评列表
 */
class FreshGoodsFeed:BaseActivity() {
    private lateinit var recyclerView:MyRecyclerView
    private lateinit var refreshLayout:MySwipeRefreshLayout
    private var goodsId:String = ""
    private var page:Int = 0;
    private val adapter = FeedVideoListAdapter(ArrayList())

    private fun loadFeedData(){
        // Snapshot of page for this request. If page 2 is in flight and a pull-to-refresh sets
        // page back to 0, the late page-2 answer sees 2 != 0 and is dropped instead of being
        // appended to the fresh list.
        val requestPage = page
        FreshApi.goodsFeed(goodsId,requestPage,object :HttpNewListener<List<FeedVideoBean>>(){
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedVideoBean>?) {
                // A first-page answer always replaces the adapter data, stops the refresh spinner
                // and allows the empty view, even if the list is null or empty.
                if (requestPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                }else {
                    if (requestPage != page) return
                    if (beans != null) {
                        adapter.addData(beans)
                    }
                }
                // Reached after either branch unless a stale page returned early. It gets the
                // headers, this page's beans, the whole accumulated list and the page number that
                // was requested.
                LoadMoreUtils.FinishLoadingPage(
                    headers,
                    adapter,
                    beans,
                    adapter.data,
                    requestPage
                )
            }

            override fun HttpFail(apiException: ApiException?) {
                if (requestPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A failed first page clears the list, so the now-enabled empty view is what
                    // the user sees.
                    adapter.setNewData(java.util.ArrayList())
                } else {
                    if (requestPage != page) return
                    // Rolls page back so the next load-more asks for the same page again. For
                    // example, page goes 2→3 on load-more, the request fails, page returns to 2,
                    // and the retry increments it to 3 again.
                    page--
                    adapter.loadMoreFail()
                }
            }

        })
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "用户点评"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorGray_bg
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun viewLoaded() {
        // 5dp is used both as the grid's outer padding and as the spacing given to GridDecoration.
        val space = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(space,space,space,space)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(GridDecoration(space))
        adapter.setEmptyView(EmptyView.inflater(getContext()))
        adapter.isUseEmpty(false)
        adapter.setPreLoadNumber(10)
        adapter.setItemClickListener()
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 0
            loadFeedData()
        }
        adapter.setOnLoadMoreListener({
            page++
            loadFeedData()
        }, recyclerView)
    }

    override fun loadData() {
        // A missing extra leaves goodsId unchanged. An empty id shows error() and no request is
        // ever made.
        goodsId = intent.getStringExtra("goodsId") ?:goodsId
        if (TextUtils.isEmpty(goodsId)) {
            error()
            return
        }
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int = R.layout.activity_fresh_goods_feed

    companion object{
        /**
         * Does nothing when the context is null. With FLAG_ACTIVITY_CLEAR_TOP, an instance already
         * in the task has the activities above it cleared. The open animation runs only when the
         * caller is a BaseActivity.
         */
        fun start(mContext: Context?,goodsId: String) {
            if (mContext!=null) {
                val intent = Intent(mContext, FreshGoodsFeed::class.java)
                intent.putExtra("goodsId",goodsId)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
