/*
 * A chat overlay that shows a growing list of LiveChatBean messages, newest at the bottom.
 * Messages arrive three ways. The observer callback accepts only messages for the current bean's
 * chat room, and never during a replay. The two Bypass methods add directly, with no room check.
 * setData empties the list and subscribes to or unsubscribes from MsgHelper only when the observe
 * flag changes. The observing field records that state, so onDestroy can unsubscribe on the
 * owner's ON_DESTROY.
 */
package com.privotia.mall.activity.media

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.activity.media.adapter.LiveChatSimpleAdapter
import com.privotia.mall.chat_new.MsgHelper
import com.privotia.mall.chat_new.listener.OnChatRoomMessageArrivedObserver
import com.alrolix.baseutils.bean.LiveChatBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.bean.SocketEventBean

/**
 * Chat overlay of the full-screen player (PlayerFragmentTX): the room's messages in a short list.
 * Live, it follows the chat room through MsgHelper when asked to (setData observe = true); for a
 * replay the fragment feeds the recorded messages through the Bypass calls as the video plays.
 */
class ChatRoomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LifecycleObserver, OnChatRoomMessageArrivedObserver {

    private val list: MutableList<LiveChatBean> = mutableListOf()
    /**
     * The adapter works on this same list, so clearing the list and notifying empties the view.
     */
    private val adapter = LiveChatSimpleAdapter(list)
    private val recyclerView = RecyclerView(context)
    private var bean: LiveDetailsBean? = null
    private var observing = false
    private var isReplay = false

    init {
        // stackFromEnd keeps a short list pinned to the bottom edge, where new messages land.
        recyclerView.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setData(bean: LiveDetailsBean?, observe: Boolean, isReplay: Boolean) {
        this.bean = bean
        this.isReplay = isReplay
        clearMessageList()
        // Comparing with observing avoids registering twice or removing a registration that was
        // never made.
        if (observe != observing) {
            MsgHelper.getInstance().observeChatRoomMessageArrived(this, observe)
            observing = observe
        }
    }

    /** In landscape the overlay keeps to the left half. */
    fun changeLandscape(isLandscape: Boolean) {
        recyclerView.layoutParams = LayoutParams(
            if (isLandscape) resources.displayMetrics.widthPixels / 2 else LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT)
    }

    fun clearMessageList() {
        list.clear()
        adapter.notifyDataSetChanged()
    }

    /** A room event with a "message" text shows as an announcement. */
    fun onEventMessageArrivedBypass(event: SocketEventBean) {
        val data = event.data
        // An event is dropped if its payload is not a JSON object or has no primitive "message"
        // field.
        if (data == null || !data.isJsonObject) return
        val message = data.asJsonObject.get("message")
        if (message == null || !message.isJsonPrimitive) return
        add(LiveChatBean(LiveChatBean.Data("notice", message.asString), "chat_room_system_message"))
    }

    fun onChatRoomMessageArrivedBypass(chatBean: LiveChatBean) {
        add(chatBean)
    }

    override fun onChatRoomMessageArrived(roomId: String?, chatBean: LiveChatBean) {
        // Both ids must be non-empty and equal, so no message is added while bean or its chat room
        // id is null.
        if (!isReplay && !TextUtils.isEmpty(roomId) && TextUtils.equals(roomId, bean?.liveStream?.chatRoomId)) {
            add(chatBean)
        }
    }

    private fun add(chatBean: LiveChatBean) {
        adapter.addData(chatBean)
        // This scrolls to the new last position; after the fifth message, for example, that is
        // index 4.
        recyclerView.scrollToPosition(list.size - 1)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (observing) {
            MsgHelper.getInstance().observeChatRoomMessageArrived(this, false)
            observing = false
        }
    }
}
