/*
 * Routes chat traffic for the app through one shared instance. Outgoing direct messages are
 * created in the local message store first, then sent to the HTTP API with a lifecycle-bound
 * MsgHttpListener that reports the result. Chat-room join, leave and send requests go out as JSON
 * over the web socket. Incoming events from the socket layer arrive through the on* methods, and
 * each one is fanned out to the matching observer list; only onMessageArrived also writes the
 * message and conversation to the database before notifying. Each observer list stays null until
 * its first observe* call, so events that arrive before any registration are dropped.
 */
package com.privotia.mall.chat_new;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.privotia.mall.MyApplication;
import com.privotia.mall.chat_new.db.ChatConversationDbHelper;
import com.privotia.mall.chat_new.db.ChatMessageDbHelper;
import com.privotia.mall.chat_new.listener.OnChatRoomMessageArrivedObserver;
import com.privotia.mall.chat_new.listener.OnConversationChangeObserver;
import com.privotia.mall.chat_new.listener.OnEventMessageObserver;
import com.privotia.mall.chat_new.listener.OnMessageArrivedObserver;
import com.privotia.mall.chat_new.listener.OnMessagePushObserver;
import com.privotia.mall.chat_new.listener.OnSocketObserver;
import com.privotia.mall.chat_new.listener.OnUsedOrderObserver;
import com.privotia.mall.websocket.WebSocketUtil;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.api.ChatApi;
import com.alrolix.baseutils.bean.LiveChatBean;
import com.alrolix.baseutils.bean.SocketEventBean;
import com.alrolix.baseutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * IM 消息入口，驱动db、http、socket层
 */
public class MsgHelper implements MsgService {

    /**
     * One observer list per event kind. Each is created lazily by its observe* method and keeps
     * registration order. The same observer may be added twice, in which case it is notified
     * twice.
     */
    private List<OnMessageArrivedObserver> onMessageArrivedListeners;
    private List<OnEventMessageObserver> OnEventMessageListeners;
    private List<OnChatRoomMessageArrivedObserver> onChatRoomMessageArrivedListeners;
    private List<OnConversationChangeObserver> onConversationChangeListeners;
    private List<OnUsedOrderObserver> onUsedOrderListeners;
    private List<OnMessagePushObserver> onMessagePushListeners;
    private List<OnSocketObserver> onSocketListeners;

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static MsgHelper instance = null;

    /**
     * The null check outside the lock avoids synchronizing after the first call. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static MsgHelper getInstance() {
        if (instance == null) {
            synchronized (MsgHelper.class) {
                if (instance == null) {
                    instance = new MsgHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by all four send methods. It first updates the conversation's recent entry with the
     * new message, using flag false where arrivals use true. It then builds the listener, whose
     * constructor sets the message status to "send" and calls callback.savedToDatabase at once.
     * Finally it registers the listener with the lifecycle so a destroyed owner no longer receives
     * succeed or fail.
     */
    private MsgHttpListener createSendHttpListener(String conversationId, ChatBean chatBean, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // update RecentContactList
        ChatConversationDbHelper.INSTANCE.conversationUpdate(conversationId, chatBean, false);
        MsgHttpListener httpListener = new MsgHttpListener(conversationId, chatBean, callback);
        lifecycle.addObserver(httpListener);
        return httpListener;
    }

    /**
     * Example: joinChatRoom("r1") sends a JSON object with action join_chat and chat_room_id r1.
     * Key order follows HashMap iteration, not insertion.
     */
    @Override
    public void joinChatRoom(@NotNull String path_chat) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "join_chat");
        sendSocketMessage(map, path_chat);
    }

    @Override
    public void exitChatRoom(@NotNull String path_chat) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "quit_chat");
        sendSocketMessage(map, path_chat);
    }

    /**
     * The body goes in as a plain string value, so Gson escapes it inside the outer JSON instead
     * of nesting it as an object.
     */
    @Override
    public void sendChatRoomMessage(@NotNull String path_chat, @NotNull String body) {
        Map<String, String> map = new HashMap<>();
        map.put("message", body);
        map.put("action", "send_chat");
        sendSocketMessage(map, path_chat);
    }

    @Override
    public void sendSocketMessage(@NotNull Map<String, String> map, @NotNull String chatRoomId) {
        // A null or empty room id drops the message silently, and the caller gets no error.
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        // Writes into the caller's map, so a reused map still holds chat_room_id afterwards and
        // the next call overwrites it.
        map.put("chat_room_id", chatRoomId);
        String json = BaseApplication.getGson().toJson(map);
        LogUtils.logChat("createSocket sendSocketMessage:" + json);
        // Sends to the socket for the host configured on the application instance; delivery is
        // left to WebSocketUtil.
        WebSocketUtil.Companion.getInstance().send(MyApplication.getInstance().getSocketHost(),json);
    }

    @Override
    public void onMessagePush(MessagePushBean pushBean) {
        if(onMessagePushListeners == null){
            return;
        }
        // Observers run on the caller's thread in registration order. Adding or removing one from
        // inside its own callback changes the list during this loop, which the ArrayList iterator
        // reports with ConcurrentModificationException.
        for (OnMessagePushObserver obr : onMessagePushListeners) {
            if(obr == null){
                continue;
            }
            obr.onMessagePush(pushBean);
        }
    }

    @Override
    public void onConversationChange(@NotNull String id, @NotNull RecentContactBean recentContactBean) {
        if (onConversationChangeListeners == null) {
            return;
        }
        for (OnConversationChangeObserver obr : onConversationChangeListeners) {
            if(obr == null){
                continue;
            }
            obr.onConversationChange(id, recentContactBean);
        }
    }

    @Override
    public void onChatRoomMessageArrived(String id, @NotNull LiveChatBean chatBean) {
        if (onChatRoomMessageArrivedListeners == null) {
            return;
        }
        for (OnChatRoomMessageArrivedObserver obr : onChatRoomMessageArrivedListeners) {
            if(obr == null){
                continue;
            }
            obr.onChatRoomMessageArrived(id, chatBean);
        }
    }

    @Override
    public void onMessageArrived(String id, @NotNull ChatBean chatBean) {
        // Both database calls run before any observer is notified, and they still run when no
        // observer is registered.
        ChatMessageDbHelper.INSTANCE.onMessageArrived(id, chatBean); // update db
        ChatConversationDbHelper.INSTANCE.conversationUpdate(id, chatBean, true); // update db
        if (onMessageArrivedListeners == null) {
            return;
        }
        for (OnMessageArrivedObserver obr : onMessageArrivedListeners) {
            if(obr == null){
                continue;
            }
            obr.onMessageArrived(id, chatBean);
        }
    }

    @Override
    public void sendTextMessage(String id, String body, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // The local message is created from the text before the request starts. Its id is the one
        // later passed to succeed or fail.
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendTextMessage(id, body);
        // createSendHttpListener is evaluated as an argument, so the conversation update and
        // savedToDatabase both happen before ChatApi is called.
        ChatApi.INSTANCE.sendTextMessage(id, body, createSendHttpListener(id, chatBean, lifecycle, callback));
    }

    @Override
    public void sendImageMessage(String id, String path, String body, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // The stored message gets the local path, while the API receives body, the remote path
        // described in MsgService.
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendImageMessage(id, path);
        ChatApi.INSTANCE.sendImageMessage(id, body, createSendHttpListener(id, chatBean, lifecycle, callback));
    }

    @Override
    public void sendVoiceMessage(String id, String path, String body, String length, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // length goes to both the stored message and the API request.
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendVoiceMessage(id, path, length);
        ChatApi.INSTANCE.sendVoiceMessage(id, body, length, createSendHttpListener(id, chatBean, lifecycle, callback));
    }

    @Override
    public <T> void sendCustomMessage(String id, @NotNull ChatBean.Custom<T> msgBody, @NotNull Lifecycle lifecycle, @NotNull MsgSendCallback callback) {
        // The same Custom payload is handed to both the store and the API.
        ChatBean chatBean = ChatMessageDbHelper.INSTANCE.sendCustomMessage(id, msgBody);
        ChatApi.INSTANCE.sendCustomMessage(id, msgBody, createSendHttpListener(id, chatBean, lifecycle, callback));
    }

    /**
     * The id is passed unchanged to each order observer.
     */
    @Override
    public void onUsedOrderRefresh(String userId) {
        if(onUsedOrderListeners == null){
            return;
        }
        for (OnUsedOrderObserver obr : onUsedOrderListeners) {
            if(obr == null){
                continue;
            }
            obr.onUsedOrderRefresh(userId);
        }
    }

    @Override
    public void observeMessageArrived(OnMessageArrivedObserver observer, boolean enable) {
        // A null observer is ignored for both enable and disable, so these methods never add a
        // null entry.
        if (observer == null) {
            return;
        }
        if (onMessageArrivedListeners == null) {
            onMessageArrivedListeners = new ArrayList<>();
        }
        if (enable) {
            onMessageArrivedListeners.add(observer);
        } else {
            // remove drops only the first entry that is equal to the observer, so an observer
            // added twice must be disabled twice.
            onMessageArrivedListeners.remove(observer);
        }
    }

    @Override
    public void observeMessagePush(OnMessagePushObserver observer, boolean enable) {
        if (observer == null) {
            return;
        }
        if (onMessagePushListeners == null) {
            onMessagePushListeners = new ArrayList<>();
        }
        if (enable) {
            onMessagePushListeners.add(observer);
        } else {
            onMessagePushListeners.remove(observer);
        }
    }

    @Override
    public void observeConversationChange(OnConversationChangeObserver observer, boolean enable) {
        if (observer == null) {
            return;
        }
        if (onConversationChangeListeners == null) {
            onConversationChangeListeners = new ArrayList<>();
        }
        if (enable) {
            onConversationChangeListeners.add(observer);
        } else {
            onConversationChangeListeners.remove(observer);
        }
    }

    @Override
    public void observeChatRoomMessageArrived(OnChatRoomMessageArrivedObserver observer, boolean enable) {
        if (observer == null) {
            return;
        }
        if (onChatRoomMessageArrivedListeners == null) {
            onChatRoomMessageArrivedListeners = new ArrayList<>();
        }
        if (enable) {
            onChatRoomMessageArrivedListeners.add(observer);
        } else {
            onChatRoomMessageArrivedListeners.remove(observer);
        }
    }

    /**
     * Registers observers for events delivered as SocketEventBean. It follows the same add and
     * remove rules as observeMessageArrived.
     */
    @Override
    public void observeEventMessageArrived(OnEventMessageObserver observer, boolean enable) {
        if (observer == null) {
            return;
        }
        if (OnEventMessageListeners == null) {
            OnEventMessageListeners = new ArrayList<>();
        }
        if (enable) {
            OnEventMessageListeners.add(observer);
        } else {
            OnEventMessageListeners.remove(observer);
        }
    }

    @Override
    public void onEventMessageArrived(@NotNull SocketEventBean socketEventBean) {
        if (OnEventMessageListeners == null) {
            return;
        }
        for (OnEventMessageObserver observer : OnEventMessageListeners) {
            if (observer == null) {
                continue;
            }
            observer.onEventMessageArrived(socketEventBean);
        }
    }

    @Override
    public void observeUsedOrder(OnUsedOrderObserver observer, boolean enable) {
        if (observer == null) {
            return;
        }
        if (onUsedOrderListeners == null) {
            onUsedOrderListeners = new ArrayList<>();
        }
        if (enable) {
            onUsedOrderListeners.add(observer);
        } else {
            onUsedOrderListeners.remove(observer);
        }
    }

    @Override
    public void observeSocket(OnSocketObserver observer, boolean enable) {
        if (observer == null) {
            return;
        }
        if (onSocketListeners == null) {
            onSocketListeners = new ArrayList<>();
        }
        if (enable) {
            onSocketListeners.add(observer);
        } else {
            onSocketListeners.remove(observer);
        }
    }

    /**
     * The four socket methods share one observer list, and each calls a different method on every
     * registered OnSocketObserver.
     */
    @Override
    public void onSocketOpen() {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver observer : onSocketListeners) {
            if (observer == null) {
                continue;
            }
            observer.onOpen();
        }
    }

    /**
     * The throwable is passed unchanged to each observer; nothing is logged or rethrown here.
     */
    @Override
    public void onSocketError(Throwable throwable) {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver observer : onSocketListeners) {
            if (observer == null) {
                continue;
            }
            observer.onError(throwable);
        }
    }

    @Override
    public void onSocketReconnect() {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver observer : onSocketListeners) {
            if (observer == null) {
                continue;
            }
            observer.onReconnect();
        }
    }

    @Override
    public void onSocketClose() {
        if (onSocketListeners == null) {
            return;
        }
        for (OnSocketObserver observer : onSocketListeners) {
            if (observer == null) {
                continue;
            }
            observer.onClose();
        }
    }
}
