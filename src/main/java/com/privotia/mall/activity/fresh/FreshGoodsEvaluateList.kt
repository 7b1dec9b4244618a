/*
 * Shows a paged list of reviews for one goods id. loadData reads the id and starts a refresh. The
 * refresh listener loads page 1 and replaces the list, and the load-more listener requests the
 * next page and appends it. The empty view stays disabled until the first response arrives, so a
 * list that is still loading is not shown as empty. Both paths pass the response headers and page
 * to LoadMoreUtils to settle the load-more state. The views are lateinit, so initView must run
 * before initData uses them.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshEvaluateAdapter
import com.privotia.mall.activity.fresh.bean.FreshEvaluateBean
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException

import okhttp3.Headers

/**
 *Description: 商品评价列表
 */
class FreshGoodsEvaluateList : BaseActivity() {
    companion object {
        fun start(mContext: Context, goodsId: String) {
            val intent = Intent(mContext, FreshGoodsEvaluateList::class.java)
            intent.putExtra("goodsId", goodsId)
            // CLEAR_TOP closes any activities stacked above an existing instance of this screen in
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * The 1-based number of the last page requested. Refresh resets it to 1, and load more moves
     * it forward or back.
     */
    private var page = 1
    private var goodsId = ""
    private val adapter = FreshEvaluateAdapter(ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_goods_evaluate_list
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolbarConfig = ToolBarConfig()
        toolbarConfig.title = "商品评价"
        toolbarConfig.titleColorResId = R.color.colorGrayMore_1a
        toolbarConfig.isChangeStatusBarTextColor = true
        toolbarConfig.navigateId = R.mipmap.icon_back_gray
        toolbarConfig.toolBarBackgroundColor = R.color.colorWhite
        toolbarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        toolbarConfig.backgroundDrawableResource = R.color.colorWhite
        return toolbarConfig
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(getContext()))
        // The empty view is suppressed before the first result so it does not appear during the
        // initial load.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 1
            FreshApi.goodsEvaluateList(
                goodsId, page.toString(),
                object : HttpNewListener<List<FreshEvaluateBean>>() {
                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FreshEvaluateBean>?,
                    ) {
                        refreshLayout.isRefreshing = false
                        // The empty view is enabled only now, so an empty first page shows it.
                        adapter.isUseEmpty(true)
                        adapter.setNewData(beans)
                        // FinishLoadingPage receives this page's beans, the whole adapter data and
                        // the page number to decide whether more pages follow.
                        LoadMoreUtils.FinishLoadingPage(headers,adapter,beans,adapter.data,page)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        // A failed refresh clears the list and shows the empty view.
                        adapter.setNewData(ArrayList())
                    }

                })
        }
        adapter.setOnLoadMoreListener({
            // The page is bumped before the request. On failure it is rolled back, so a retry asks
            // for the same page: if page 2 fails, page returns to 1 and the next attempt requests
            // 2 again.
            page++
            FreshApi.goodsEvaluateList(
                goodsId, page.toString(),
                object : HttpNewListener<List<FreshEvaluateBean>>() {
                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FreshEvaluateBean>?,
                    ) {
                        // A null result appends nothing but still settles the load-more state
                        // below.
                        beans?.apply {
                            adapter.addData(this)
                        }
                        LoadMoreUtils.FinishLoadingPage(headers,adapter,beans,adapter.data,page)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        page--
                        adapter.loadMoreFail()
                    }

                })
        }, recyclerView)
    }

    override fun loadData() {
        goodsId = intent.getStringExtra("goodsId") ?: goodsId
        // Without a goods id, error() runs and no request is made.
        if (TextUtils.isEmpty(goodsId)){
            error()
            return
        }
        // The list fills only through the refresh listener set in initData, which this call
        // starts.
        refreshLayout.autoRefresh()
    }
}
