package com.privotia.mall.chat_new.db

import android.content.ContentValues
import android.text.TextUtils

import com.privotia.mall.chat_new.ChatBean
import com.privotia.mall.chat_new.MsgHelper
import com.privotia.mall.chat_new.RecentContactBean
import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.litepal.LitePal

/**
 * Every query is scoped to the logged-in user's id; with an empty id, reads return null or an
 * empty list and writes do nothing.
 */
object ChatConversationDbHelper {

    /**
     * Notifies listeners of a conversation change on the main thread.
     */
    private fun onConversationChange(conversationId: String, bean: RecentContactBean) {
        // Launched rather than run inline, so listeners are called after the calling method has
        // already returned.
        GlobalScope.launch(Dispatchers.Main) {
            MsgHelper.getInstance().onConversationChange(conversationId,bean)
            LogUtils.logChat("conversationListUpdate---》 onConversationChange:$conversationId")
        }
    }

    @Synchronized
    fun addConversation(bean: RecentContactBean?) {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id) || bean == null) return
        // addConversation and conversationUpdate call each other, but each checks existence first,
        // so the chain stops after one hop.
        if (isExistConversation(bean.id)) {
            conversationUpdate(bean)
        } else {
            ChatConversationDb(
                UserDataHelper.getUserData().id,
                bean.id,
                bean.updateAt,
                BaseApplication.getGson().toJson(bean)
            ).save()
            // Only a newly inserted row notifies here; the update branch leaves notifying to its
            // caller.
            onConversationChange(bean.id, bean)
        }
    }

    fun conversationDetails(conversationId: String): RecentContactBean? {
        var result: RecentContactBean? = null
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id)) return result
        val result2 = LitePal.where(
            "userId = ? and conversationId = ?",
            UserDataHelper.getUserData().id,
            conversationId
        ).findFirst(ChatConversationDb::class.java)
        if (result2 != null) {
            val conversationBean: RecentContactBean? = AlroLixNewHttpUtils.getBean(
                result2.conversationJson,
                object : TypeToken<RecentContactBean>() {}.type, false
            )
            if (conversationBean != null) {
                result = conversationBean
            }
        }
        return result
    }

    /**
     * Conversations of the current user that have a last message, newest first.
     */
    fun conversationList(): MutableList<RecentContactBean> {
        val result = mutableListOf<RecentContactBean>()
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id)) return result
        val list = LitePal.where(
            "userId = ?",
            UserDataHelper.getUserData().id
        ).order("msgDate desc").find(ChatConversationDb::class.java)

        for (chatConversationDb in list) {
            val conversationBean: RecentContactBean? = AlroLixNewHttpUtils.getBean(
                chatConversationDb.conversationJson,
                object : TypeToken<RecentContactBean>() {}.type, false
            )
            // Rows with no last message stay stored but are left out of the list.
            if (conversationBean != null && conversationBean.lastMail != null) {
                result.add(conversationBean)
            }
        }
        return result
    }

    /**
     * Saves the list on the IO thread, then calls the listener on the main thread.
     */
    fun conversationListUpdate(list: MutableList<RecentContactBean>, listener: (() -> Unit)?) {
        // The listener runs once after every bean is written, even for an empty list; these
        // updates notify no conversation listeners.
        GlobalScope.launch(Dispatchers.IO) {
            for (bean in list) {
                conversationUpdate(bean)
            }
            withContext(Dispatchers.Main) {
                listener?.invoke()
            }
        }
    }

    fun conversationRead(conversationId: String) {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id)) return
        val conversationBean = conversationDetails(conversationId)
        if (conversationBean != null) {
            conversationBean.unreadCount = 0
            conversationUpdate(conversationBean)
            onConversationChange(conversationId, conversationBean)
        }
    }

    @Synchronized
    fun conversationUpdate(bean: RecentContactBean?) {
        if (TextUtils.isEmpty(UserDataHelper.getUserData().id) || bean == null) return

        if (isExistConversation(bean.id)) {
            val values = ContentValues()
            // msgDate is the sort key for conversationList; it prefers the last message's time and
            // falls back to updateAt.
            values.put("msgDate", bean.lastMail?.createAt ?: bean.updateAt)
            values.put("conversationJson", BaseApplication.getGson().toJson(bean))
            LitePal.updateAll(
                ChatConversationDb::class.java, values,
                "userId = ? and conversationId = ?",
                UserDataHelper.getUserData().id, bean.id
            )
        } else {
            addConversation(bean)
        }
    }

    fun isExistConversation(conversationId: String): Boolean {
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(UserDataHelper.getUserData().id)) return false
        return LitePal.isExist(
            ChatConversationDb::class.java,
            "userId = ? and conversationId = ?",
            UserDataHelper.getUserData().id,
            conversationId
        )
    }

    /**
     * Updates a conversation with a new message; an arrived message also raises the unread count.
     */
    fun conversationUpdate(conversationId: String, chatBean: ChatBean?, isArrivedMsg: Boolean) {
        if (chatBean == null) return
        if (isArrivedMsg) {
            // The first arrived message of an unknown conversation creates it from the message and
            // skips the unread increment below.
            if (!isExistConversation(conversationId)) {
                addConversation(chatBean.createRecentContactBean())
                return
            }
        }
        // For a message that did not arrive, an unknown conversation yields null here, so nothing
        // is stored.
        val conversationBean = conversationDetails(conversationId)
        if (conversationBean != null) {
            // A missing message time is stored as an empty string.
            conversationBean.updateAt = chatBean.createAt ?: ""
            conversationBean.lastMail = chatBean
            if (isArrivedMsg) {
                // For example, an unread count of 2 becomes 3.
                conversationBean.unreadCount = conversationBean.unreadCount + 1
            }
            conversationUpdate(conversationBean)
            onConversationChange(conversationId, conversationBean)
        }
    }
}
