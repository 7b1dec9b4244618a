/*
 * Shows a pull-to-refresh, load-more list of FeedVideoBean items fetched from FreshApi.zhenXian
 * for the goods and dealer ids in the intent. A refresh resets page to 0 and a load-more
 * increments it, and both go through load(). load() replaces the list for page 0 and appends for
 * any later page. loadData starts the first listing with autoRefresh. page is shared state: each
 * request captures it, and a failed later page rolls it back so the next load-more asks for that
 * page again.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.fresh.adapter.FreshZhenXianAdapter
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
 * 甄鲜：the selected reviews of a goods (FreshApi.zhenXian), paged from 0.
 */
class FreshZhenXian : BaseActivity() {

    companion object {
        fun start(mContext: Context?, goodsId: String, dealerId: String) {
            mContext ?: return
            val intent = Intent(mContext, FreshZhenXian::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("dealerId", dealerId)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private var goodsId = ""
    private var dealerId = ""
    /**
     * Page of the latest request; 0 means the first page, whose reply replaces the list instead of
     * appending to it.
     */
    private var page = 0
    private val adapter = FreshZhenXianAdapter(mutableListOf())
    private lateinit var refreshLayout: MySwipeRefreshLayout

    override fun getLayoutId(): Int = R.layout.activity_fresh_goods_feed

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "甄鲜"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back_gray
            statusBarBackgroundColorRes = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorWhite
        }
    }

    override fun initView() {
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        goodsId = intent.getStringExtra("goodsId") ?: ""
        dealerId = intent.getStringExtra("dealerId") ?: ""
        val recyclerView = findViewById<MyRecyclerView>(R.id.pullToRefresh_recyclerView)
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view stays off until the first reply, so a blank list isn't shown as empty
        // while the first load runs.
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
        // Snapshot of page for this request, so the reply is handled as the page it asked for even
        // if page changes before the reply arrives.
        val requestPage = page
        FreshApi.zhenXian(goodsId, dealerId, requestPage, object : HttpNewListener<MutableList<FeedVideoBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<FeedVideoBean>?) {
                // A reply that arrives while the screen is closing is dropped before any view is
                // touched.
                if (isFinishing) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                val list = bean ?: mutableListOf()
                if (requestPage == 0) adapter.setNewData(list) else adapter.addData(list)
                // Hands LoadMoreUtils the headers, this reply's list, the whole adapter list and
                // the next page number to settle the load-more state; e.g. the reply to page 0
                // passes 1.
                LoadMoreUtils.FinishLoadingPage(headers, adapter, list, adapter.data, requestPage + 1)
            }

            override fun HttpFail(apiException: ApiException?) {
                if (isFinishing) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // A failed later page undoes the load-more's page++, e.g. page 2 fails, page goes
                // back to 1, and the next load-more asks for 2 again; a failed first page only
                // stops the spinner.
                if (requestPage > 0) {
                    page--
                    adapter.loadMoreFail()
                }
            }
        })
    }
}
