package com.privotia.mall.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.privotia.mall.MyApplication;
import com.privotia.mall.chat_new.ChatBean;
import com.privotia.mall.chat_new.MessagePushBean;
import com.privotia.mall.chat_new.MsgHelper;
import com.privotia.mall.chat_new.SocketPushDbHelper;
import com.privotia.mall.websocket.WebSocketUtil;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.LiveChatBean;
import com.alrolix.baseutils.bean.SocketEventBean;
import com.alrolix.baseutils.utils.LogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the app's websocket open (started and bound by MyApplication) at
 * MyApplication.getSocketHost(), and hands each incoming frame to MsgHelper on the main thread.
 * A frame is a JSON object {"type": ..., "data": ...} (chat-room frames also carry
 * "chat_room_id"):
 * <ul>
 * <li>"chat_room_message" / "chat_room_system_message": data is a LiveChatBean.Data of the room;</li>
 * <li>"event": data is a SocketEventBean of a live event;</li>
 * <li>"message": data is a ChatBean of the conversation data.conversationId;</li>
 * <li>"push": data is a MessagePushBean, stored (SocketPushDbHelper) until a dialog shows it;</li>
 * <li>"used_order": data holds the id of the order to reload.</li>
 * </ul>
 * A socket that fails or is closed by the server is opened again after RECONNECT_DELAY, doubled
 * on each failure in a row up to RECONNECT_DELAY_MAX.
 */
public class MessageService extends Service implements WebSocketUtil.SocketListener {

    private static final long RECONNECT_DELAY = 2000;
    private static final long RECONNECT_DELAY_MAX = 60 * 1000;

    public class LocalBinder extends Binder {
        public MessageService getService() {
            return MessageService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long reconnectDelay = RECONNECT_DELAY;
    private boolean destroyed = false;
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            MsgHelper.getInstance().onSocketReconnect();
            connect();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connect();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(reconnect);
        WebSocketUtil.Companion.getInstance().close();
        super.onDestroy();
    }

    /**
     * Opens the socket at the current host (a no-op when it is already open there).
     */
    private void connect() {
        if (MyApplication.getInstance() == null) {
            return;
        }
        WebSocketUtil.Companion.getInstance().connect(MyApplication.getInstance().getSocketHost(), this);
    }

    /**
     * The socket URL depends on the login (ws token or device); after a login or logout the
     * socket is opened again at the new URL.
     */
    public void refreshWebSocketHost() {
        handler.removeCallbacks(reconnect);
        reconnectDelay = RECONNECT_DELAY;
        connect();
    }

    private void scheduleReconnect() {
        if (destroyed) {
            return;
        }
        handler.removeCallbacks(reconnect);
        handler.postDelayed(reconnect, reconnectDelay);
        reconnectDelay = Math.min(reconnectDelay * 2, RECONNECT_DELAY_MAX);
    }

    @Override
    public void onOpen() {
        handler.post(() -> {
            reconnectDelay = RECONNECT_DELAY;
            MsgHelper.getInstance().onSocketOpen();
        });
    }

    @Override
    public void onMessage(@NotNull String text) {
        LogUtils.logChat("socket onMessage:" + text);
        handler.post(() -> dispatch(text));
    }

    @Override
    public void onClosed(boolean byUser) {
        handler.post(() -> {
            MsgHelper.getInstance().onSocketClose();
            if (!byUser) {
                scheduleReconnect();
            }
        });
    }

    @Override
    public void onFailure(@NotNull Throwable throwable) {
        handler.post(() -> {
            MsgHelper.getInstance().onSocketError(throwable);
            scheduleReconnect();
        });
    }

    /**
     * Hands one frame to MsgHelper; frames that are not JSON objects or of an unknown type are
     * dropped.
     */
    private void dispatch(String text) {
        JsonObject frame;
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                return;
            }
            frame = element.getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String type = string(frame, "type");
        JsonElement data = frame.get("data");
        if (type == null || data == null || data.isJsonNull()) {
            return;
        }
        try {
            switch (type) {
                case "chat_room_message":
                case "chat_room_system_message": {
                    LiveChatBean.Data chat = BaseApplication.getGson().fromJson(data, LiveChatBean.Data.class);
                    if (chat != null) {
                        MsgHelper.getInstance().onChatRoomMessageArrived(string(frame, "chat_room_id"), new LiveChatBean(chat, type));
                    }
                }
                break;
                case "event": {
                    SocketEventBean event = BaseApplication.getGson().fromJson(data, SocketEventBean.class);
                    if (event != null) {
                        MsgHelper.getInstance().onEventMessageArrived(event);
                    }
                }
                break;
                case "message": {
                    ChatBean chat = BaseApplication.getGson().fromJson(data, ChatBean.class);
                    if (chat != null && !TextUtils.isEmpty(chat.getConversationId())) {
                        MsgHelper.getInstance().onMessageArrived(chat.getConversationId(), chat);
                    }
                }
                break;
                case "push": {
                    MessagePushBean push = BaseApplication.getGson().fromJson(data, MessagePushBean.class);
                    if (push != null) {
                        SocketPushDbHelper.INSTANCE.save(push);
                        MsgHelper.getInstance().onMessagePush(push);
                    }
                }
                break;
                case "used_order": {
                    String orderId = data.isJsonObject() ? string(data.getAsJsonObject(), "id") : data.getAsString();
                    if (!TextUtils.isEmpty(orderId)) {
                        MsgHelper.getInstance().onUsedOrderRefresh(orderId);
                    }
                }
                break;
            }
        } catch (Exception e) {
            // A frame whose data does not fit its type is dropped.
            e.printStackTrace();
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? null : element.getAsString();
    }
}
