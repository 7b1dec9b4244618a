/*
 * Stands in for the catalogue API of the app's own backend (replacement server, see MallServer),
 * as the browse screens call it (FreshApi): goods search with sort and paging, search
 * suggestions, stores near by / followed, a store's page, goods by category and in-store search,
 * follow / unfollow, goods details with recommendations and reviews, review likes, the special
 * events' sessions and goods, and the special event pages. Pages hold 10 rows (page from 1);
 * X-Total-Count has the total.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CatalogueRoutes {
    private static final int PAGE = 10;

    /** A goods review (seed "reviews"); likes are kept by user id for the run. */
    static class Review {
        String id;
        String goodsId;
        String userId;
        String content;
        String score;
        String reply;
        String postAt;
        final Set<String> likedBy = new LinkedHashSet<>();
    }

    /** A special event page (seed "specialEvents"): tabs of lives, by their event ids. */
    static class SpecialEvent {
        String id;
        String title;
        String shareContent;
        String shareIcon;
        /** "2" a two-column grid, else a list. */
        String typeset;
        List<SpecialTab> categories = new ArrayList<>();
    }

    static class SpecialTab {
        String id;
        String name;
        List<String> events = new ArrayList<>();
    }

    private final MallState state;
    /** user id -> followed store ids. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** user id -> goods ids whose special start is to be reminded. */
    private final Map<String, Set<String>> reminders = new HashMap<>();

    private CatalogueRoutes(MallState state) {
        this.state = state;
    }

    static void register(Router r, MallState state) {
        CatalogueRoutes c = new CatalogueRoutes(state);
        r.get("fresh/dealers/nearby", call -> c.page(call, new ArrayList<>(state.stores.values()), s -> c.store(call, s)));
        r.get("fresh/dealers/followed", call -> {
            List<Model.Store> list = new ArrayList<>();
            for (String id : c.followed(call.requireUser().id)) {
                if (state.stores.containsKey(id)) list.add(state.stores.get(id));
            }
            return c.page(call, list, s -> c.store(call, s));
        });
        r.get("fresh/dealers/{id}", call -> Reply.json(c.store(call, FreshRoutes.requireStore(state, call.pathParam("id")))));
        r.post("fresh/dealers/{id}/f", call -> {
            Model.Store s = FreshRoutes.requireStore(state, call.pathParam("id"));
            c.followed(call.requireUser().id).add(s.id);
            return Reply.ok();
        });
        r.delete("fresh/dealers/{id}/f", call -> {
            Model.Store s = FreshRoutes.requireStore(state, call.pathParam("id"));
            if (!c.followed(call.requireUser().id).remove(s.id)) throw ApiError.conflict("未关注该店铺");
            return Reply.ok();
        });
        // The store's goods grouped by its categories (FreshCategoryBean with listings).
        r.get("fresh/dealers/{id}/listings", call -> {
            Model.Store s = FreshRoutes.requireStore(state, call.pathParam("id"));
            String only = call.param("categoryId");
            JsonArray arr = new JsonArray();
            int total = 0;
            for (String catId : s.categoryIds) {
                Model.Category cat = c.category(catId);
                if (cat == null || (only != null && !only.equals(catId))) continue;
                JsonArray listings = new JsonArray();
                for (Model.Goods g : state.goods.values()) {
                    if (g.storeId.equals(s.id) && catId.equals(g.categoryId)) listings.add(c.goods(call, g));
                }
                if (listings.size() == 0) continue;
                total += listings.size();
                JsonObject o = new JsonObject();
                o.addProperty("id", cat.id);
                o.addProperty("name", cat.name);
                o.add("listings", listings);
                arr.add(o);
            }
            return Reply.list(arr, total);
        });
        r.get("fresh/dealers/{id}/categories", call -> {
            Model.Store s = FreshRoutes.requireStore(state, call.pathParam("id"));
            JsonArray arr = new JsonArray();
            for (String catId : s.categoryIds) {
                Model.Category cat = c.category(catId);
                if (cat == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", cat.id);
                o.addProperty("name", cat.name);
                o.addProperty("selected", arr.size() == 0);
                arr.add(o);
            }
            return Reply.list(arr, arr.size());
        });
        r.get("fresh/dealers/{id}/ads", call -> Reply.list(new JsonArray(), 0));
        r.get("fresh/dealers/{id}/search", call -> {
            Model.Store s = FreshRoutes.requireStore(state, call.pathParam("id"));
            String q = call.required("q");
            JsonArray arr = new JsonArray();
            for (Model.Goods g : state.goods.values()) {
                if (g.storeId.equals(s.id) && matches(g, q)) arr.add(c.goods(call, g));
            }
            JsonObject o = new JsonObject();
            o.add("listings", arr);
            return Reply.json(o);
        });
        // Goods of all stores: keyword, category / sub-category, sort (sales, price, -price, new).
        r.get("fresh/listings", call -> {
            String q = call.param("keyword");
            String cat = call.param("categoryId");
            String sub = call.param("subCategoryId");
            List<Model.Goods> list = new ArrayList<>();
            for (Model.Goods g : state.goods.values()) {
                if ((q == null || matches(g, q)) && (cat == null || cat.equals(g.categoryId))
                        && (sub == null || sub.equals(g.subCategoryId)) && state.stores.containsKey(g.storeId)) {
                    list.add(g);
                }
            }
            String sort = call.param("sort", "");
            if ("sales".equals(sort)) list.sort(Comparator.comparingInt((Model.Goods g) -> g.sold).reversed());
            if ("price".equals(sort)) list.sort(Comparator.comparing((Model.Goods g) -> state.unitPrice(g, null)));
            if ("-price".equals(sort)) list.sort(Comparator.comparing((Model.Goods g) -> state.unitPrice(g, null)).reversed());
            if ("new".equals(sort)) Collections.reverse(list);
            return c.page(call, list, g -> c.goods(call, g));
        });
        // Suggestions while typing: matching goods, then stores (FreshSearchBean rows).
        r.get("fresh/search/suggest", call -> {
            String q = call.required("q");
            JsonArray arr = new JsonArray();
            for (Model.Goods g : state.goods.values()) {
                if (matches(g, q) && arr.size() < PAGE) {
                    JsonObject o = new JsonObject();
                    o.addProperty("mItemType", 1);
                    o.add("goods", c.goods(call, g));
                    arr.add(o);
                }
            }
            for (Model.Store s : state.stores.values()) {
                if (s.name.contains(q)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("mItemType", 2);
                    o.add("store", c.store(call, s));
                    arr.add(o);
                }
            }
            return Reply.list(arr, arr.size());
        });
        r.get("fresh/listings/{id}", call -> Reply.json(c.details(call, FreshRoutes.requireGoods(state, call.pathParam("id")))));
        // Other goods of the same store, best sellers first.
        r.get("fresh/listings/{id}/recommend", call -> {
            Model.Goods g = FreshRoutes.requireGoods(state, call.pathParam("id"));
            List<Model.Goods> list = new ArrayList<>();
            for (Model.Goods o : state.goods.values()) {
                if (o.storeId.equals(g.storeId) && !o.id.equals(g.id)) list.add(o);
            }
            list.sort(Comparator.comparingInt((Model.Goods o) -> o.sold).reversed());
            JsonArray arr = new JsonArray();
            for (Model.Goods o : list) arr.add(c.goods(call, o));
            return Reply.list(arr, arr.size());
        });
        r.get("fresh/listings/{id}/comments", call -> {
            Model.Goods g = FreshRoutes.requireGoods(state, call.pathParam("id"));
            return c.page(call, c.reviews(g.id), v -> c.review(call, v));
        });
        r.post("fresh/comments/{id}/{action}", call -> {
            Model.User u = call.requireUser();
            Review v = c.requireReview(call.pathParam("id"));
            String action = call.pathParam("action");
            if ("like".equals(action)) {
                if (!v.likedBy.add(u.id)) throw ApiError.conflict("已经点过赞了");
            } else if ("unlike".equals(action)) {
                if (!v.likedBy.remove(u.id)) throw ApiError.conflict("还没有点赞");
            } else {
                throw ApiError.notFound("no such API: " + call.path);
            }
            return Reply.json(c.review(call, v));
        });
        // Special events: the special's session and its goods; reminders.
        r.get("fresh/specials/{id}/sessions", call -> {
            JsonArray arr = new JsonArray();
            long start = Long.MAX_VALUE;
            long end = 0;
            for (Model.Special sp : state.seed.specials) {
                if (!sp.id.equals(call.pathParam("id"))) continue;
                start = Math.min(start, sp.startAt);
                end = Math.max(end, sp.endAt);
            }
            if (end > 0) {
                long now = System.currentTimeMillis() / 1000L;
                JsonObject o = new JsonObject();
                o.addProperty("type", now < start ? "prepare" : now < end ? "ing" : "over");
                o.addProperty("name", now < start ? "即将开始" : "抢购中");
                o.addProperty("startAt", start);
                o.addProperty("countDown", Math.max(0, (now < start ? start : end) - now));
                o.addProperty("isSelect", true);
                arr.add(o);
            }
            return Reply.list(arr, arr.size());
        });
        // FreshApi.specialsCard: a special event page (SpecialEventBean); each card is a live of
        // the seed as it stands now, its button enabled while the live has not ended.
        r.get("fresh/specials/{id}", call -> {
            SpecialEvent e = state.seed.specialEvents.stream().filter(x -> x.id.equals(call.pathParam("id"))).findFirst()
                    .orElseThrow(() -> ApiError.notFound("活动不存在"));
            JsonObject o = new JsonObject();
            o.addProperty("title", e.title);
            o.addProperty("shareContent", e.shareContent);
            o.addProperty("shareIcon", e.shareIcon);
            o.addProperty("shareLink", state.publicUrl + "/h5/share");
            JsonObject template = new JsonObject();
            template.addProperty("typeset", e.typeset);
            o.add("template", template);
            JsonArray tabs = new JsonArray();
            for (SpecialTab t : e.categories) {
                JsonArray cards = new JsonArray();
                for (LiveRoutes.Live l : state.seed.lives) {
                    if (!t.events.contains(l.eventId)) continue;
                    JsonObject card = new JsonObject();
                    card.addProperty("label", l.brief);
                    card.addProperty("content", l.name);
                    card.addProperty("image", l.cover);
                    JsonArray tags = new JsonArray();
                    tags.add("1".equals(l.status) ? "预告" : "2".equals(l.status) ? "直播中" : "回放");
                    card.add("tags", tags);
                    card.addProperty("status", "3".equals(l.status) ? "0" : "1");
                    card.addProperty("buttonEnabled", "去看看");
                    card.addProperty("buttonDisabled", "已结束");
                    card.addProperty("type", "event");
                    JsonObject ev = new JsonObject();
                    ev.addProperty("eventId", l.eventId);
                    card.add("event", ev);
                    cards.add(card);
                }
                JsonObject tab = new JsonObject();
                tab.addProperty("id", t.id);
                tab.addProperty("name", t.name);
                tab.add("cards", cards);
                tabs.add(tab);
            }
            o.add("categories", tabs);
            return Reply.json(o);
        });
        r.get("fresh/specials/{id}/listings", call -> {
            List<Model.Goods> list = new ArrayList<>();
            String at = call.param("startAt");
            for (Model.Special sp : state.seed.specials) {
                Model.Goods g = state.goods.get(sp.goodsId);
                if (sp.id.equals(call.pathParam("id")) && g != null && state.stores.containsKey(g.storeId) && (at == null || at.equals(String.valueOf(sp.startAt)))) list.add(g);
            }
            return c.page(call, list, g -> c.details(call, g));
        });
        r.post("fresh/listings/{id}/special-remind", call -> {
            Model.Goods g = FreshRoutes.requireGoods(state, call.pathParam("id"));
            if (state.runningSpecial(g.id) == null && c.special(g.id) == null) throw ApiError.notFound("该商品没有特价活动");
            c.reminders.computeIfAbsent(call.requireUser().id, k -> new LinkedHashSet<>()).add(g.id);
            return Reply.ok();
        });
        r.delete("fresh/listings/{id}/special-remind", call -> {
            Model.Goods g = FreshRoutes.requireGoods(state, call.pathParam("id"));
            c.reminders.computeIfAbsent(call.requireUser().id, k -> new LinkedHashSet<>()).remove(g.id);
            return Reply.ok();
        });
    }

    static boolean matches(Model.Goods g, String q) {
        String k = q.trim().toLowerCase();
        return g.title.toLowerCase().contains(k) || (g.subTitle != null && g.subTitle.toLowerCase().contains(k))
                || g.tags.contains(q.trim());
    }

    private interface Row<T> {
        JsonObject of(T t);
    }

    /** One page (page from 1) of the list, with the total in X-Total-Count. */
    private <T> Reply page(Call call, List<T> all, Row<T> view) {
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) arr.add(view.of(all.get(i)));
        return Reply.list(arr, all.size());
    }

    Set<String> followed(String userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    Model.Category category(String id) {
        for (Model.Category cat : state.seed.categories) {
            if (cat.id.equals(id)) return cat;
        }
        return null;
    }

    Model.Special special(String goodsId) {
        for (Model.Special sp : state.seed.specials) {
            if (sp.goodsId.equals(goodsId)) return sp;
        }
        return null;
    }

    /** FreshDealerBean with the caller's relation: self (own store), f (followed) or none. */
    JsonObject store(Call call, Model.Store s) {
        JsonObject o = FreshRoutes.store(state, s);
        o.addProperty("address", s.address);
        Model.User u = call.user();
        if (u != null) {
            for (Model.Merchant m : state.seed.merchants) {
                if (u.id.equals(m.userId) && m.storeIds.contains(s.id)) o.addProperty("relation", "self");
            }
            if (!o.has("relation") && followed(u.id).contains(s.id)) o.addProperty("relation", "f");
        }
        return o;
    }

    /** FreshGoodsBean as lists show it: the price paid now, stock limit, running special. */
    JsonObject goods(Call call, Model.Goods g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("title", g.title);
        o.addProperty("subTitle", g.subTitle);
        o.addProperty("cover", Views.img(state, g.cover));
        o.addProperty("unit", g.unit);
        String price = Views.money(state.unitPrice(g, null));
        String list = Views.money(state.listPrice(g, null));
        o.addProperty("currentPrice", price);
        o.addProperty("purePrice", price);
        o.addProperty("originalPrice", list.equals(price) ? null : list);
        o.addProperty("purePrevPrice", list);
        o.addProperty("isVoucher", g.voucher);
        o.addProperty("hasSku", !g.skus.isEmpty());
        int stock = g.skus.isEmpty() ? g.stock : 0;
        for (Model.Sku sku : g.skus) stock = Math.max(stock, sku.stock);
        o.addProperty("goodsAddMaxCount", g.limitPerPerson > 0 ? Math.min(g.limitPerPerson, stock) : stock);
        JsonArray tags = new JsonArray();
        for (String t : g.tags) tags.add(t);
        o.add("sTags", tags);
        Model.Special sp = state.runningSpecial(g.id);
        if (sp != null) {
            JsonArray sale = new JsonArray();
            JsonObject s = new JsonObject();
            s.addProperty("timeAt", sp.endAt);
            sale.add(s);
            o.add("runningSale", sale);
        }
        o.addProperty("commentCount", String.valueOf(reviews(g.id).size()));
        Model.Store store = state.stores.get(g.storeId);
        if (store != null) o.add("storeInfo", store(call, store));
        return o;
    }

    /** The goods page: images, description, special, the first reviews and the specifications. */
    JsonObject details(Call call, Model.Goods g) {
        JsonObject o = goods(call, g);
        JsonArray images = new JsonArray();
        for (String i : g.images) images.add(Views.img(state, i));
        o.add("images", images);
        o.addProperty("description", g.description);
        Model.Special sp = special(g.id);
        if (sp != null) {
            long now = System.currentTimeMillis() / 1000L;
            String type = now < sp.startAt ? "prepare" : (now < sp.endAt && sp.surplus > 0) ? "ing" : "over";
            JsonObject s = new JsonObject();
            s.addProperty("type", type);
            s.addProperty("name", sp.title);
            s.addProperty("countDown", Math.max(0, ("prepare".equals(type) ? sp.startAt : sp.endAt) - now));
            s.addProperty("startAt", sp.startAt);
            s.addProperty("purePrice", Views.money(sp.price));
            o.add("specialBean", s);
            o.addProperty("specialPrice", Views.money(sp.price));
            o.addProperty("specialTips", "限量" + sp.surplus + "件");
            o.addProperty("specialSurplus", sp.surplus);
            o.addProperty("specialType", type);
            o.addProperty("specialNotification", call.user() != null
                    && reminders.getOrDefault(call.user().id, new LinkedHashSet<>()).contains(g.id));
        }
        JsonArray comments = new JsonArray();
        for (Review v : reviews(g.id)) {
            if (comments.size() < 2) comments.add(review(call, v));
        }
        o.add("comments", comments);
        // Specifications: each spec name with its values (a value is valid while one SKU with it has stock).
        Map<String, Map<String, Boolean>> specs = new LinkedHashMap<>();
        for (Model.Sku sku : g.skus) {
            for (Map.Entry<String, String> e : sku.specs.entrySet()) {
                specs.computeIfAbsent(e.getKey(), k -> new LinkedHashMap<>()).merge(e.getValue(), sku.stock > 0, Boolean::logicalOr);
            }
        }
        JsonArray skus = new JsonArray();
        for (Map.Entry<String, Map<String, Boolean>> e : specs.entrySet()) {
            JsonObject spec = new JsonObject();
            spec.addProperty("specName", e.getKey());
            JsonArray values = new JsonArray();
            for (Map.Entry<String, Boolean> v : e.getValue().entrySet()) {
                JsonObject value = new JsonObject();
                value.addProperty("name", v.getKey());
                value.addProperty("isValid", v.getValue());
                values.add(value);
            }
            spec.add("specValues", values);
            skus.add(spec);
        }
        o.add("skus", skus);
        o.add("addons", new JsonArray());
        return o;
    }

    List<Review> reviews(String goodsId) {
        List<Review> list = new ArrayList<>();
        for (Review v : state.seed.reviews) {
            if (goodsId.equals(v.goodsId)) list.add(v);
        }
        return list;
    }

    Review requireReview(String id) {
        for (Review v : state.seed.reviews) {
            if (v.id.equals(id)) return v;
        }
        throw ApiError.notFound("评论不存在");
    }

    /** FreshEvaluateBean: a review with its buyer, like count and whether the caller liked it. */
    JsonObject review(Call call, Review v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("content", v.content);
        o.addProperty("reply", v.reply);
        o.addProperty("score", v.score);
        o.addProperty("postAt", v.postAt);
        o.addProperty("likes", String.valueOf(v.likedBy.size()));
        o.addProperty("liked", call.user() != null && v.likedBy.contains(call.user().id));
        Model.User u = state.user(v.userId);
        JsonObject buyer = new JsonObject();
        buyer.addProperty("name", u == null ? null : u.nickname);
        buyer.addProperty("avatar", u == null ? null : Views.img(state, u.avatar));
        o.add("buyer", buyer);
        Model.Goods g = state.goods.get(v.goodsId);
        JsonObject listing = new JsonObject();
        listing.addProperty("id", g.id);
        listing.addProperty("title", g.title);
        listing.addProperty("cover", Views.img(state, g.cover));
        o.add("listing", listing);
        return o;
    }
}
