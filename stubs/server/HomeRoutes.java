/*
 * Stands in for the home and category API of the app's own backend (replacement server, see
 * MallServer), as FreshMainHome/FreshMainCategory call it: fresh/categories (the category tree)
 * and fresh/specials (the goods on a running special offer).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(Router r, MallState state) {
        // FreshApi.categoryList: top categories with their sub-categories in cc (FreshCategoryBean).
        r.get("fresh/categories", call -> {
            JsonArray list = new JsonArray();
            for (Model.Category c : state.seed.categories) {
                JsonObject o = category(state, c, null);
                JsonArray cc = new JsonArray();
                for (Model.Category child : c.children) {
                    cc.add(category(state, child, c));
                }
                o.add("cc", cc);
                list.add(o);
            }
            return Reply.list(list, list.size());
        });

        // FreshApi.specialGoods: each running special as its goods (FreshGoodsBean) with the
        // special price; specials whose goods or store is gone, or that have ended, are left out.
        r.get("fresh/specials", call -> {
            long now = System.currentTimeMillis() / 1000;
            JsonArray list = new JsonArray();
            for (Model.Special s : state.seed.specials) {
                if (s.endAt > 0 && s.endAt < now) {
                    continue;
                }
                Model.Goods g = goods(state, s.goodsId);
                Model.Store store = g == null ? null : store(state, g.storeId);
                if (store == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", g.id);
                o.addProperty("title", g.title);
                o.addProperty("cover", Views.img(state, g.cover));
                o.addProperty("unit", g.unit);
                o.addProperty("currentPrice", Views.money(g.price));
                o.addProperty("originalPrice", Views.money(g.originalPrice != null ? g.originalPrice : g.price));
                o.addProperty("specialPrice", Views.money(s.price));
                o.addProperty("isVoucher", g.voucher);
                JsonObject storeInfo = new JsonObject();
                storeInfo.addProperty("id", store.id);
                storeInfo.addProperty("name", store.name);
                o.add("storeInfo", storeInfo);
                list.add(o);
            }
            return Reply.list(list, list.size());
        });
    }

    private static JsonObject category(MallState state, Model.Category c, Model.Category parent) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("icon", Views.img(state, c.icon));
        if (parent != null) {
            o.addProperty("parentId", parent.id);
            o.addProperty("parentName", parent.name);
        }
        return o;
    }

    private static Model.Goods goods(MallState state, String id) {
        for (Model.Goods g : state.seed.goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static Model.Store store(MallState state, String id) {
        for (Model.Store s : state.seed.stores) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }
}
