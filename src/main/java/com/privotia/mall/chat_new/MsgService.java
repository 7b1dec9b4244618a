/*
 * Declares the chat entry points implemented by MsgHelper. Send methods take a lifecycle owner and
 * a MsgSendCallback, and chat-room requests go over the socket. Observe methods register a
 * listener, or unregister it when enable is false. The on* methods are called by the socket layer
 * to fan events out.
 */
package com.privotia.mall.chat_new;

import androidx.lifecycle.Lifecycle;

import com.privotia.mall.chat_new.listener.OnChatRoomMessageArrivedObserver;
import com.privotia.mall.chat_new.listener.OnConversationChangeObserver;
import com.privotia.mall.chat_new.listener.OnEventMessageObserver;
import com.privotia.mall.chat_new.listener.OnMessageArrivedObserver;
import com.privotia.mall.chat_new.listener.OnMessagePushObserver;
import com.privotia.mall.chat_new.listener.OnSocketObserver;
import com.privotia.mall.chat_new.listener.OnUsedOrderObserver;
import com.alrolix.baseutils.bean.LiveChatBean;
import com.alrolix.baseutils.bean.SocketEventBean;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface MsgService {

    void joinChatRoom(@NotNull String path_chat);

    void exitChatRoom(@NotNull String path_chat);

    void sendChatRoomMessage(@NotNull String path_chat, @NotNull String body);

    /**
     * In MsgHelper the map gains a chat_room_id entry, and an empty room id sends nothing.
     */
    void sendSocketMessage(@NotNull Map<String, String> map, @NotNull String chatRoomId);

    /**
     * The on* methods through onSocketClose are inbound: callers deliver events, and
     * implementations notify the observers registered through the matching observe method.
     */
    void onMessagePush(MessagePushBean pushBean);

    void onConversationChange(@NotNull String conversationId, @NotNull RecentContactBean recentContactBean);

    void onChatRoomMessageArrived(String conversationId, @NotNull LiveChatBean chatBean);

    /**
     * In MsgHelper this is the only inbound method that also writes the message and conversation
     * to the database.
     */
    void onMessageArrived(String conversationId, @NotNull ChatBean chatBean);

    void onUsedOrderRefresh(String orderId);

    void onEventMessageArrived(@NotNull SocketEventBean socketEventBean);

    void onSocketOpen();

    void onSocketError(Throwable throwable);

    void onSocketReconnect();

    void onSocketClose();

    // --- send.
    /**
     * @param conversationId 会话Id
     * @param body           发送的内容
     */
    void sendTextMessage(String conversationId, String body, @NotNull Lifecycle httpOwner, @NotNull MsgSendCallback callback);

    /**
     * @param conversationId  会话Id
     * @param localMediaPath 发送的本地图片路径  作用：ChatBean要去持久化的
     * @param remoteMediaPath 上传到服务器的路径  作用：发消息到服务器用
     */
    void sendImageMessage(String conversationId, String localMediaPath, String remoteMediaPath, @NotNull Lifecycle httpOwner, @NotNull MsgSendCallback callback);

    /**
     * @param conversationId  会话Id
     * @param localMediaPath 发送的本地语音路径  作用：ChatBean要去持久化的
     * @param remoteMediaPath 上传到服务器的路径  作用：发消息到服务器用
     */
    void sendVoiceMessage(String conversationId, String localMediaPath, String remoteMediaPath, String mediaLength, @NotNull Lifecycle httpOwner, @NotNull MsgSendCallback callback);

    <T> void sendCustomMessage(String conversationId, @NotNull ChatBean.Custom<T> msgCustomBody, @NotNull Lifecycle httpOwner, @NotNull MsgSendCallback callback);

    // --- observe.
    void observeMessagePush(OnMessagePushObserver observer, boolean enable);

    /**
     * Calling with enable true and then false for the same observer undoes the registration; a
     * null observer is ignored.
     */
    void observeConversationChange(OnConversationChangeObserver observer, boolean enable);

    void observeChatRoomMessageArrived(OnChatRoomMessageArrivedObserver observer, boolean enable);

    void observeMessageArrived(OnMessageArrivedObserver observer, boolean enable);

    void observeUsedOrder(OnUsedOrderObserver observer, boolean enable);

    void observeEventMessageArrived(OnEventMessageObserver observer, boolean enable);

    /**
     * One OnSocketObserver receives open, error, reconnect and close.
     */
    void observeSocket(OnSocketObserver observer, boolean enable);

}
