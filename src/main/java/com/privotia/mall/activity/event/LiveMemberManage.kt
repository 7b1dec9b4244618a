/*
 * Loads a chat room's members into a list and lets the host act on one row at a time. initData
 * reads both ids from the intent and wires the row buttons and pull-to-refresh. loadData starts a
 * refresh, and loadMembers replaces every row each time. The row handlers read their beans from
 * list, which is also what the adapter was given. A row changes locally only after the server
 * confirms the action.
 */
package com.privotia.mall.activity.event

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.privotia.mall.activity.media.adapter.LiveMemberManageAdapter
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.ChatApi
import com.alrolix.baseutils.bean.ChatRoomSummaryBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * The host's list of the members in a live's chat room (ChatApi.getChatRoomSummary). A member can
 * be muted / unmuted (PUT live-streams/{liveStreamId}/members/{id} {banned}) or removed from the
 * room (DELETE, same path); the row follows the server's answer.
 */
class LiveMemberManage : BaseActivity() {
    companion object {
        /**
         * Both ids are put in the intent even when null; initData turns a missing one into an
         * empty string.
         */
        fun start(mContext: Context?, chatRoomId: String?, liveStreamId: String?) {
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, LiveMemberManage::class.java)
            intent.putExtra("chatRoomId", chatRoomId)
            intent.putExtra("liveStreamId", liveStreamId)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * chatRoomId chooses whose members are loaded. liveStreamId is used to build the URL of each
     * member action.
     */
    private var chatRoomId: String = ""
    private var liveStreamId: String = ""
    private val list: MutableList<ChatRoomSummaryBean> = mutableListOf()
    private val adapter = LiveMemberManageAdapter(list)
    private lateinit var refreshLayout: MySwipeRefreshLayout

    override fun getLayoutId(): Int = R.layout.activity_recipe_list

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleResId = R.string.live_member_manage_title
        return config
    }

    override fun initView() {
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        chatRoomId = intent.getStringExtra("chatRoomId") ?: ""
        liveStreamId = intent.getStringExtra("liveStreamId") ?: ""
        val recyclerView = findViewById<MyRecyclerView>(R.id.pullToRefresh_recyclerView)
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(this))
        // The empty view stays hidden until the first answer, success or failure.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        // The position is looked up with getOrNull, so a position outside list does nothing.
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = list.getOrNull(position) ?: return@setOnItemChildClickListener
            // Muting and removal use the same URL, built from liveStreamId and the member's id.
            // They differ only in the HTTP method.
            val url = UrlsConfig.URL_GET("live-streams", liveStreamId, "members/" + bean.id)
            when (view.id) {
                R.id.item_btn_banned -> {
                    showLoading()
                    // The request asks for the opposite of the row's current state: a member with
                    // banned false is sent banned true.
                    val map = mapOf("banned" to !bean.banned)
                    AlroLixNewHttpUtils.putJson(url, BaseApplication.getGson().toJson(map), object : HttpNewListener<Any>() {
                        override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                            dismissLoading()
                            // The flag flips only after success. The adapter position is found
                            // again from the bean and shifted by headerLayoutCount, because
                            // adapter positions count header rows.
                            bean.banned = !bean.banned
                            adapter.notifyItemChanged(list.indexOf(bean) + adapter.headerLayoutCount)
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }
                    })
                }
                R.id.item_btn_delete -> {
                    showLoading()
                    AlroLixNewHttpUtils.delete(url, object : HttpNewListener<Any>() {
                        override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                            dismissLoading()
                            // If a refresh has replaced the list in the meantime, indexOf gives -1
                            // and nothing is removed.
                            val index = list.indexOf(bean)
                            if (index >= 0) adapter.remove(index)
                        }

                        override fun HttpFail(apiException: ApiException?) {
                            // A failed request changes nothing locally.
                            dismissLoading()
                        }
                    })
                }
            }
        }
        refreshLayout.setOnRefreshListener { loadMembers() }
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    private fun loadMembers() {
        ChatApi.getChatRoomSummary(chatRoomId, object : HttpNewListener<List<ChatRoomSummaryBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<ChatRoomSummaryBean>?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // Each answer replaces every row, and a null body leaves the list empty.
                list.clear()
                beans?.let { list.addAll(it) }
                adapter.notifyDataSetChanged()
            }

            override fun HttpFail(apiException: ApiException?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // On failure the old rows remain, and the empty view is now allowed to show.
                adapter.notifyDataSetChanged()
            }
        })
    }
}
