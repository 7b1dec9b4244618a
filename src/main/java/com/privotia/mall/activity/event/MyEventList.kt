/*
 * Shows the user's lives that have not started yet and starts one on request. loadList refills
 * list from EventApi.userLiveNoStartList on every refresh. Tapping a row opens the viewer page.
 * The row button works only inside the time window: it calls liveStart, and only on success does
 * it open the broadcast screen. Both click handlers read list by position.
 */
package com.privotia.mall.activity.event

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.privotia.mall.activity.event.adapter.MyEventListAdapter
import com.privotia.mall.activity.media.LiveDetails
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * The user's lives that have not started, with a countdown; the start button works from 15
 * minutes before the start time (liveStart, then the broadcast screen EventPublishLive), a row
 * opens the event.
 */
class MyEventList : BaseActivity() {
    companion object {
        fun start(mContext: Context?) {
            if (mContext == null) {
                return
            }
            mContext.startActivity(Intent(mContext, MyEventList::class.java))
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * Holds the rows the click handlers read; only loadList fills it.
     */
    private val list: MutableList<EventListBean> = mutableListOf()
    private val adapter = MyEventListAdapter(list)
    private lateinit var refreshLayout: MySwipeRefreshLayout

    override fun getLayoutId(): Int = R.layout.activity_recipe_list

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleResId = R.string.my_event_list_title
        return config
    }

    override fun initView() {
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        val recyclerView = findViewById<MyRecyclerView>(R.id.pullToRefresh_recyclerView)
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(this))
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        // A row opens its event by eventId, not by id.
        adapter.setOnItemClickListener { _, _, position ->
            LiveDetails.start(this, list[position].eventId)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = list[position]
            // The gap from DateUtils.gapToLong is compared with 15 * 60 = 900, the 15 minutes in
            // seconds. A gap of 600 passes; a gap of 1200 makes the tap do nothing.
            if (view.id == R.id.item_btn && DateUtils.gapToLong(bean.startTime).toLong() <= 15 * 60) {
                showLoading()
                // liveStart is given the row's id (empty if null), while the broadcast screen gets
                // eventId; each row carries both ids.
                EventApi.liveStart(bean.id ?: "", object : HttpNewListener<Any>() {
                    override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                        dismissLoading()
                        EventPublishLive.start(this@MyEventList, bean.eventId)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        // On failure the user stays on the list.
                        dismissLoading()
                    }
                })
            }
        }
        refreshLayout.setOnRefreshListener { loadList() }
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    private fun loadList() {
        EventApi.userLiveNoStartList(object : HttpNewListener<List<EventListBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<EventListBean>?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // Each answer replaces every row. A failed load keeps the old rows.
                list.clear()
                beans?.let { list.addAll(it) }
                adapter.notifyDataSetChanged()
            }

            override fun HttpFail(apiException: ApiException?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
