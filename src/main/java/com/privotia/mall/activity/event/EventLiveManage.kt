/*
 * Shows the signed-in user's own live events in a pull-to-refresh list, and lets the user edit,
 * delete, start or open each one. loadData asks the refresh layout to auto-refresh, and the
 * refresh listener set in initData fetches the events with EventApi.userLiveList. It then refills
 * the list behind the adapter and reads the total from the X-Total-Count response header into
 * count. Row button taps act on that row's EventListBean, and some of them call the server before
 * they update the list or navigate. The release button checks login and then chooses between the
 * type picker and MyEventList, depending on whether any not-started events exist.
 */
package com.privotia.mall.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.event.adapter.EventLiveManageAdapter
import com.privotia.mall.activity.media.LiveDetails
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 直播管理
 * */
class EventLiveManage : BaseActivity() {

    private lateinit var recyclerView: MyRecyclerView
    /**
     * Passed to the adapter when it is built, then cleared and refilled on each refresh; the click
     * handlers index it by the adapter's position, so its order has to follow the rows.
     */
    private val list: MutableList<EventListBean> = arrayListOf()
    private val adapter = EventLiveManageAdapter(list)
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Total from the X-Total-Count header, or 0 when the header is missing or not an integer; a
     * delete lowers it by one, and it only shows in the tv_count label.
     */
    private var count: Int = 0

    companion object {
        /**
         * 跳转界面
         */
        fun start(mContext: Context?) {
            // A null context opens nothing; the animation only runs when the context is a
            // BaseActivity.
            if (null != mContext) {
                val intent = Intent(mContext, EventLiveManage::class.java)
                // If this screen is already in the task, Android clears the activities above it
                // instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = R.mipmap.icon_back_gray
        config.title = "管理直播"
        config.titleColorResId = R.color.colorGrayMore
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white
        config.backgroundDrawableResource = R.color.colorGray_bg
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initData() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(
            BaseApplication.getResColor(R.color.colorTransparent),
            ScreenUtil.getPxByDp(10)
        )
        adapter.setEmptyView(EmptyView.inflater(getContext()))
        // Keeps the empty placeholder hidden until the first refresh answers; both refresh
        // callbacks turn it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            LiveDetails.start(getContext(), list[position].eventId)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val c = list[position]
            when (view.id) {
                R.id.item_btn_edit -> {//编辑
                    // Any status other than "3" opens the appointment editor; a tap on a status
                    // "3" row does nothing.
                    if (!TextUtils.equals(c.status, "3")) {
                        // 已结束不能编辑
                        EventPublishAppoint.start(getContext(), c.eventId)
                    }
                }
                R.id.item_btn_remove -> { //删除
                    showLoading()
                    // A null eventId is sent as an empty string, and nothing is removed locally
                    // unless the server call succeeds.
                    EventApi.remove(c.eventId ?: "", object : HttpNewListener<Any>() {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                            dismissLoading()
                            // Once the server call succeeds, removes the row found by its eventId,
                            // as the list may have changed since the tap.
                            val index = list.indexOfFirst { it.eventId == c.eventId }
                            if (index >= 0) adapter.remove(index)
                            // The guard stops count from going below zero; for example, a count of
                            // 5 becomes 4 and the label reads 我的直播信息(4).
                            if (count > 0) {
                                count--;
                                findViewById<TextView>(R.id.tv_count).text =
                                    String.format("我的直播信息(%s)", count)
                            }
                        }
                    })
                }
                R.id.item_btn_start -> {
                    if (TextUtils.equals(c.status, "1")) {
                        // 预约中
                        val time = DateUtils.gapToLong(c.startTime)
                        // The tap is ignored, with no message, when the value from gapToLong for
                        // startTime is above 900; at 900 or below, the start request is sent.
                        if (time > 900) {
                            return@setOnItemChildClickListener
                        }
                        showLoading()
                        // liveStart is keyed by the bean's id field, while the screens opened
                        // afterwards use eventId.
                        EventApi.liveStart(c.id ?: "", object : HttpNewListener<Any>() {
                            override fun HttpFail(apiException: ApiException?) {
                                dismissLoading()
                            }

                            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                                dismissLoading()
                                EventPublishLive.start(getContext(), c.eventId)
                                // Marking the bean as status "2" means a later start tap on this
                                // row goes straight to EventPublishLive without calling liveStart
                                // again.
                                c.status = "2"
                            }
                        })
                    } else if (TextUtils.equals(c.status, "2")) {
                        // 直播中
                        EventPublishLive.start(getContext(), c.eventId)
                    } else {
                        // 其余情况
                        LiveDetails.start(getContext(), c.eventId)
                    }
                }
            }
        }

        val btnRelease = findViewById<TextView>(R.id.btn_release)
        btnRelease.debounceClick {
            // Nothing happens unless isLogin returns true.
            if (UserConfig.isLogin(getContext(), LoginActivity::class.java)) {
                showLoading()
                // Both a failed request and an empty or null result lead to EventPublishType; only
                // a non-empty list of not-started events opens MyEventList.
                EventApi.userLiveNoStartList(object : HttpNewListener<List<EventListBean>>() {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                        EventPublishType.start(getContext())
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<EventListBean>?
                    ) {
                        dismissLoading()
                        if (beans.isNullOrEmpty()) {
                            EventPublishType.start(getContext())
                        } else {
                            MyEventList.start(getContext())
                        }
                    }
                })
            }
        }

        refreshLayout.setOnRefreshListener {
            EventApi.userLiveList(object : HttpNewListener<List<EventListBean>>() {
                // A failed fetch empties the list and shows the empty view, so rows from an older
                // refresh are not kept.
                override fun HttpFail(apiException: ApiException?) {
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                    refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(
                    data: String, headers: Headers?, beans: List<EventListBean>
                ) {
                    refreshLayout.isRefreshing = false
                    list.clear()
                    adapter.isUseEmpty(true)
                    // The contents are replaced, not appended, so each refresh shows exactly the
                    // latest server list.
                    list.addAll(beans)
                    adapter.notifyDataSetChanged()
                    // For example, a header of "12" gives 12, while a missing header or a value
                    // like "abc" gives 0.
                    count = headers?.get("X-Total-Count")?.toIntOrNull()?:0
                    findViewById<TextView>(R.id.tv_count).text =
                        String.format("我的直播信息(%s)", count)
                }
            })
        }
    }


    override fun loadData() {
        // This only asks the layout to refresh; the fetch itself lives in the refresh listener
        // registered in initData.
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_event_list_manage
    }
}
