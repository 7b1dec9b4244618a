/*
 * Shows the chat tab of a live detail screen. Each details update from the shared LiveViewModel
 * goes through setData, which stores the bean, toggles the input bar and summary area, and calls
 * getRoomSummary for the anchor. Incoming chat room messages reach onChatRoomMessageArrived, which
 * appends them only when they belong to the stored room and the stream is live. The member,
 * message and share buttons all read the latest stored bean, so they have nothing to act on until
 * the first details update arrives.
 */
package com.privotia.mall.activity.media

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.event.LiveMemberManage
import com.privotia.mall.activity.media.adapter.LiveChatAdapter
import com.privotia.mall.activity.media.viewmodel.LiveViewModel
import com.privotia.mall.chat_new.MsgHelper
import com.privotia.mall.chat_new.listener.OnChatRoomMessageArrivedObserver
import com.privotia.mall.dialog.DialogInput
import com.privotia.mall.dialog.DialogShare
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.recyclerview.VerticalDecoration
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.api.ChatApi
import com.alrolix.baseutils.bean.ChatRoomSummaryBean
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_live_details_chat.*
import okhttp3.Headers

/**
 * Chat tab of a live detail screen. It takes its details from the activity-scoped LiveViewModel
 * that the intro tab also observes, and it listens for chat room messages from view creation until
 * onDestroyView.
 */
class LiveDetailsChat : BaseFragment(), OnChatRoomMessageArrivedObserver {
    /**
     * Latest details from the view model, null until the first update, which is why every click
     * handler and the message check read it through safe calls.
     */
    private var bean: LiveDetailsBean? = null
    /**
     * Assigned in initView; notifyCollect dereferences it, so setData must not run before initView
     * or the lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var btn_collect: ImageView
    /**
     * Backing list handed to the adapter; its size decides which row is refreshed when a message
     * arrives.
     */
    private val list: MutableList<LiveChatBean> = mutableListOf()
    private val adapter: LiveChatAdapter = LiveChatAdapter(list)

    private fun notifyCollect() {
        bean?.let {
            // Swaps the collect icon to match isFavourite on every details update.
            btn_collect.setImageResource(if (it.isFavourite) R.mipmap.icon_house_details_collect_yes else R.mipmap.icon_house_details_collect_no)
        }
    }

    private fun setData(bean: LiveDetailsBean) {
        this.bean = bean
        // The elvis branch runs only when chatRoomId is null, because the let block ends in a Unit
        // call and never yields null; an empty id takes the let path instead, where it hides the
        // bar and getRoomSummary hides the summary.
        bean.liveStream?.chatRoomId?.let {
            // The input bar is only shown while the stream is live (status "2")
            val isShow = !TextUtils.isEmpty(it) && TextUtils.equals(bean.liveStream?.status, "2")
            setVisibility(com.tencent.qcloud.ugckit.R.id.layout_bottom, if (isShow) View.VISIBLE else View.GONE)
            // A missing broadcaster counts as the current user not being the anchor.
            getRoomSummary(it, bean.liveStream?.broadCaster?.currentUserIsAnchor ?: false)
        } ?: clearSummaryViews()
        notifyCollect()
    }

    private fun clearSummaryViews() {
        setVisibility(R.id.layout_summary, View.GONE)
        setVisibility(com.tencent.qcloud.ugckit.R.id.layout_bottom, View.GONE)
    }

    fun getRoomSummary(roomId: String, currentUserIsAnchor: Boolean) {
        // The summary is fetched only for a logged-in anchor with a non-empty room id; every other
        // case falls through to hiding the summary area.
        if (!TextUtils.isEmpty(roomId) && UserConfig.isLogin() && currentUserIsAnchor) {
            ChatApi.getChatRoomSummary(roomId, object : HttpNewListener<List<ChatRoomSummaryBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    // A failed request hides the input bar but leaves the summary area as it was.
                    setVisibility(com.tencent.qcloud.ugckit.R.id.layout_bottom, View.GONE)
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<ChatRoomSummaryBean>?) {
                    setVisibility(R.id.layout_summary, View.VISIBLE)
                    // total falls back to "0" when headers are null, when the X-Total-Count header
                    // is absent or empty, or when reading it throws. For example, a header value
                    // of "12" shows 12 participants and reveals btn_more, while "0" hides
                    // btn_more.
                    var total: String? = "0"
                    try {
                        headers?.let {
                            total = it["X-Total-Count"]
                            if (total == null) run { total = "0" }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (TextUtils.isEmpty(total)) run { total = "0" }
                    setText(R.id.tv_user_count, String.format("%s人正在参与", total))
                    setVisibility(R.id.btn_more, if (TextUtils.equals(total, "0")) View.GONE else View.VISIBLE)
                    if (null == beans) {
                        hideUserPics()
                    } else {
                        // Fills up to three avatar slots in response order; with two beans, only
                        // pic_user_1 and pic_user_2 are set.
                        if (beans.size > 0) setUserAvatar(R.id.pic_user_1, beans[0].avatar)
                        if (beans.size > 1) setUserAvatar(R.id.pic_user_2, beans[1].avatar)
                        if (beans.size > 2) setUserAvatar(R.id.pic_user_3, beans[2].avatar)
                    }
                }

                private fun hideUserPics() {
                    setVisibility(R.id.pic_user_1, View.GONE)
                    setVisibility(R.id.pic_user_2, View.GONE)
                    setVisibility(R.id.pic_user_3, View.GONE)
                }
            })
            return
        }
        setVisibility(R.id.layout_summary, View.GONE)
    }

    private fun setUserAvatar(rid: Int, avatar: String?) {
        // Does nothing if the view id is not found. Otherwise it makes the view visible and shows
        // the default avatar for a null or empty url, or loads the url formatted with size 320.
        findViewById<ImageView>(rid)?.run {
            visibility = View.VISIBLE
            if (TextUtils.isEmpty(avatar)) {
                setImageResource(R.mipmap.icon_default_user_avatar)
            } else {
                GlideLoadUtils.getInstance().load(activity, ImageUrlUtils.ImageUrlFormat(avatar, 320), this)
            }
        }
    }

    override fun initView() {
        btn_collect = findViewById(R.id.btn_collect)
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
        recyclerView.setAdapter(adapter)
        // Opens member management with the current room and stream ids, which are null before the
        // first details update.
        btn_more.debounceClick {
            LiveMemberManage.start(activity, bean?.liveStream?.chatRoomId, bean?.liveStream?.id)
        }
        btn_message.debounceClick {
            // A user who is not logged in is passed to isLogin with LoginActivity, and the dialog
            // is not shown.
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@debounceClick
            }
            DialogInput(activity, 0, 1000, "和主播聊点什么~") { message ->
                bean?.liveStream?.chatRoomId?.let {
                    MsgHelper.getInstance().sendChatRoomMessage(it, message)
                }
            }.show()
        }
        btn_share.debounceClick {
            bean?.let {
                // The title is the live name plus a fixed platform suffix; the live avatar goes in
                // as the share image and the stream share link as the target.
                val title = String.format("%s - 示例平台", it.name)
                val desc = it.description
                val url = it.avatar
                val link = it.liveStream?.shareLink
                DialogShare(activity, title, desc, url, link, null).show()
            }
        }
        activity?.run {
            // The fragment's view is the lifecycle owner, so setData runs again on every details
            // update for as long as the view lives.
            ViewModelProviders.of(this).get(LiveViewModel::class.java).detailsData.observe(
                    this@LiveDetailsChat.viewLifecycleOwner,
                    Observer<LiveDetailsBean> { bean -> setData(bean) })
        }
    }

    override fun onChatRoomMessageArrived(roomId: String?, chatBean: LiveChatBean) {
        // Messages for other rooms are dropped, and so is every message when the stored room id is
        // null; messages that pass this check are still dropped while status is not "2".
        if (!TextUtils.isEmpty(roomId) && TextUtils.equals(roomId, bean?.liveStream?.chatRoomId)) {
            if (!TextUtils.equals(bean?.liveStream?.status, "2")) {
                return
            }
            adapter.addData(chatBean)
            // Refreshes the row before the newest one. With list.size 5, row 3 is updated; with
            // fewer than 2 items, nothing is.
            list.size.minus(2).let {
                if (it >= 0) {
                    adapter.notifyItemChanged(it)
                }
            }
            recyclerView.scrollToBottom()
        }
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_details_chat

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration pairs with the unregister call in onDestroyView.
        MsgHelper.getInstance().observeChatRoomMessageArrived(this, true)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        MsgHelper.getInstance().observeChatRoomMessageArrived(this, false)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun newInstance(eventId: String?): LiveDetailsChat {
            // Stores eventId under the "eventId" argument only when it is non-empty; the arguments
            // bundle is set either way.
            val fragment = LiveDetailsChat()
            val bundle = Bundle()
            if (!TextUtils.isEmpty(eventId)) {
                bundle.putString("eventId", eventId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
