/*
 * Shows the commander's withdrawal records as a paged list with pull-to-refresh and load-more.
 * initView must run first because it fills the two lateinit view fields that initData and loadData
 * use. initData wires one adapter to both a refresh listener, which restarts at page 0 and
 * replaces the rows, and a load-more listener, which requests the next page and appends it. The
 * shared page counter is the only state linking the two paths. loadData then calls autoRefresh on
 * the layout to start the first load.
 */
package com.privotia.mall.activity.commander

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.privotia.mall.activity.commander.adapter.CommanderWithdrawalRecordAdapter
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CommanderApi
import com.alrolix.baseutils.bean.CommanderWithdrawalRecordBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class CommanderWithdrawalRecord : BaseActivity() {
    companion object {
        /**
         * A null context does nothing. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance and
         * clears activities above it, and the open animation runs only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.run {
                startActivity(Intent(this, CommanderWithdrawalRecord::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
                if (this is BaseActivity) {
                    openActivityAnim()
                }
            }
        }
    }

    /**
     * Starts empty and is shared by both listeners, so refresh and load-more always change the
     * same list.
     */
    private val adapter: CommanderWithdrawalRecordAdapter =
        CommanderWithdrawalRecordAdapter(arrayListOf())
    /**
     * Both lateinit views are set in initView, and reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    /**
     * Zero-based index of the last page requested. Refresh sets it to 0, and load-more raises it
     * before the call and lowers it again on failure. For example, with pages 0 and 1 loaded it is
     * 1, a scroll asks for 2, and if that fails it returns to 1 so the retry asks for 2 again.
     */
    private var page = 0
    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "提现记录"
            navigateId = R.mipmap.icon_back_gray
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorWhite
        }
    }

    override fun initData() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()

        adapter.emptyView = EmptyView.inflater(context)
        // The placeholder stays off until the first response, so it does not appear while that
        // request is pending.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 0
            CommanderApi.withdrawalRecord(
                page,
                object : HttpNewListener<List<CommanderWithdrawalRecordBean>>() {
                    // A failed refresh drops any earlier rows and turns on the placeholder rather
                    // than keeping stale data.
                    override fun HttpFail(apiException: ApiException?) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<CommanderWithdrawalRecordBean>
                    ) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        // Replaces all rows with page 0. FinishLoading then gets the headers, this
                        // page and the whole list to set the load-more state.
                        adapter.setNewData(beans)
                        LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                    }
                })
        }
        adapter.setOnLoadMoreListener({
            page++
            CommanderApi.withdrawalRecord(
                page,
                object : HttpNewListener<List<CommanderWithdrawalRecordBean>>() {
                    override fun HttpFail(apiException: ApiException?) {
                        // Undoes the increment so the failed page number is requested again on the
                        // next attempt.
                        page--
                        adapter.loadMoreFail()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<CommanderWithdrawalRecordBean>
                    ) {
                        // Appends after the existing rows, so the page order follows the order of
                        // the requests.
                        adapter.addData(beans)
                        LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                    }
                })
        }, recyclerView)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int = R.layout.activity_commander_withdrawal_record

}
