/*
 * Stands in for the chat and notice API of the app's own backend (replacement server, see
 * MallServer), as ChatApi/UserApi/AnalyzeApi call it: conversations and their messages (text,
 * image, voice, cards) with read state, exchanged numbers, appointments, alias/block/report, the
 * notices (read, read all, delete) and in-app pushes with their stats. A new message or push goes
 * to the receiver over the websocket as a frame {"type": "message"|"push", "data": ...}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatRoutes {

    private ChatRoutes() {
    }

    /** The chat records of a run (MallState.chat). */
    static final class Store {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final List<Notice> notices = new ArrayList<>();
        /** "owner:target" -> the name the owner gives the target. */
        final Map<String, String> aliases = new HashMap<>();
        /** "owner:target": the owner blocked the target. */
        final Set<String> blocks = new HashSet<>();
        /** [reporter, target, reason]. */
        final List<String[]> reports = new ArrayList<>();
        /** [type, fromUserId, toUserId, fromNumber, toNumber]. */
        final List<String[]> exchanges = new ArrayList<>();
        final List<Appointment> appointments = new ArrayList<>();
        final Map<String, Push> pushes = new LinkedHashMap<>();
        private long nextId = 1;
    }

    static final class Conversation {
        String id;
        String userA;
        String userB;
        final List<Message> messages = new ArrayList<>();
    }

    static final class Message {
        String id;
        String from;
        String type;
        String text;
        String image;
        String audioUrl;
        long duration;
        JsonObject custom;
        long createAt;
        /** Read by the receiver. */
        boolean read;
    }

    /** A notice of the message centre (MsgCenterBean); seeded with "ago" minutes. */
    static final class Notice {
        String id;
        String userId;
        String subject;
        String message;
        String type;
        String activity;
        String objectId;
        String url;
        long ago;
        long time;
        boolean read;
    }

    static final class Appointment {
        String userId;
        String otherUserId;
        String houseId;
        String address;
        long start;
    }

    static final class Push {
        String userId;
        JsonObject body;
        final Map<String, Integer> stats = new HashMap<>();
    }

    /** Seed: a conversation between two users with its messages, oldest first. */
    static final class SeedConversation {
        String id;
        List<String> users = new ArrayList<>();
        List<SeedMessage> messages = new ArrayList<>();
    }

    static final class SeedMessage {
        String from;
        String text;
        long ago;
        boolean read;
    }

    static void register(Router r, MallState state, Sockets sockets) {
        Store store = state.chat;
        long now = System.currentTimeMillis() / 1000L;
        for (SeedConversation sc : state.seed.conversations) {
            Conversation c = new Conversation();
            c.id = sc.id;
            c.userA = sc.users.get(0);
            c.userB = sc.users.get(1);
            for (SeedMessage sm : sc.messages) {
                Message m = message(store, sm.from, "text");
                m.text = sm.text;
                m.createAt = now - sm.ago * 60;
                m.read = sm.read;
                c.messages.add(m);
            }
            store.conversations.put(c.id, c);
        }
        for (Notice n : state.seed.notifications) {
            n.time = now - n.ago * 60;
            store.notices.add(n);
        }
        for (Model.User u : state.users.values()) {
            recount(state, u.id);
        }

        // ChatApi.recentContacts: the caller's conversations with messages, newest first.
        r.get("conversations", call -> {
            Model.User u = call.requireUser();
            List<Conversation> list = new ArrayList<>();
            for (Conversation c : store.conversations.values()) {
                if (member(c, u.id) && !c.messages.isEmpty()) {
                    list.add(c);
                }
            }
            list.sort((a, b) -> Long.compare(last(b).createAt, last(a).createAt));
            JsonArray arr = new JsonArray();
            for (Conversation c : list) {
                arr.add(conversation(state, c, u.id));
            }
            return Reply.list(arr, arr.size());
        });

        r.get("conversations/{id}", call -> Reply.json(conversation(state, own(call, store), call.requireUser().id)));

        // ChatApi.createConversations: the conversation with userId, made when there is none.
        r.post("conversations", call -> {
            Model.User u = call.requireUser();
            Model.User other = otherUser(state, u, call.required("userId"));
            Conversation found = null;
            for (Conversation c : store.conversations.values()) {
                if (member(c, u.id) && member(c, other.id)) {
                    found = c;
                }
            }
            if (found == null) {
                found = new Conversation();
                found.id = "cv" + store.nextId++;
                found.userA = u.id;
                found.userB = other.id;
                store.conversations.put(found.id, found);
            }
            return Reply.json(conversation(state, found, u.id));
        });

        // ChatApi.getMessage (before: older than that id) / getNewestMessage (after: newer).
        r.get("conversations/{id}/messages", call -> {
            Conversation c = own(call, store);
            int limit = Math.max(1, call.intParam("limit", 20));
            String before = call.param("before");
            String after = call.param("after");
            int from = 0;
            int to = c.messages.size();
            if (before != null) {
                to = indexOf(c, before);
                from = Math.max(0, to - limit);
            } else if (after != null) {
                from = indexOf(c, after) + 1;
                to = Math.min(to, from + limit);
            } else {
                from = Math.max(0, to - limit);
            }
            JsonArray arr = new JsonArray();
            for (Message m : c.messages.subList(Math.min(from, to), to)) {
                arr.add(message(state, c, m));
            }
            return Reply.list(arr, c.messages.size());
        });

        // ChatApi.read: the other side's messages up to messageId (all when unknown) are read.
        r.put("conversations/{id}/read", call -> {
            Conversation c = own(call, store);
            String uid = call.requireUser().id;
            int upTo = c.messages.size() - 1;
            String messageId = call.param("messageId");
            for (int i = 0; i < c.messages.size(); i++) {
                if (c.messages.get(i).id.equals(messageId)) {
                    upTo = i;
                }
            }
            for (int i = 0; i <= upTo; i++) {
                if (!c.messages.get(i).from.equals(uid)) {
                    c.messages.get(i).read = true;
                }
            }
            recount(state, uid);
            return Reply.ok();
        });

        // ChatApi.send*Message: type text|image|voice|custom; the receiver gets it over the socket.
        r.post("conversations/{id}/messages", call -> {
            Conversation c = own(call, store);
            Model.User u = call.requireUser();
            String to = u.id.equals(c.userA) ? c.userB : c.userA;
            if (store.blocks.contains(to + ":" + u.id)) {
                throw ApiError.forbidden("对方已拒收你的消息");
            }
            String type = call.required("type");
            String body = call.required("body");
            Message m;
            switch (type) {
                case "text":
                    m = message(store, u.id, "text");
                    m.text = body;
                    break;
                case "image":
                    m = message(store, u.id, "image");
                    byte[] picture = decode(body);
                    m.image = Views.img(state, state.keep("chat-" + m.id + ".jpg", picture, MallState.imageType(picture)));
                    break;
                case "voice":
                    m = message(store, u.id, "audio");
                    m.audioUrl = Views.img(state, state.keep("voice-" + m.id + ".aac", decode(body), "audio/aac"));
                    m.duration = call.intParam("length", 0);
                    break;
                case "custom":
                    m = message(store, u.id, "custom");
                    m.custom = custom(body);
                    break;
                default:
                    throw ApiError.badRequest("unknown type " + type);
            }
            m.createAt = System.currentTimeMillis() / 1000L;
            c.messages.add(m);
            recount(state, to);
            JsonObject bean = message(state, c, m);
            JsonObject frame = new JsonObject();
            frame.addProperty("type", "message");
            frame.add("data", bean);
            sockets.sendToUser(to, frame.toString());
            return Reply.json(bean);
        });

        // ChatApi.editCustomMessage: a card answered (its status changed) by either side.
        r.put("conversations/{id}/messages/{messageId}", call -> {
            Conversation c = own(call, store);
            Message m = c.messages.get(indexOf(c, call.pathParam("messageId")));
            JsonObject custom = custom(call.required("body"));
            if (m.custom == null || !m.custom.get("type").equals(custom.get("type"))) {
                throw ApiError.unprocessable("只能修改同类卡片消息");
            }
            m.custom = custom;
            return Reply.json(message(state, c, m));
        });

        r.put("chat/users/{id}/alias", call -> {
            Model.User u = call.requireUser();
            Model.User other = otherUser(state, u, call.pathParam("id"));
            String alias = call.param("alias");
            if (alias == null) {
                store.aliases.remove(u.id + ":" + other.id);
            } else {
                store.aliases.put(u.id + ":" + other.id, alias);
            }
            return Reply.ok();
        });

        r.post("chat/blocks/{id}", call -> {
            Model.User u = call.requireUser();
            store.blocks.add(u.id + ":" + otherUser(state, u, call.pathParam("id")).id);
            return Reply.ok();
        });

        r.delete("chat/blocks/{id}", call -> {
            Model.User u = call.requireUser();
            store.blocks.remove(u.id + ":" + call.pathParam("id"));
            return Reply.ok();
        });

        r.post("report-user/{id}", call -> {
            Model.User u = call.requireUser();
            Model.User other = otherUser(state, u, call.pathParam("id"));
            store.reports.add(new String[]{u.id, other.id, call.required("body")});
            return Reply.ok();
        });

        // UserApi.getUserPhoneNumberHistory: the number the other side gave in an earlier exchange.
        r.get("fetch-exchange-number", call -> {
            Model.User u = self(call, call.required("fromUserId"));
            String type = call.required("type");
            String to = call.required("toUserId");
            String number = null;
            for (String[] e : store.exchanges) {
                if (e[0].equals(type) && e[1].equals(u.id) && e[2].equals(to)) {
                    number = e[4];
                } else if (e[0].equals(type) && e[1].equals(to) && e[2].equals(u.id)) {
                    number = e[3];
                }
            }
            return Reply.of("toNumber", number);
        });

        r.post("record-exchange-number", call -> {
            Model.User u = self(call, call.required("fromUserId"));
            Model.User other = otherUser(state, u, call.required("toUserId"));
            store.exchanges.add(new String[]{call.required("type"), u.id, other.id,
                    call.required("fromNumber"), call.required("toNumber")});
            return Reply.ok();
        });

        // UserApi.addAppointment: a viewing with otherUserId at start (unix seconds, not past).
        r.post("user/appointment", call -> {
            Model.User u = call.requireUser();
            Appointment a = new Appointment();
            a.userId = u.id;
            a.otherUserId = otherUser(state, u, call.required("otherUserId")).id;
            call.required("start");
            a.start = call.intParam("start", 0);
            if (a.start < System.currentTimeMillis() / 1000L) {
                throw ApiError.unprocessable("预约时间已过");
            }
            a.houseId = call.param("houseId");
            a.address = call.param("address");
            store.appointments.add(a);
            return Reply.ok();
        });

        // UserApi.getMyAppointmentsList: the caller's coming appointments by day (JourneyCalendarBean).
        r.get("user/appointments/recent", call -> {
            String uid = call.requireUser().id;
            Map<String, JsonObject> days = new LinkedHashMap<>();
            long today = System.currentTimeMillis() / 1000L - 86400;
            for (Appointment a : store.appointments) {
                boolean mine = a.userId.equals(uid);
                if ((!mine && !a.otherUserId.equals(uid)) || a.start < today) {
                    continue;
                }
                String day = String.valueOf(a.start / 86400);
                JsonObject d = days.computeIfAbsent(day, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("date_int", String.valueOf(a.start));
                    o.add("data", new JsonArray());
                    return o;
                });
                JsonObject item = new JsonObject();
                item.addProperty("start", String.valueOf(a.start));
                item.addProperty("person_name", state.user(mine ? a.otherUserId : a.userId).nickname);
                d.getAsJsonArray("data").add(item);
            }
            JsonArray arr = new JsonArray();
            days.values().forEach(arr::add);
            return Reply.list(arr, arr.size());
        });

        // UserApi.msgList: the caller's unread notices (read ones the app keeps itself).
        r.get("user/notifications", call -> {
            String uid = call.requireUser().id;
            JsonArray arr = new JsonArray();
            for (Notice n : store.notices) {
                if (n.userId.equals(uid) && !n.read) {
                    arr.add(notice(n));
                }
            }
            return Reply.list(arr, arr.size());
        });

        r.get("user/notifications/read-all", call -> {
            String uid = call.requireUser().id;
            for (Notice n : store.notices) {
                if (n.userId.equals(uid)) {
                    n.read = true;
                }
            }
            recount(state, uid);
            return Reply.ok();
        });

        // UserApi.msgDetails: the notice, now read.
        r.get("user/notification/{id}", call -> {
            String uid = call.requireUser().id;
            Notice n = notices(store, uid, call.pathParam("id")).get(0);
            n.read = true;
            recount(state, uid);
            return Reply.json(notice(n));
        });

        // UserApi.msgDel: ids comma-joined, or "all".
        r.delete("user/notification/{ids}", call -> {
            String uid = call.requireUser().id;
            store.notices.removeAll(notices(store, uid, call.pathParam("ids")));
            recount(state, uid);
            return Reply.ok();
        });

        // AnalyzeApi.inAppMessage: what the user did with a push (show, primary, close ...).
        r.get("campaigns/stats", call -> {
            Push p = store.pushes.get(call.required("pushId"));
            if (p == null) {
                throw ApiError.notFound("no such push");
            }
            Integer n = p.stats.merge(call.required("action"), 1, Integer::sum);
            return Reply.of("count", n);
        });
    }

    /**
     * Sends an in-app push (MessagePushBean: templateId PUSH_SLIDE|PUSH_QUESTION|PUSH_PROMOTE,
     * header, body, image, action) to the user's open sockets; returns its new pushId.
     */
    public static String push(MallServer server, String userId, JsonObject bean) {
        MallState state = server.state();
        String id;
        synchronized (state) {
            Push p = new Push();
            id = "push" + state.chat.nextId++;
            p.userId = userId;
            p.body = bean.deepCopy();
            p.body.addProperty("pushId", id);
            state.chat.pushes.put(id, p);
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "push");
        frame.add("data", state.chat.pushes.get(id).body);
        server.sendToUser(userId, frame.toString());
        return id;
    }

    /** How often each action of the push was reported. */
    public static Map<String, Integer> pushStats(MallServer server, String pushId) {
        synchronized (server.state()) {
            return new HashMap<>(server.state().chat.pushes.get(pushId).stats);
        }
    }

    private static Message message(Store store, String from, String type) {
        Message m = new Message();
        m.id = "m" + store.nextId++;
        m.from = from;
        m.type = type;
        return m;
    }

    private static boolean member(Conversation c, String uid) {
        return c.userA.equals(uid) || c.userB.equals(uid);
    }

    private static Message last(Conversation c) {
        return c.messages.get(c.messages.size() - 1);
    }

    private static int indexOf(Conversation c, String messageId) {
        for (int i = 0; i < c.messages.size(); i++) {
            if (c.messages.get(i).id.equals(messageId)) {
                return i;
            }
        }
        throw ApiError.notFound("消息不存在");
    }

    /** The path's conversation, which must be the caller's. */
    private static Conversation own(Call call, Store store) {
        Model.User u = call.requireUser();
        Conversation c = store.conversations.get(call.pathParam("id"));
        if (c == null || !member(c, u.id)) {
            throw ApiError.notFound("会话不存在");
        }
        return c;
    }

    private static Model.User otherUser(MallState state, Model.User u, String id) {
        Model.User other = state.user(id);
        if (other == null) {
            throw ApiError.notFound("用户不存在");
        }
        if (other.id.equals(u.id)) {
            throw ApiError.unprocessable("不能对自己操作");
        }
        return other;
    }

    private static Model.User self(Call call, String userId) {
        Model.User u = call.requireUser();
        if (!u.id.equals(userId)) {
            throw ApiError.forbidden("只能以自己的身份交换");
        }
        return u;
    }

    private static byte[] decode(String base64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            if (data.length > 0) {
                return data;
            }
        } catch (IllegalArgumentException ignored) {
            // refused below
        }
        throw ApiError.unprocessable("文件内容无效");
    }

    private static JsonObject custom(String body) {
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            if (o.has("type") && o.get("type").isJsonPrimitive()) {
                return o;
            }
        } catch (RuntimeException ignored) {
            // refused below
        }
        throw ApiError.badRequest("body must be a card {type, data}");
    }

    /** The caller's notices named by comma-joined ids ("all" = every one): 404 for another's. */
    private static List<Notice> notices(Store store, String uid, String ids) {
        List<Notice> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            boolean known = false;
            for (Notice n : store.notices) {
                if (n.userId.equals(uid) && (n.id.equals(id.trim()) || "all".equals(ids))) {
                    found.add(n);
                    known = true;
                }
            }
            if (!known && !"all".equals(ids)) {
                throw ApiError.notFound("通知不存在");
            }
        }
        return found;
    }

    /** The user's unread chat messages and notices, as user/info reports them. */
    static void recount(MallState state, String uid) {
        Model.User u = state.user(uid);
        if (u == null) {
            return;
        }
        int chats = 0;
        for (Conversation c : state.chat.conversations.values()) {
            if (member(c, uid)) {
                for (Message m : c.messages) {
                    chats += !m.read && !m.from.equals(uid) ? 1 : 0;
                }
            }
        }
        int notices = 0;
        for (Notice n : state.chat.notices) {
            notices += n.userId.equals(uid) && !n.read ? 1 : 0;
        }
        u.unreadChats = chats;
        u.unreadNotifications = notices;
    }

    private static JsonObject user(MallState state, String id) {
        Model.User u = state.user(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", Views.img(state, u.avatar));
        return o;
    }

    /** ChatBean. */
    static JsonObject message(MallState state, Conversation c, Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("conversationId", c.id);
        o.addProperty("type", m.type);
        o.addProperty("text", m.text);
        o.addProperty("image", m.image);
        if (m.audioUrl != null) {
            JsonObject audio = new JsonObject();
            audio.addProperty("url", m.audioUrl);
            audio.addProperty("duration", m.duration);
            o.add("audio", audio);
        }
        o.add("custom", m.custom);
        o.addProperty("createAt", String.valueOf(m.createAt));
        o.addProperty("msgStatus", "succ");
        o.add("user", user(state, m.from));
        return o;
    }

    /** RecentContactBean (with "support" as createConversations' caller reads it). */
    private static JsonObject conversation(MallState state, Conversation c, String uid) {
        Model.User other = state.user(uid.equals(c.userA) ? c.userB : c.userA);
        String alias = state.chat.aliases.get(uid + ":" + other.id);
        Model.ServiceIds service = state.seed.service;
        boolean support = service != null && (other.id.equals(service.fresh) || other.id.equals(service.id)
                || other.id.equals(service.admin));
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("userId", other.id);
        o.addProperty("name", alias != null ? alias : other.nickname);
        o.addProperty("avatar", Views.img(state, other.avatar));
        o.addProperty("isSupport", support);
        o.addProperty("support", support);
        int unread = 0;
        for (Message m : c.messages) {
            unread += !m.read && !m.from.equals(uid) ? 1 : 0;
        }
        o.addProperty("unreadCount", unread);
        if (!c.messages.isEmpty()) {
            o.addProperty("updateAt", String.valueOf(last(c).createAt));
            o.add("lastMail", message(state, c, last(c)));
        } else {
            o.addProperty("updateAt", "");
        }
        return o;
    }

    /** MsgCenterBean. */
    private static JsonObject notice(Notice n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("subject", n.subject);
        o.addProperty("message", n.message);
        o.addProperty("time", String.valueOf(n.time));
        o.addProperty("type", n.type);
        o.addProperty("activity", n.activity);
        o.addProperty("object_id", n.objectId);
        o.addProperty("url", n.url);
        o.addProperty("is_read", n.read);
        return o;
    }

    /** What FeedApi.userDetails adds for the chat user page: the profile with alias and block. */
    static JsonObject profile(MallState state, Model.User u, Model.User viewer) {
        JsonObject o = Views.user(state, u);
        for (String key : new String[]{"uuid", "ws_token", "chat_num", "notification_num"}) {
            o.remove(key);
        }
        if (!u.mobileShowed && (viewer == null || !viewer.id.equals(u.id))) {
            o.addProperty("is_mobile_verified", false);
            o.remove("mobile_number");
        }
        if (viewer != null) {
            o.addProperty("alias", state.chat.aliases.get(viewer.id + ":" + u.id));
            o.addProperty("blocked", state.chat.blocks.contains(viewer.id + ":" + u.id));
        }
        return o;
    }
}
