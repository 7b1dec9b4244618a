/*
 * Shows the user's bill records as a paged list. A pull-to-refresh sets the page counter to 0 and
 * replaces the adapter's data with the result of WalletApi.bill. The adapter's load-more callback
 * raises the counter and appends the next page. The page field is the only state the two listeners
 * share. The empty view stays off until a refresh response arrives, and loadData starts the first
 * load by calling autoRefresh.
 */
package com.privotia.mall.activity.wallet

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.wallet.adapter.BillAdapter
import com.privotia.mall.activity.wallet.bean.BillBean
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.WalletApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.LogUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class BillActivity : BaseActivity() {
    /**
     * Zero-based page index sent to WalletApi.bill. For example, after a refresh and two
     * successful load-mores it is 2.
     */
    private var page = 0
    private val adapter = BillAdapter(ArrayList())
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    companion object {
        fun start(mContext: Context) {
            Intent(mContext, BillActivity::class.java).apply {
                // With FLAG_ACTIVITY_CLEAR_TOP, if a BillActivity is already in the task, the
                // activities above it are cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.also(mContext::startActivity)
            // openActivityAnim belongs to BaseActivity, so a plain Context such as the application
            // starts the screen without it.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.title = "账单明细"
        toolBarConfig.titleColorResId = R.color.colorGrayMore_1a
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite
        toolBarConfig.navigateId = R.mipmap.icon_back_gray
        toolBarConfig.toolBarBackgroundColor = R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        return toolBarConfig
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        recyclerView.setVertical()
        // The empty view is attached here but disabled right after. Only the refresh callbacks
        // switch it on.
        adapter.emptyView = EmptyView.inflater(context)
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            // Every refresh restarts from page 0, so the next load-more asks for page 1.
            page = 0
            WalletApi.bill(page, object : HttpNewListener<List<BillBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A failed refresh drops the rows already shown instead of keeping them.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String, header: Headers?, t: List<BillBean>?) {
                    LogUtils.logChat("wallet:" + data)
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(t)
                    // Both refresh and load-more end with this call, passing the response headers,
                    // the page just received and the whole adapter list.
                    LoadMoreUtils.FinishLoading(header, adapter, t, adapter.data)
                }
            })
        }

        val requestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
            // The page is raised before the request is sent, so the request carries the new page
            // number. HttpFail undoes the change.
            page++
            WalletApi.bill(page, object : HttpNewListener<List<BillBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    // Steps back so the next load-more retries the same page. For example, a
                    // failure on page 3 returns the counter to 2, and the retry asks for 3 again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, header: Headers?, t: List<BillBean>?) {
                    // A null result appends nothing but still reaches FinishLoading below.
                    t?.also {
                        adapter.addData(it)
                    }
                    LoadMoreUtils.FinishLoading(header, adapter, t, adapter.data)
                }
            })
        }
        adapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView)

    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bill
    }
}
