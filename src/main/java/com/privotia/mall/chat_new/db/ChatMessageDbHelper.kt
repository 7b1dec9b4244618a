package com.privotia.mall.chat_new.db

import android.content.ContentValues
import android.text.TextUtils

import com.privotia.mall.chat_new.ChatBean
import com.privotia.mall.chat_new.ChatMsgStatus
import com.privotia.mall.chat_new.ChatMsgType
import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.LogUtils

import org.litepal.LitePal

/**
 * Local store of chat messages (ChatMessageDb rows, the message kept as JSON). Like
 * ChatConversationDbHelper every query is scoped to the logged-in user's id; with an empty id,
 * reads return an empty list and writes do nothing.
 *
 * A message being sent is stored first under a local id with status "send"; the server's answer
 * replaces it (sendMessageUpdate). Dates are unix seconds kept as text, so the order is that of
 * the strings, as in ChatDetails.
 */
object ChatMessageDbHelper {

    /** Messages read per page by messageList. */
    private const val PAGE_SIZE = 200

    private var localIndex = 0

    private fun userId(): String? = UserDataHelper.getUserData().id

    private fun isExistMessage(conversationId: String, msgId: String?): Boolean {
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(userId())) return false
        return LitePal.isExist(
            ChatMessageDb::class.java,
            "userId = ? and conversationId = ? and msgId = ?",
            userId(), conversationId, msgId
        )
    }

    private fun save(conversationId: String, bean: ChatBean, status: String?) {
        if (TextUtils.isEmpty(userId()) || TextUtils.isEmpty(bean.id)) return
        if (bean.conversationId == null) bean.conversationId = conversationId
        ChatMessageDb(
            bean.id,
            bean.createAt ?: "",
            status,
            !bean.isReceivedMessage,
            userId(),
            conversationId,
            BaseApplication.getGson().toJson(bean)
        ).save()
    }

    private fun update(conversationId: String, msgId: String, bean: ChatBean, status: String?) {
        if (bean.conversationId == null) bean.conversationId = conversationId
        val values = ContentValues()
        values.put("msgId", bean.id)
        values.put("msgDate", bean.createAt ?: "")
        values.put("msgStatus", status)
        values.put("msgJson", BaseApplication.getGson().toJson(bean))
        LitePal.updateAll(
            ChatMessageDb::class.java, values,
            "userId = ? and conversationId = ? and msgId = ?",
            userId(), conversationId, msgId
        )
    }

    private fun toBean(db: ChatMessageDb): ChatBean? {
        val bean: ChatBean? = AlroLixNewHttpUtils.getBean(
            db.msgJson,
            object : TypeToken<ChatBean>() {}.type, false
        )
        // the stored status is the newest one (the JSON keeps the one it was written with)
        if (bean != null && db.msgStatus != null) {
            bean.msgStatus = db.msgStatus
        }
        return bean
    }

    /**
     * One page of a conversation, oldest first: offset counts the newest messages already shown,
     * so offset 0 gives the newest 200 and 200 the 200 before them.
     */
    fun messageList(conversationId: String, offset: Int): Collection<ChatBean> {
        val result = mutableListOf<ChatBean>()
        if (TextUtils.isEmpty(userId()) || TextUtils.isEmpty(conversationId)) return result
        val rows = LitePal.where(
            "userId = ? and conversationId = ?",
            userId(), conversationId
        ).order("msgDate desc, id desc").limit(offset + PAGE_SIZE).find(ChatMessageDb::class.java)
        for (index in rows.indices.reversed()) {
            if (index < offset) continue
            toBean(rows[index])?.let { result.add(it) }
        }
        return result
    }

    /**
     * Stores messages read from the server; those already stored are rewritten. Returns the
     * messages that were not stored before, i.e. the ones a list built from this store lacks.
     */
    fun messageListUpdate(conversationId: String, list: MutableList<ChatBean>): List<ChatBean> {
        val result = mutableListOf<ChatBean>()
        if (TextUtils.isEmpty(userId())) return result
        for (bean in list) {
            val msgId = bean.id ?: continue
            if (isExistMessage(conversationId, msgId)) {
                update(conversationId, msgId, bean, ChatMsgStatus.CHAT_MSG_STATUS_SUCC)
            } else {
                save(conversationId, bean, ChatMsgStatus.CHAT_MSG_STATUS_SUCC)
                result.add(bean)
            }
        }
        LogUtils.logChat("messageListUpdate:$conversationId new:${result.size}")
        return result
    }

    /**
     * A message pushed by the server; stored once.
     */
    fun onMessageArrived(conversationId: String?, bean: ChatBean?) {
        if (conversationId == null || bean == null) return
        if (isExistMessage(conversationId, bean.id)) return
        save(conversationId, bean, ChatMsgStatus.CHAT_MSG_STATUS_SUCC)
    }

    fun messageDelete(msgId: String?) {
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(userId())) return
        LitePal.deleteAll(ChatMessageDb::class.java, "userId = ? and msgId = ?", userId(), msgId)
    }

    /**
     * A new outgoing message from the logged-in user, stored with status "send".
     */
    private fun createSendMessage(conversationId: String, type: String, fill: ChatBean.() -> Unit): ChatBean {
        val time = (System.currentTimeMillis() / 1000).toString()
        val bean = ChatBean(
            id = "local_${System.currentTimeMillis()}_${localIndex++}",
            conversationId = conversationId,
            type = type,
            createAt = time,
            msgStatus = ChatMsgStatus.CHAT_MSG_STATUS_SEND,
            user = UserDataHelper.getUserData()
        )
        bean.fill()
        save(conversationId, bean, ChatMsgStatus.CHAT_MSG_STATUS_SEND)
        return bean
    }

    fun sendTextMessage(conversationId: String, body: String?): ChatBean =
        createSendMessage(conversationId, ChatMsgType.CHAT_MSG_TYPE_TEXT) { text = body }

    /** path: the local picture, shown until the server's copy arrives. */
    fun sendImageMessage(conversationId: String, path: String?): ChatBean =
        createSendMessage(conversationId, ChatMsgType.CHAT_MSG_TYPE_IMAGE) { image = path }

    /** length: seconds. */
    fun sendVoiceMessage(conversationId: String, path: String?, length: String?): ChatBean =
        createSendMessage(conversationId, ChatMsgType.CHAT_MSG_TYPE_VOICE) {
            audio = ChatBean.Audio(path, length?.toLongOrNull() ?: 0L)
        }

    fun <T> sendCustomMessage(conversationId: String, custom: ChatBean.Custom<T>): ChatBean =
        createSendMessage(conversationId, ChatMsgType.CHAT_MSG_TYPE_CUSTOM) { this.custom = custom }

    /**
     * The answer to a send: on success the local row becomes the server's message (its id and
     * time), otherwise the row is marked "fail" so it can be resent.
     */
    fun sendMessageUpdate(msgId: String?, isSucceed: Boolean, bean: ChatBean?) {
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(userId()) || bean == null) return
        val row = LitePal.where("userId = ? and msgId = ?", userId(), msgId)
            .findFirst(ChatMessageDb::class.java) ?: return
        val conversationId = row.conversationId
        if (isSucceed && !TextUtils.isEmpty(bean.id)) {
            if (!TextUtils.equals(msgId, bean.id) && isExistMessage(conversationId, bean.id)) {
                // the pushed copy arrived first: keep one row
                messageDelete(msgId)
                return
            }
            update(conversationId, msgId!!, bean, ChatMsgStatus.CHAT_MSG_STATUS_SUCC)
        } else {
            bean.msgStatus = ChatMsgStatus.CHAT_MSG_STATUS_FAIL
            if (TextUtils.isEmpty(bean.id)) bean.id = msgId
            if (TextUtils.isEmpty(bean.createAt)) bean.createAt = row.msgDate
            update(conversationId, msgId!!, bean, ChatMsgStatus.CHAT_MSG_STATUS_FAIL)
        }
    }
}
