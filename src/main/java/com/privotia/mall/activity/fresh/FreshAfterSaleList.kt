/*
 * Lists the user's after-sale requests page by page, starting at page 1, in a pull-to-refresh
 * list. loadData starts the refresh layout's auto refresh, whose listener calls load(1), and
 * reaching the end of the list calls load(page + 1). A response replaces the rows for page 1 and
 * is appended for any later page. page moves forward only on success, so a failed load-more asks
 * for the same page again. Tapping a row opens the details of the order attached to that request.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshAfterSaleAdapter
import com.privotia.mall.activity.fresh.bean.FreshAfterSaleBean
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 售后: the user's after-sale requests, each shown with its order; a row opens the order.
 */
class FreshAfterSaleList : BaseActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and closes the activities
         * above it, so a second copy of the list is not stacked.
         */
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, FreshAfterSaleList::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    /**
     * Last page that loaded successfully; load-more requests page + 1.
     */
    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshAfterSaleAdapter(mutableListOf())

    override fun getLayoutId(): Int = R.layout.activity_fresh_after_sale_list

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "售后"
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorGray_bg), 20)
        adapter.emptyView = EmptyView.inflater(context)
        // The empty view stays hidden until the first response, so it does not flash while the
        // first refresh is running.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        // A request without an order does nothing when tapped.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].saleOrder?.let { FreshOrderList.openDetails(context, it) }
        }
        refreshLayout.setOnRefreshListener { load(1) }
        adapter.setOnLoadMoreListener({ load(page + 1) }, recyclerView)
    }

    /**
     * toPage 1 is a refresh. On failure it clears the list to the empty view, while a failed later
     * page only marks load-more as failed so that it can retry.
     */
    private fun load(toPage: Int) {
        FreshApi.afterSaleList(toPage, object : HttpNewListener<MutableList<FreshAfterSaleBean>>() {
            override fun HttpFail(e: ApiException?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                if (toPage == 1) adapter.setNewData(mutableListOf()) else adapter.loadMoreFail()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshAfterSaleBean>?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                page = toPage
                if (toPage == 1) adapter.setNewData(beans) else beans?.let { adapter.addData(it) }
                // Uses the headers, the new rows and all rows to decide whether load-more stays on
                // or ends.
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }
        })
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }
}
