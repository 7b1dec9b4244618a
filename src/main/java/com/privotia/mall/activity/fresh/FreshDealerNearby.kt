/*
 * Lists nearby dealers in a pull-to-refresh, load-more list fed by FreshApi.nearbyDealer, with a
 * toolbar message button and a filter bar. initView binds the views. initData wires the message
 * button, the list, the paging callbacks and the filter listener. loadData then triggers the first
 * refresh, which needs those listeners in place. Refresh and load-more share the page field, and
 * every fetched bean is tagged with the same item type before it reaches the adapter. The filter
 * bar's SORT tag toggles a sort popup that is created on first use.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.chat.ChatList
import com.privotia.mall.activity.fresh.adapter.FreshDealerAdapter
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.view.FreshDealerSortView
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.privotia.mall.view.FreshDealerFilterView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.lxj.xpopup.XPopup
import okhttp3.Headers

class FreshDealerNearby : BaseActivity() {

    companion object {
        fun start(mContext: Context) {
            val intent = Intent(mContext, FreshDealerNearby::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * Last page requested: reset to 1 on refresh, raised per load-more and lowered again when that
     * request fails, so a retry asks for the same page.
     */
    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshDealerAdapter(mutableListOf())
    /**
     * Null until the popup is first built; the instance is then kept, so later taps toggle that
     * same popup.
     */
    private var view_sort: FreshDealerSortView? = null
    private lateinit var btn_right: ImageView

    // Toggles the sort popup anchored to the filter bar, creating it on first use.
    private fun showSort() {
        // A tap while the popup is showing closes it instead of reopening it.
        if (view_sort?.isShow == true) {
            view_sort?.dismiss()
            return
        }
        if (view_sort == null)
            // The popup is anchored to the filter bar; the as? cast leaves view_sort null if
            // asCustom returns another type, and the calls below then do nothing.
            view_sort = XPopup.Builder(context).atView(findViewById<FreshDealerFilterView>(R.id.filterView))
                .asCustom(object : FreshDealerSortView(context) {
                    override fun onPopupShow() {
                        super.onPopupShow()
                    }

                    override fun clearSortSelection() {
                        // Clearing the sort choice in the popup also unchecks SORT on the filter
                        // bar, keeping the two in step, before the popup's own clearing runs.
                        this@FreshDealerNearby.findViewById<FreshDealerFilterView>(R.id.filterView)
                            .clearCheck(FreshDealerFilterView.TAG.SORT)
                        super.clearSortSelection()
                    }
                }) as? FreshDealerSortView
        view_sort?.show()
        // setData runs after show on every opening, not only when the popup is created.
        view_sort?.setData()
    }

    override fun initView() {
        btn_right = findViewById(R.id.toolbar_common_img_right)
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "附近商家"
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dealer_nearby
    }

    override fun initData() {
        btn_right.setImageResource(R.mipmap.icon_fresh_message_gray_88)
        btn_right.debounceClick {
            // The chat list opens only when UserConfig.isLogin returns true; LoginActivity is
            // passed as its class argument.
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                ChatList.start(context)
            }
        }
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view is held back until the first response, so it does not show while the
        // initial refresh is running.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter.apply {
            setOnItemClickListener { _, _, position ->
                FreshDealerDetails.start(context, (this.data[position] as FreshDealerBean).id ?: "")
            }
        }
        refreshLayout.setOnRefreshListener {
            // A refresh always restarts at the first page.
            page = 1
            FreshApi.nearbyDealer(page, object : HttpNewListener<MutableList<FreshDealerBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // Failure clears the list and enables the empty view instead of leaving stale
                    // rows.
                    adapter.setNewData(mutableListOf())
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: MutableList<FreshDealerBean>?
                ) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A null result keeps the previous rows, unlike the failure path, which clears
                    // them.
                    beans?.let {
                        it.forEach {
                            // Each bean gets the ordinal of GOODS_HORIZONTAL_FULL as its item
                            // type, so all rows share one view type in the adapter.
                            it.mItemType = FreshDealerItem.GOODS_HORIZONTAL_FULL.ordinal
                        }
                        adapter.setNewData(it)
                    }
                    // Called even when beans is null, with the page this request used.
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)

                }
            })
        }
        adapter.setOnLoadMoreListener({
            // Raised before the request; for example, after page 1 has loaded, this asks for page
            // 2.
            page++
            FreshApi.nearbyDealer(page, object : HttpNewListener<MutableList<FreshDealerBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    // Undo the increment so the failed page is requested again on the next
                    // load-more.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: MutableList<FreshDealerBean>?
                ) {
                    beans?.let {
                        it.forEach {
                            // Appended rows get the same item type as refreshed rows, so every
                            // page renders alike.
                            it.mItemType = FreshDealerItem.GOODS_HORIZONTAL_FULL.ordinal
                        }
                        adapter.addData(it)
                    }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }, recyclerView)

        findViewById<FreshDealerFilterView>(R.id.filterView).setListener {
            when (it) {
                FreshDealerFilterView.TAG.SORT -> {
                    showSort()
                }

                FreshDealerFilterView.TAG.CIRCLE -> {

                }
                FreshDealerFilterView.TAG.MORE -> {

                }
            }
        }

    }

    override fun loadData() {
        // Loads the first page by firing the refresh listener set in initData.
        refreshLayout.autoRefresh()
    }
}
