/*
 * Stands in for the feed API of the app's own backend (replacement server, see MallServer), as
 * FeedApi, EventApi.linkSearch and the feed calls of FreshApi make it: feeds (reviews, videos,
 * recipes) paged by offset/limit with the total in X-Total-Count, publish/edit/delete/drafts,
 * image upload, video upload signature, thumbs, collections, comments and replies, reposts,
 * follows, the @ user search, user pages, reports and the link search. Feeds and report reasons
 * are seeded (seed.json "feeds", "reportReasons"); everything else is made by the app's calls.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FeedRoutes {
    /** Status of a published feed; "4" is a draft (FeedVideoBean.status). */
    static final String PUBLISHED = "1";
    static final String DRAFT = "4";
    private static final Pattern MENTION = Pattern.compile("user://([^\"]+)\"");

    /** One feed: a review/video post, a recipe (recipe set) or a repost (repostOf set). */
    static class Feed {
        String id;
        String userId;
        String title;
        String body;
        List<String> images = new ArrayList<>();
        String video;
        String videoCover;
        String videoId;
        String status = PUBLISHED;
        boolean incognito;
        boolean recommended;
        String relate;
        String relateId;
        String storeId;
        String rate;
        String price;
        String card;
        String cardId;
        String repostOf;
        List<Listing> listings = new ArrayList<>();
        JsonObject recipe;
        long createAt;
        Set<String> thumbs = new LinkedHashSet<>();
        Set<String> collects = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
        List<Feed> reposts = new ArrayList<>();
        List<String> ats = new ArrayList<>();
    }

    static class Listing {
        String id;
        String storeId;
    }

    static class Comment {
        String id;
        String userId;
        String body;
        long createAt;
        List<String> ats = new ArrayList<>();
        List<Comment> replies = new ArrayList<>();
    }

    static class Report {
        String userId;
        String feedId;
        String reason;
        String body;
        String target;
        String images;
    }

    static class ReportReason {
        String reason;
        String label;
    }

    private final MallState state;
    private final List<Feed> feeds = new ArrayList<>();
    /** Follower id -> ids of the users followed. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final Set<String> signatures = new HashSet<>();
    private int uploads;

    private FeedRoutes(MallState state) {
        this.state = state;
        long now = System.currentTimeMillis() / 1000L;
        for (Feed f : state.seed.feeds) {
            if (f.createAt == 0) {
                f.createAt = now - 3600L * (state.seed.feeds.size() - feeds.size());
            }
            feeds.add(0, f);
        }
    }

    static void register(Router r, MallState state) {
        FeedRoutes f = new FeedRoutes(state);
        // Lists, newest first.
        r.get("feeds/recommended", call -> f.page(call, x -> true));
        r.get("feeds/recommend", call -> f.page(call, x -> true));
        r.get("feeds", call -> {
            Model.User u = call.user();
            Set<String> followed = u == null ? Collections.emptySet() : f.followed(u.id);
            return f.page(call, x -> followed.contains(x.userId));
        });
        r.get("feeds/recipes", call -> f.page(call, x -> x.recipe != null));
        r.get("feeds/recipes/list", call -> f.page(call, x -> x.recipe != null));
        r.get("feeds/recipes/recommend", call -> {
            JsonArray list = new JsonArray();
            for (Feed x : f.feeds) {
                if (x.recommended && f.visible(x, call.user())) {
                    list.add(f.json(x, call.user()));
                }
            }
            return Reply.list(list, list.size());
        });
        r.get("feeds/self", call -> {
            Model.User u = call.requireUser();
            String status = call.param("status");
            return f.page(call, u, x -> x.userId.equals(u.id) && (status == null || status.equals(x.status)));
        });
        r.get("feeds/collections", call -> {
            Model.User u = call.requireUser();
            return f.page(call, x -> x.collects.contains(u.id));
        });
        r.get("feeds/users/{id}/feeds", call -> {
            String id = f.user(call.pathParam("id")).id;
            return f.page(call, x -> x.userId.equals(id) && !x.incognito);
        });
        r.get("fresh/videos", call -> {
            String goodsId = call.param("listingId");
            String storeId = call.param("dealerId");
            return f.page(call, x -> x.video != null && !x.video.isEmpty()
                    && (goodsId == null || f.links(x, goodsId)) && (storeId == null || f.linksStore(x, storeId)));
        });
        r.get("fresh/listings/{id}/feeds", call -> f.page(call, x -> x.recipe == null && f.links(x, call.pathParam("id"))));
        r.get("fresh/listings/{id}/recipes", call -> f.page(call, x -> x.recipe != null && f.links(x, call.pathParam("id"))));
        r.get("fresh/dealers/{id}/feeds", call -> f.page(call, x -> x.recipe == null && f.linksStore(x, call.pathParam("id"))));
        r.get("fresh/dealers/{id}/recipes", call -> f.page(call, x -> x.recipe != null && f.linksStore(x, call.pathParam("id"))));

        r.post("feeds", call -> {
            Model.User u = call.requireUser();
            Feed x = new Feed();
            x.id = state.newId("f");
            x.userId = u.id;
            x.createAt = System.currentTimeMillis() / 1000L;
            f.fill(x, call);
            f.check(x);
            f.feeds.add(0, x);
            return Reply.of("id", x.id);
        });
        r.put("feeds/{id}", call -> {
            Feed x = f.own(call);
            // The edit is checked on a copy, so a refused one leaves the stored feed as it was.
            Feed edited = new Gson().fromJson(new Gson().toJson(x), Feed.class);
            f.fill(edited, call);
            f.check(edited);
            f.fill(x, call);
            return Reply.of("id", x.id);
        });
        r.delete("feeds/{id}", call -> {
            Feed x = f.own(call);
            f.feeds.remove(x);
            return Reply.ok();
        });
        r.post("feeds/image", call -> {
            call.requireUser();
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(call.required("src"));
            } catch (IllegalArgumentException e) {
                throw ApiError.unprocessable("图片格式错误");
            }
            if (data.length == 0) {
                throw ApiError.unprocessable("图片格式错误");
            }
            String name = state.keep("feed-upload-" + (++f.uploads) + ".jpg", data, MallState.imageType(data));
            return Reply.of("src", Views.img(state, name));
        });
        r.get("vod/upload/signature", call -> {
            call.requireUser();
            // The UGC upload stand-in reads the base URL of the "uploaded" video from it.
            String id = state.randomToken();
            f.signatures.add(id);
            String base = state.publicUrl + "/images/vod/" + id;
            return Reply.of("signature", Base64.getEncoder().encodeToString(base.getBytes(StandardCharsets.UTF_8)));
        });

        // Thumbs, collections, reposts.
        r.post("feeds/{id}/thumbs", call -> {
            f.feed(call.pathParam("id")).thumbs.add(call.requireUser().id);
            return Reply.ok();
        });
        r.delete("feeds/{id}/thumbs", call -> {
            f.feed(call.pathParam("id")).thumbs.remove(call.requireUser().id);
            return Reply.ok();
        });
        r.get("feeds/{id}/thumbs", call -> {
            JsonArray list = new JsonArray();
            for (String id : f.feed(call.pathParam("id")).thumbs) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.add("from", f.userJson(state.user(id), call.user()));
                list.add(o);
            }
            return f.slice(call, list);
        });
        r.post("feeds/{id}/collections", call -> {
            f.feed(call.pathParam("id")).collects.add(call.requireUser().id);
            return Reply.ok();
        });
        r.delete("feeds/{id}/collections", call -> {
            f.feed(call.pathParam("id")).collects.remove(call.requireUser().id);
            return Reply.ok();
        });
        r.post("feeds/{id}/reposts", call -> {
            Model.User u = call.requireUser();
            Feed original = f.feed(call.pathParam("id"));
            Feed x = new Feed();
            x.id = state.newId("f");
            x.userId = u.id;
            x.body = call.param("body", "");
            x.repostOf = original.id;
            x.createAt = System.currentTimeMillis() / 1000L;
            original.reposts.add(x);
            f.feeds.add(0, x);
            return Reply.of("id", x.id);
        });
        r.get("feeds/{id}/reposts", call -> {
            JsonArray list = new JsonArray();
            for (Feed x : f.feed(call.pathParam("id")).reposts) {
                JsonObject o = new JsonObject();
                o.addProperty("id", x.id);
                o.addProperty("body", x.body);
                o.addProperty("create_at", String.valueOf(x.createAt));
                o.add("from", f.userJson(state.user(x.userId), call.user()));
                list.add(o);
            }
            return f.slice(call, list);
        });

        // Comments and their replies.
        r.post("feeds/{id}/comments", call -> {
            Feed x = f.feed(call.pathParam("id"));
            x.comments.add(0, f.comment(call));
            return Reply.ok();
        });
        r.get("feeds/{id}/comments", call -> {
            JsonArray list = new JsonArray();
            for (Comment c : f.feed(call.pathParam("id")).comments) {
                list.add(f.commentJson(c, call.user(), true));
            }
            return f.slice(call, list);
        });
        r.post("feeds/comments/{id}/comments", call -> {
            Comment top = f.topComment(call.pathParam("id"));
            top.replies.add(f.comment(call));
            return Reply.ok();
        });
        r.get("feeds/comments/{id}/comments", call -> {
            JsonArray list = new JsonArray();
            for (Comment c : f.topComment(call.pathParam("id")).replies) {
                list.add(f.commentJson(c, call.user(), false));
            }
            return f.slice(call, list);
        });

        // Users: @ search, pages, follows.
        r.get("feeds/users", call -> {
            String q = call.param("keyword", "").trim().toLowerCase();
            JsonArray list = new JsonArray();
            for (Model.User u : state.users.values()) {
                if (!q.isEmpty() && u.nickname != null && u.nickname.toLowerCase().contains(q)) {
                    list.add(f.userJson(u, call.user()));
                }
            }
            return Reply.json(list);
        });
        r.get("feeds/users/{id}", call -> {
            Model.User u = f.user(call.pathParam("id"));
            JsonObject o = f.userJson(u, call.user());
            if (u != null) {
                ChatRoutes.profile(state, u, call.user()).entrySet().forEach(e -> {
                    if (!o.has(e.getKey())) {
                        o.add(e.getKey(), e.getValue());
                    }
                });
            }
            return Reply.json(o);
        });
        r.post("feeds/users/{id}/f", call -> {
            Model.User me = call.requireUser();
            Model.User other = f.user(call.pathParam("id"));
            if (other.id.equals(me.id)) {
                throw ApiError.unprocessable("不能关注自己");
            }
            f.follows.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(other.id);
            return Reply.ok();
        });
        r.delete("feeds/users/{id}/f", call -> {
            f.followed(call.requireUser().id).remove(f.user(call.pathParam("id")).id);
            return Reply.ok();
        });

        // Reports.
        r.get("report-listing-reasons", call -> {
            JsonArray list = new JsonArray();
            for (ReportReason rr : state.seed.reportReasons) {
                JsonObject o = new JsonObject();
                o.addProperty("reason", rr.reason);
                o.addProperty("label", rr.label);
                list.add(o);
            }
            return Reply.json(list);
        });
        r.post("report-listing", call -> {
            Report rep = new Report();
            rep.userId = call.requireUser().id;
            rep.feedId = f.feed(call.required("feedId")).id;
            rep.reason = call.param("reason", "");
            if (state.seed.reportReasons.stream().noneMatch(rr -> rr.reason.equals(rep.reason))) {
                throw ApiError.unprocessable("请选择举报原因");
            }
            rep.body = call.param("body");
            rep.target = call.param("target");
            rep.images = call.param("images");
            f.reports.add(rep);
            return Reply.ok();
        });

        // Link search of the review/recipe editors: goods and stores whose name holds q.
        r.get("events/link-search", call -> {
            String q = call.param("q", "").trim().toLowerCase();
            JsonObject o = new JsonObject();
            JsonArray listings = new JsonArray();
            JsonArray stores = new JsonArray();
            if (!q.isEmpty()) {
                for (Model.Goods g : state.goods.values()) {
                    if (g.title != null && g.title.toLowerCase().contains(q)) {
                        listings.add(f.goodsLink(g));
                    }
                }
                for (Model.Store s : state.stores.values()) {
                    if (s.name != null && s.name.toLowerCase().contains(q)) {
                        stores.add(f.storeLink(s));
                    }
                }
            }
            o.add("listings", listings);
            o.add("stores", stores);
            return Reply.json(o);
        });

        // One feed, as a one-element array; a draft only for its author. Last, so that the
        // fixed paths above (feeds/users, feeds/self ...) match first.
        r.get("feeds/{id}", call -> {
            Feed x = f.feed(call.pathParam("id"));
            if (!f.visible(x, call.user())) {
                throw ApiError.notFound("动态不存在");
            }
            JsonArray list = new JsonArray();
            list.add(f.json(x, call.user()));
            return Reply.json(list);
        });
    }

    // ---- lists ----

    private Reply page(Call call, Predicate<Feed> filter) {
        return page(call, null, filter);
    }

    /** The feeds that pass the filter (published ones only, unless owner is given), one page. */
    private Reply page(Call call, Model.User owner, Predicate<Feed> filter) {
        JsonArray list = new JsonArray();
        for (Feed x : feeds) {
            if ((owner != null || PUBLISHED.equals(x.status)) && filter.test(x)) {
                list.add(json(x, call.user()));
            }
        }
        return slice(call, list);
    }

    private Reply slice(Call call, JsonArray all) {
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = Math.max(1, call.intParam("limit", 10));
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            page.add(all.get(i));
        }
        return Reply.list(page, all.size());
    }

    private boolean visible(Feed x, Model.User viewer) {
        return PUBLISHED.equals(x.status) || viewer != null && x.userId.equals(viewer.id);
    }

    private boolean links(Feed x, String goodsId) {
        if ("groceriesListing".equals(x.relate) && goodsId.equals(x.relateId)) {
            return true;
        }
        return x.listings.stream().anyMatch(l -> goodsId.equals(l.id));
    }

    private boolean linksStore(Feed x, String storeId) {
        if (storeId.equals(x.storeId) || "groceriesDealer".equals(x.relate) && storeId.equals(x.relateId)) {
            return true;
        }
        return x.listings.stream().anyMatch(l -> storeId.equals(l.storeId));
    }

    private Set<String> followed(String userId) {
        Set<String> s = follows.get(userId);
        return s == null ? new HashSet<>() : s;
    }

    // ---- lookups ----

    private Feed feed(String id) {
        for (Feed x : feeds) {
            if (x.id.equals(id)) {
                return x;
            }
        }
        throw ApiError.notFound("动态不存在");
    }

    private Feed own(Call call) {
        Model.User u = call.requireUser();
        Feed x = feed(call.pathParam("id"));
        if (!x.userId.equals(u.id)) {
            throw ApiError.forbidden("只能修改自己的动态");
        }
        return x;
    }

    private Model.User user(String id) {
        Model.User u = state.user(id);
        if (u == null) {
            throw ApiError.notFound("用户不存在");
        }
        return u;
    }

    private Comment topComment(String id) {
        for (Feed x : feeds) {
            for (Comment c : x.comments) {
                if (c.id.equals(id) || c.replies.stream().anyMatch(rc -> rc.id.equals(id))) {
                    return c;
                }
            }
        }
        throw ApiError.notFound("评论不存在");
    }

    // ---- writes ----

    private Comment comment(Call call) {
        Model.User u = call.requireUser();
        String body = call.param("body");
        if (body == null || body.trim().isEmpty()) {
            throw ApiError.unprocessable("评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = state.newId("c");
        c.userId = u.id;
        c.body = body;
        c.createAt = System.currentTimeMillis() / 1000L;
        c.ats = mentions(body);
        return c;
    }

    private List<String> mentions(String body) {
        List<String> ids = new ArrayList<>();
        Matcher m = MENTION.matcher(body == null ? "" : body);
        while (m.find()) {
            if (state.user(m.group(1)) != null) {
                ids.add(m.group(1));
            }
        }
        return ids;
    }

    /** Takes the fields a publish/edit sends (form or JSON); absent ones keep their value. */
    private void fill(Feed x, Call call) {
        JsonObject json = call.jsonObject();
        x.title = call.param("title", x.title);
        if (call.params.containsKey("body")) {
            x.body = call.params.get("body");
            x.ats = mentions(x.body);
        }
        if (call.params.containsKey("images")) {
            x.images = new ArrayList<>();
            for (String s : call.params.get("images").split(",")) {
                if (!s.trim().isEmpty()) {
                    x.images.add(s.trim());
                }
            }
        }
        if (call.params.containsKey("video")) {
            x.video = call.params.get("video");
            x.videoId = call.params.get("videoId");
            x.videoCover = call.params.get("videoCover");
        }
        if (call.params.containsKey("status")) {
            String s = call.params.get("status");
            x.status = s.isEmpty() ? PUBLISHED : s;
        } else if ("POST".equals(call.method)) {
            x.status = PUBLISHED;
        }
        x.incognito = "1".equals(call.param("isIncognito", x.incognito ? "1" : "0"));
        if (call.params.containsKey("relate")) {
            x.relate = call.param("relate");
            x.relateId = call.param("relateId");
            x.storeId = call.param("storeId");
        }
        x.rate = call.param("rate", x.rate);
        x.price = call.param("price", x.price);
        x.card = call.param("card", x.card);
        x.cardId = call.param("cardId", x.cardId);
        if (call.params.containsKey("listings")) {
            x.listings = new ArrayList<>();
            String encoded = call.params.get("listings");
            if (!encoded.isEmpty()) {
                try {
                    String text = new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
                    for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                        Listing l = new Gson().fromJson(e, Listing.class);
                        if (l.id != null && !l.id.isEmpty()) {
                            x.listings.add(l);
                        }
                    }
                } catch (RuntimeException e) {
                    throw ApiError.badRequest("listings must be Base64 of a JSON array");
                }
            }
        }
        if (json.has("recipe") && json.get("recipe").isJsonObject()) {
            x.recipe = json.getAsJsonObject("recipe");
        }
    }

    /** A published feed needs its parts; a draft may be incomplete. */
    private void check(Feed x) {
        if (x.videoId != null && !x.videoId.isEmpty() && x.video != null && x.video.contains("/vod/")
                && !signatures.contains(x.videoId)) {
            throw ApiError.unprocessable("视频未上传");
        }
        if (DRAFT.equals(x.status) || x.repostOf != null) {
            return;
        }
        boolean media = !x.images.isEmpty() || x.video != null && !x.video.isEmpty();
        if (x.recipe != null) {
            JsonArray materials = x.recipe.has("materials") ? x.recipe.getAsJsonArray("materials") : new JsonArray();
            JsonArray steps = x.recipe.has("steps") ? x.recipe.getAsJsonArray("steps") : new JsonArray();
            if (!media || x.body == null || x.body.trim().isEmpty() || materials.size() == 0 || steps.size() == 0) {
                throw ApiError.unprocessable("菜谱需要封面、名称、食材和步骤");
            }
        } else if (x.card == null && (!media || x.body == null || x.body.trim().isEmpty())) {
            throw ApiError.unprocessable("评测需要图片或视频和内容");
        }
    }

    // ---- answers ----

    /** FeedVideoBean and FeedBean (same keys where both read one). */
    private JsonObject json(Feed x, Model.User viewer) {
        Model.User author = state.user(x.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        if (x.incognito) {
            o.addProperty("userName", "匿名用户");
        } else {
            o.addProperty("userId", x.userId);
            o.addProperty("userName", author == null ? "" : author.nickname);
            o.add("user", userJson(author, viewer));
        }
        o.addProperty("title", x.title);
        o.addProperty("body", x.body);
        o.addProperty("content", x.body);
        JsonArray images = new JsonArray();
        for (String s : x.images) {
            images.add(Views.img(state, s));
        }
        o.add("images", images);
        o.addProperty("cover", x.images.isEmpty() ? Views.img(state, x.videoCover) : Views.img(state, x.images.get(0)));
        o.addProperty("video", x.video);
        o.addProperty("video_cover", Views.img(state, x.videoCover));
        o.addProperty("video_id", x.videoId);
        o.addProperty("create_at", String.valueOf(x.createAt));
        o.addProperty("shareUrl", state.publicUrl + "/feeds/" + x.id);
        o.addProperty("rate", x.rate);
        o.addProperty("price", x.price);
        o.addProperty("is_incognito", x.incognito);
        JsonObject relate = relateJson(x);
        if (relate != null) {
            o.add("relate", relate);
        }
        JsonArray listings = new JsonArray();
        for (Listing l : x.listings) {
            JsonObject lo = new JsonObject();
            lo.addProperty("id", l.id);
            lo.addProperty("storeId", l.storeId);
            listings.add(lo);
        }
        o.add("listings", listings);
        if (x.recipe != null) {
            o.add("recipe", x.recipe);
        }
        if (viewer != null && viewer.id.equals(x.userId)) {
            o.addProperty("status", x.status);
        }
        int comments = 0;
        for (Comment c : x.comments) {
            comments += 1 + c.replies.size();
        }
        o.addProperty("comment_count", String.valueOf(comments));
        o.addProperty("thumb_count", String.valueOf(x.thumbs.size()));
        o.addProperty("repost_count", String.valueOf(x.reposts.size()));
        boolean thumbed = viewer != null && x.thumbs.contains(viewer.id);
        boolean collected = viewer != null && x.collects.contains(viewer.id);
        o.addProperty("isThumbed", thumbed);
        o.addProperty("thumbed", thumbed);
        o.addProperty("isCollected", collected);
        o.addProperty("collected", collected);
        if (x.repostOf != null) {
            for (Feed original : feeds) {
                if (original.id.equals(x.repostOf)) {
                    o.add("repost", json(original, viewer));
                }
            }
        }
        return o;
    }

    private JsonObject relateJson(Feed x) {
        if ("groceriesListing".equals(x.relate)) {
            Model.Goods g = state.goods.get(x.relateId);
            return g == null ? null : goodsLink(g);
        }
        if ("groceriesDealer".equals(x.relate)) {
            Model.Store s = state.stores.get(x.relateId);
            return s == null ? null : storeLink(s);
        }
        return null;
    }

    /** EventLinkSearchBean.List of a goods. */
    private JsonObject goodsLink(Model.Goods g) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "groceriesListing");
        o.addProperty("id", g.id);
        o.addProperty("label", g.title);
        o.addProperty("pureLabel", g.title);
        o.addProperty("title", g.title);
        o.addProperty("content", g.subTitle);
        o.addProperty("cover", Views.img(state, g.cover));
        o.addProperty("price", Views.money(g.price));
        o.addProperty("purePrice", Views.money(g.price));
        o.addProperty("storeId", g.storeId);
        Model.Store s = state.stores.get(g.storeId);
        o.addProperty("storeName", s == null ? null : s.name);
        return o;
    }

    private JsonObject storeLink(Model.Store s) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "groceriesDealer");
        o.addProperty("id", s.id);
        o.addProperty("label", s.name);
        o.addProperty("pureLabel", s.name);
        o.addProperty("title", s.name);
        o.addProperty("content", s.brief);
        o.addProperty("cover", Views.img(state, s.logo));
        o.addProperty("address", s.address);
        return o;
    }

    /** FeedUserBean, with the viewer's relation: self, both, f (viewer follows), fed, none. */
    private JsonObject userJson(Model.User u, Model.User viewer) {
        JsonObject o = new JsonObject();
        if (u == null) {
            return o;
        }
        o.addProperty("id", u.id);
        o.addProperty("user_id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", Views.img(state, u.avatar));
        o.addProperty("brief", u.brief);
        o.addProperty("netease_id", u.id);
        String relation = "none";
        if (viewer != null) {
            boolean f = followed(viewer.id).contains(u.id);
            boolean fed = followed(u.id).contains(viewer.id);
            relation = viewer.id.equals(u.id) ? "self" : f && fed ? "both" : f ? "f" : fed ? "fed" : "none";
        }
        o.addProperty("relation", relation);
        int fans = 0;
        for (Set<String> s : follows.values()) {
            fans += s.contains(u.id) ? 1 : 0;
        }
        o.addProperty("f_count", String.valueOf(followed(u.id).size()));
        o.addProperty("fed_count", String.valueOf(fans));
        return o;
    }

    /** FeedCommentBean; a top comment carries its first two replies and their count. */
    private JsonObject commentJson(Comment c, Model.User viewer, boolean top) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("body", c.body);
        o.addProperty("create_at", String.valueOf(c.createAt));
        o.add("from", userJson(state.user(c.userId), viewer));
        if (top) {
            JsonArray replies = new JsonArray();
            for (int i = 0; i < c.replies.size() && i < 2; i++) {
                replies.add(commentJson(c.replies.get(i), viewer, false));
            }
            o.add("comments", replies);
            o.addProperty("comments_count", String.valueOf(c.replies.size()));
        }
        return o;
    }
}
