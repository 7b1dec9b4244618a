/*
 * Stands in for the live and event API of the app's own backend (replacement server, see
 * MallServer), as EventApi, ChatApi's chat-room calls and LiveMemberManage use it: live details
 * with guests and replay records, the author's other lives, collected events, the user's own
 * lives (edit, delete, start inside the window before the start time), publishing, chat-room
 * members, and the chat room itself over the websocket (join_chat / quit_chat / send_chat frames,
 * answered with chat_room_message frames).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class LiveRoutes {
    /** A live may be started from this many seconds before its start time. */
    static final long START_WINDOW = 15 * 60;

    /** One live event and its stream (seed "lives"). */
    static class Live {
        String id;
        String eventId;
        String ownerId;
        String name;
        String description;
        String avatar;
        String brief;
        String cover;
        /** "1" booked, "2" live, "3" ended. */
        String status;
        String eventType = "appoint";
        /** Seed: the start time in minutes from load (negative = in the past). */
        long startMinutes;
        long startTime;
        String chatRoomId;
        String play;
        /** Seed: the stream's video ("images/..."), sent while the live runs. */
        String videoUrl;
        List<Record> records = new ArrayList<>();
        List<Guest> guests = new ArrayList<>();
        boolean anonymous;
        boolean chatable = true;
        List<String> collectedBy = new ArrayList<>();
        /** Members of the chat room: user id -> muted. */
        Map<String, Boolean> members = new LinkedHashMap<>();
        List<String> messages = new ArrayList<>();
    }

    static class Record {
        String videoUrl;
        long startMinutes;
    }

    static class Guest {
        String name;
        String description;
        String avatar;
    }

    private LiveRoutes() {
    }

    static void register(Router r, MallState state, Sockets sockets) {
        long now = System.currentTimeMillis() / 1000L;
        for (Live l : state.seed.lives) {
            l.startTime = now + l.startMinutes * 60;
        }
        sockets.onFrame((userId, text) -> {
            synchronized (state) {
                frame(state, sockets, userId, text);
            }
        });

        r.get("events/collections", call -> {
            Model.User u = call.requireUser();
            String status = call.param("publishStatus");
            List<Live> mine = new ArrayList<>();
            for (Live l : state.seed.lives) {
                boolean ended = "3".equals(l.status);
                if (l.collectedBy.contains(u.id) && (status == null || ("3".equals(status) == ended))) {
                    mine.add(l);
                }
            }
            JsonArray arr = new JsonArray();
            for (Live l : WalletRoutes.page(call, mine)) {
                JsonObject o = listItem(state, l);
                o.addProperty("id", l.eventId);
                arr.add(o);
            }
            return Reply.list(arr, mine.size());
        });

        // ids (event ids) comma-joined, or "all".
        r.delete("events/collections/{ids}", call -> {
            Model.User u = call.requireUser();
            String ids = call.pathParam("ids");
            for (Live l : state.seed.lives) {
                if ("all".equals(ids) || ("," + ids + ",").contains("," + l.eventId + ",")) {
                    l.collectedBy.remove(u.id);
                }
            }
            return Reply.ok();
        });

        r.get("user/lives", call -> lives(state, call, false));
        r.get("user/lives/not-started", call -> lives(state, call, true));

        // EventPublishAppoint: a new live by appointment.
        r.post("events", call -> {
            Model.User u = call.requireUser();
            Live l = new Live();
            l.id = state.newId("ls");
            l.eventId = state.newId("e");
            l.chatRoomId = state.newId("room");
            l.ownerId = u.id;
            l.name = u.nickname;
            l.avatar = u.avatar;
            l.status = "1";
            edit(call, l);
            if (l.brief == null || l.startTime == 0) {
                throw ApiError.unprocessable("请填写直播标题和开始时间");
            }
            state.seed.lives.add(l);
            return Reply.of("id", l.eventId);
        });

        r.get("events/{eventId}", call -> Reply.json(details(state, call.user(), event(state, call))));

        // EventPublishAppoint (brief, startTime) and EventLiveSetting (anonymous, chatable).
        r.put("events/{eventId}", call -> {
            Live l = own(call, event(state, call));
            if ("3".equals(l.status)) {
                throw ApiError.conflict("直播已结束");
            }
            edit(call, l);
            return Reply.of("id", l.eventId);
        });

        r.delete("events/{eventId}", call -> {
            state.seed.lives.remove(own(call, event(state, call)));
            return Reply.ok();
        });

        // id is the stream's id; a booked live starts from START_WINDOW before its start time.
        r.post("events/{id}/start", call -> {
            Live l = null;
            for (Live x : state.seed.lives) {
                if (x.id.equals(call.pathParam("id"))) {
                    l = x;
                }
            }
            if (l == null) {
                throw ApiError.notFound("直播不存在");
            }
            own(call, l);
            if (!"1".equals(l.status)) {
                throw ApiError.conflict("直播已开始或已结束");
            }
            if (System.currentTimeMillis() / 1000L < l.startTime - START_WINDOW) {
                throw ApiError.unprocessable("开播前15分钟内才能开始直播");
            }
            l.status = "2";
            return Reply.ok();
        });

        // The lives of an event's author (the author tab asks with the broadcaster's id).
        r.get("events/{eventId}/author-others", call -> {
            String id = call.pathParam("eventId");
            Live live = null;
            for (Live l : state.seed.lives) {
                if (l.eventId.equals(id)) {
                    live = l;
                }
            }
            String owner = live != null ? live.ownerId : id;
            JsonArray arr = new JsonArray();
            for (Live l : state.seed.lives) {
                if (l != live && l.ownerId.equals(owner)) {
                    JsonObject o = new JsonObject();
                    o.add("liveStream", stream(state, call.user(), l));
                    arr.add(o);
                }
            }
            return Reply.list(arr, arr.size());
        });

        r.post("events/{eventId}/statistics", call -> Reply.ok());

        r.get("chat-rooms/{roomId}/members", call -> {
            call.requireUser();
            Live l = room(state, call.pathParam("roomId"));
            JsonArray arr = new JsonArray();
            for (Map.Entry<String, Boolean> m : l.members.entrySet()) {
                Model.User u = state.user(m.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("id", u.id);
                o.addProperty("nickname", u.nickname);
                o.addProperty("avatar", Views.img(state, u.avatar));
                o.addProperty("banned", m.getValue());
                arr.add(o);
            }
            return Reply.list(arr, arr.size());
        });

        r.put("live-streams/{id}/members/{userId}", call -> {
            Live l = own(call, stream(state, call.pathParam("id")));
            String member = member(l, call.pathParam("userId"));
            l.members.put(member, Boolean.parseBoolean(call.required("banned")));
            return Reply.ok();
        });

        r.delete("live-streams/{id}/members/{userId}", call -> {
            Live l = own(call, stream(state, call.pathParam("id")));
            l.members.remove(member(l, call.pathParam("userId")));
            return Reply.ok();
        });
    }

    /** A live as the server holds it: "brief status=.. start=.. anonymous=.. chatable=..", or null. */
    public static String live(MallState state, String eventId) {
        synchronized (state) {
            for (Live l : state.seed.lives) {
                if (l.eventId.equals(eventId)) {
                    return l.brief + " status=" + l.status + " start=" + l.startTime + " anonymous=" + l.anonymous + " chatable=" + l.chatable;
                }
            }
            return null;
        }
    }

    /**
     * The broadcaster ends a running live (the pusher, a device service, cannot run here): it is
     * over, and its chat room is told with a "live_end" event.
     */
    public static void endLive(MallServer server, String eventId) {
        MallState state = server.state();
        synchronized (state) {
            for (Live l : state.seed.lives) {
                if (l.eventId.equals(eventId) && "2".equals(l.status)) {
                    l.status = "3";
                    JsonObject end = new JsonObject();
                    end.addProperty("eventId", l.eventId);
                    end.addProperty("message", "直播已结束");
                    JsonObject event = new JsonObject();
                    event.addProperty("type", "live_end");
                    event.add("data", end);
                    JsonObject out = new JsonObject();
                    out.addProperty("type", "event");
                    out.addProperty("chat_room_id", l.chatRoomId);
                    out.add("data", event);
                    for (String member : l.members.keySet()) {
                        server.sockets().sendToUser(member, out.toString());
                    }
                    return;
                }
            }
            throw new IllegalStateException("no running live " + eventId);
        }
    }

    /** The room's members as "user id=muted" pairs. */
    public static String members(MallState state, String roomId) {
        synchronized (state) {
            return room(state, roomId).members.toString();
        }
    }

    /** The chat messages said in the room so far ("nickname: text"). */
    public static List<String> messages(MallState state, String roomId) {
        synchronized (state) {
            return new ArrayList<>(room(state, roomId).messages);
        }
    }

    private static void frame(MallState state, Sockets sockets, String userId, String text) {
        JsonObject f;
        try {
            JsonElement e = JsonParser.parseString(text);
            f = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return;
        }
        Model.User u = state.user(userId);
        if (f == null || u == null || !f.has("chat_room_id") || !f.has("action")) {
            return;
        }
        Live l;
        try {
            l = room(state, f.get("chat_room_id").getAsString());
        } catch (ApiError e) {
            return;
        }
        switch (f.get("action").getAsString()) {
            case "join_chat":
                l.members.putIfAbsent(u.id, false);
                break;
            case "quit_chat":
                l.members.remove(u.id);
                break;
            case "send_chat":
                String message = f.has("message") ? f.get("message").getAsString() : "";
                if (!"2".equals(l.status) || !l.chatable || Boolean.TRUE.equals(l.members.get(u.id)) || message.trim().isEmpty()) {
                    return;
                }
                l.members.putIfAbsent(u.id, false);
                l.messages.add(u.nickname + ": " + message);
                JsonObject user = new JsonObject();
                user.addProperty("id", u.id);
                user.addProperty("nickname", l.anonymous && !u.id.equals(l.ownerId) ? "匿名用户" : u.nickname);
                user.addProperty("avatar", Views.img(state, u.avatar));
                user.addProperty("role", u.id.equals(l.ownerId) ? "anchor" : "member");
                user.addProperty("roleLabel", u.id.equals(l.ownerId) ? "主播" : null);
                JsonObject data = new JsonObject();
                data.addProperty("message", message);
                data.add("user", user);
                JsonObject out = new JsonObject();
                out.addProperty("type", "chat_room_message");
                out.addProperty("chat_room_id", l.chatRoomId);
                out.add("data", data);
                for (String member : new LinkedHashSet<>(l.members.keySet())) {
                    sockets.sendToUser(member, out.toString());
                }
                break;
            default:
                break;
        }
    }

    private static Reply lives(MallState state, Call call, boolean notStarted) {
        Model.User u = call.requireUser();
        JsonArray arr = new JsonArray();
        for (Live l : state.seed.lives) {
            if (l.ownerId.equals(u.id) && (!notStarted || "1".equals(l.status))) {
                arr.add(listItem(state, l));
            }
        }
        return Reply.list(arr, arr.size());
    }

    private static void edit(Call call, Live l) {
        JsonObject o = call.jsonObject();
        if (o.has("anonymous")) {
            l.anonymous = o.get("anonymous").getAsBoolean();
        }
        if (o.has("chatable")) {
            l.chatable = o.get("chatable").getAsBoolean();
        }
        if (call.param("brief") != null) {
            l.brief = call.param("brief");
        }
        if (call.param("startTime") != null) {
            try {
                l.startTime = Long.parseLong(call.param("startTime").trim());
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("startTime must be unix seconds");
            }
        }
    }

    private static Live event(MallState state, Call call) {
        for (Live l : state.seed.lives) {
            if (l.eventId.equals(call.pathParam("eventId"))) {
                return l;
            }
        }
        throw ApiError.notFound("活动不存在");
    }

    private static Live stream(MallState state, String id) {
        for (Live l : state.seed.lives) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        throw ApiError.notFound("直播不存在");
    }

    private static Live room(MallState state, String roomId) {
        for (Live l : state.seed.lives) {
            if (roomId != null && roomId.equals(l.chatRoomId)) {
                return l;
            }
        }
        throw ApiError.notFound("聊天室不存在");
    }

    private static String member(Live l, String userId) {
        if (!l.members.containsKey(userId)) {
            throw ApiError.notFound("该用户不在聊天室");
        }
        return userId;
    }

    private static Live own(Call call, Live l) {
        if (!l.ownerId.equals(call.requireUser().id)) {
            throw ApiError.forbidden("只能管理自己的直播");
        }
        return l;
    }

    private static JsonObject listItem(MallState state, Live l) {
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("eventId", l.eventId);
        o.addProperty("status", l.status);
        o.addProperty("startTime", String.valueOf(l.startTime));
        o.addProperty("brief", l.brief);
        o.addProperty("cover", Views.img(state, l.cover));
        o.addProperty("eventType", l.eventType);
        return o;
    }

    private static JsonObject stream(MallState state, Model.User viewer, Live l) {
        JsonObject o = listItem(state, l);
        o.addProperty("chatRoomId", l.chatRoomId);
        o.addProperty("play", l.play);
        if ("2".equals(l.status)) {
            o.addProperty("videoUrl", Views.img(state, l.videoUrl));
        }
        o.addProperty("shareLink", state.publicUrl + "/live/" + l.eventId);
        JsonArray records = new JsonArray();
        for (Record rec : l.records) {
            JsonObject x = new JsonObject();
            x.addProperty("videoUrl", rec.videoUrl);
            x.addProperty("startTime", String.valueOf(l.startTime + rec.startMinutes * 60));
            records.add(x);
        }
        o.add("records", records);
        Model.User owner = state.user(l.ownerId);
        JsonObject caster = new JsonObject();
        caster.addProperty("id", owner.id);
        caster.addProperty("businessUserId", owner.id);
        caster.addProperty("name", owner.nickname);
        caster.addProperty("brief", owner.brief);
        caster.addProperty("avatar", Views.img(state, owner.avatar));
        caster.addProperty("currentUserIsAnchor", viewer != null && viewer.id.equals(owner.id));
        JsonObject bind = new JsonObject();
        bind.addProperty("type", "user");
        bind.addProperty("id", owner.id);
        caster.add("bindInfo", bind);
        if (viewer != null && viewer.id.equals(owner.id)) {
            caster.addProperty("relation", "self");
        }
        o.add("broadCaster", caster);
        return o;
    }

    private static JsonObject details(MallState state, Model.User viewer, Live l) {
        JsonObject o = new JsonObject();
        o.addProperty("liveId", l.id);
        o.addProperty("name", l.name);
        o.addProperty("description", l.description);
        o.addProperty("avatar", Views.img(state, l.avatar));
        o.addProperty("isFavourite", viewer != null && l.collectedBy.contains(viewer.id));
        JsonArray guests = new JsonArray();
        for (Guest g : l.guests) {
            JsonObject x = new JsonObject();
            x.addProperty("name", g.name);
            x.addProperty("description", g.description);
            x.addProperty("avatar", Views.img(state, g.avatar));
            guests.add(x);
        }
        o.add("guests", guests);
        o.add("liveStream", stream(state, viewer, l));
        return o;
    }
}
