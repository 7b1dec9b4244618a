/*
 * Lets the user pick a region from a list fetched with PlaceApi and returns the choice to the
 * screen that opened it as an activity result. initView binds the lateinit views, so it must run
 * before initData, which wires the adapter and the refresh listener that performs the fetch. The
 * empty placeholder stays off until the first request ends, whether it succeeds or fails.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.privotia.mall.adapter.SelectRegionAdapter
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.PlaceApi
import com.alrolix.baseutils.bean.RegionBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshRegion : BaseActivity() {

    companion object {
        /**
         * Launches only when mContext is a BaseActivity, with request code 0; any other context
         * opens nothing and gets no animation.
         */
        fun start(mContext: Context) {
            (mContext as? BaseActivity)?.run {
                val intent = Intent(mContext, FreshRegion::class.java)
                // If a FreshRegion is already in the task, the activities above it are cleared
                // instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(intent, 0)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    /**
     * Starts with an empty list, which is replaced whenever a fetch succeeds.
     */
    private val adapter = SelectRegionAdapter(mutableListOf())

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "选择地区"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun initData() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        recyclerView.adapter = adapter.apply {
            // position indexes the adapter's current data, so the result carries that row's id and
            // name under result code 69909.
            setOnItemClickListener { _, _, position ->
                // Return the picked region to the calling screen
                data[position].let {
                    val intent = Intent()
                    intent.putExtra("regionId", it.id)
                    intent.putExtra("regionName", it.name)
                    setResult(69909, intent)
                    closeActivity()
                }
            }
        }
        adapter.emptyView = EmptyView.inflater(context)
        // Kept off so the empty placeholder does not show before the first response arrives.
        adapter.isUseEmpty(false)

        refreshLayout.setOnRefreshListener {
            PlaceApi.regionList(object : HttpNewListener<MutableList<RegionBean>>() {
                // A null bean keeps the previous list but still enables the empty view.
                override fun HttpSucceed(data: String, headers: Headers?, bean: MutableList<RegionBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    bean?.let { adapter.setNewData(it) }
                }

                // On failure the existing rows stay, and the spinner is stopped.
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                }
            })
        }
    }

    override fun loadData() {
        // Starts the first load through the refresh layout instead of calling PlaceApi directly.
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_region
    }
}
