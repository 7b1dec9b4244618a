/*
 * Carries one outgoing message's HTTP result back to the database and the sender. On success or
 * failure it updates the stored message and the conversation entry. It calls the MsgSendCallback
 * only while the bound lifecycle has not been destroyed.
 */
package com.privotia.mall.chat_new;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.privotia.mall.chat_new.db.ChatConversationDbHelper;
import com.privotia.mall.chat_new.db.ChatMessageDbHelper;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class MsgHttpListener extends HttpNewListener<ChatBean> implements LifecycleObserver {
    private String conversationId;
    private ChatBean chatBean;
    private MsgSendCallback callback;
    /**
     * Set once by onDestroy and never cleared. It silences only the callback, not the database
     * updates.
     */
    private boolean isDestroy = false;

    public MsgHttpListener(@NotNull String conversationId, @NotNull ChatBean chatBean, @NotNull MsgSendCallback callback) {
        this.chatBean = chatBean;
        this.callback = callback;
        this.conversationId = conversationId;
        // The status is set and savedToDatabase is called during construction, before the request
        // is sent.
        chatBean.setMsgStatus("send");
        callback.savedToDatabase(chatBean);
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isDestroy = true;
    }

    @Override
    public void HttpFail(ApiException e) {
        ChatMessageDbHelper.INSTANCE.sendMessageUpdate(chatBean.getId(), false, chatBean);
        if (!isDestroy) {
            callback.fail(chatBean.getId());
        }
        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId, chatBean, false);
    }

    @Override
    public void HttpSucceed(String url, Headers headers, ChatBean bean) {
        // On success the server's bean is written for the stored message, while the local id still
        // keys both the update and the callback.
        ChatMessageDbHelper.INSTANCE.sendMessageUpdate(chatBean.getId(), true, bean);
        if (!isDestroy) {
            callback.succeed(chatBean.getId(), bean);
        }
        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId, chatBean, false);
    }
}
