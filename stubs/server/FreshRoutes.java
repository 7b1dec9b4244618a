/*
 * Stands in for the shop ("fresh") API of the app's own backend (replacement server, see
 * MallServer), as FreshApi calls it from the main screen: customer-service ids, order count,
 * cart count, cart add / reduce / list, rating and the address list. Carts are kept by uuid
 * (a guest device's uuid from get-uuid, or the logged-in user's own uuid); totals are computed
 * from the goods, SKU and running specials.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FreshRoutes {

    private FreshRoutes() {
    }

    static void register(Router r, MallState state) {
        // FreshApi.serviceId: the customer-service accounts (ServiceIdBean: fresh, id, admin).
        r.get("fresh/service", call -> {
            JsonObject o = new JsonObject();
            Model.ServiceIds s = state.seed.service;
            if (s != null) {
                o.addProperty("fresh", s.fresh);
                o.addProperty("id", s.id);
                o.addProperty("admin", s.admin);
            }
            return Reply.json(o);
        });

        // FreshApi.orderCount: the user's orders still under way (placed or paid).
        r.get("fresh/orders/count", call -> {
            Model.User u = call.requireUser();
            int n = 0;
            for (Model.Order o : state.ordersOf(u.id)) {
                if ("placed".equals(o.status) || "paid".equals(o.status)) {
                    n++;
                }
            }
            return Reply.of("count", n);
        });

        // FreshApi.rating: the user's latest order (FreshOrderBean); {} when there is none.
        r.get("fresh/rating", call -> {
            Model.User u = call.requireUser();
            Model.Order latest = null;
            for (Model.Order o : state.ordersOf(u.id)) {
                if (latest == null || o.createdAt >= latest.createdAt) {
                    latest = o;
                }
            }
            JsonObject o = new JsonObject();
            if (latest != null) {
                o.addProperty("id", latest.id);
                o.addProperty("status", latest.status);
                o.addProperty("total", Views.money(latest.total));
            }
            return Reply.json(o);
        });

        // FreshApi.userAddressList: the user's shipping addresses (FreshLocationBean list).
        r.get("fresh/addresses", call -> {
            Model.User u = call.requireUser();
            JsonArray arr = new JsonArray();
            for (Model.Address a : u.addresses) {
                arr.add(Views.address(a));
            }
            return Reply.list(arr, arr.size());
        });

        // FreshApi.shopCarCount: how many pieces the cart holds (available lines).
        r.get("fresh/cart/count", call -> {
            String uuid = call.cartUuid();
            if (uuid == null) {
                return Reply.of("count", 0);
            }
            int n = 0;
            for (Model.CartLine l : state.cart(uuid).lines) {
                if (available(state, l)) {
                    n += l.quantity;
                }
            }
            return Reply.of("count", n);
        });

        // FreshApi.shopCarList(uuid): every store's cart (FreshShopCarBean list).
        r.get("fresh/cart", call -> {
            String uuid = call.cartUuid();
            JsonArray arr = new JsonArray();
            for (String id : uuid == null ? new ArrayList<String>() : storesInCart(state, uuid)) {
                arr.add(cartView(state, uuid, state.stores.get(id)));
            }
            return Reply.list(arr, arr.size());
        });

        // FreshApi.shopCarList(dealerId, uuid): one store's cart (FreshShopCarBean); empty for a
        // guest without a uuid.
        r.get("fresh/cart/{dealerId}", call -> Reply.json(
                cartView(state, call.cartUuid(), requireStore(state, call.pathParam("dealerId")))));

        // FreshApi.shopCarAdd: one more of the goods, or (with sku/addons/quantity/lineId) the
        // chosen specification; answers the store's cart (FreshShopCarBean).
        r.post("fresh/cart/add", call -> {
            String uuid = uuidOrNew(call, state);
            Model.Goods g = requireGoods(state, call.required("listingId"));
            Model.Store store = requireStore(state, call.param("dealerId", g.storeId));
            if (!g.storeId.equals(store.id)) {
                throw ApiError.notFound("该店铺没有此商品");
            }
            String skuId = call.param("sku");
            if (!g.skus.isEmpty() && skuId == null && call.param("lineId") == null) {
                skuId = g.skus.get(0).id;
            }
            if (skuId != null && state.sku(g, skuId) == null) {
                throw ApiError.notFound("规格不存在");
            }
            Model.Cart cart = state.cart(uuid);
            String lineId = call.param("lineId");
            String quantityParam = call.param("quantity");
            if (lineId != null) {
                Model.CartLine line = findLine(cart, lineId);
                int quantity = call.intParam("quantity", line.quantity);
                if (skuId != null) {
                    line.skuId = skuId;
                }
                line.addons = call.param("addons", line.addons);
                setQuantity(state, cart, line, quantity);
            } else {
                int add = quantityParam == null ? 1 : call.intParam("quantity", 1);
                if (add <= 0) {
                    throw ApiError.badRequest("quantity must be positive");
                }
                Model.CartLine line = null;
                for (Model.CartLine l : cart.lines) {
                    if (l.goodsId.equals(g.id) && eq(l.skuId, skuId) && eq(l.addons, call.param("addons"))) {
                        line = l;
                    }
                }
                if (line == null) {
                    line = new Model.CartLine();
                    line.id = state.newId("line");
                    line.goodsId = g.id;
                    line.storeId = g.storeId;
                    line.skuId = skuId;
                    line.addons = call.param("addons");
                    line.liveId = call.param("liveId");
                    line.quantity = 0;
                    checkQuantity(state, cart, line, add);
                    line.quantity = add;
                    cart.lines.add(line);
                } else {
                    setQuantity(state, cart, line, line.quantity + add);
                }
            }
            return Reply.json(cartView(state, uuid, store));
        });

        // FreshApi.shopCarSub: one less of the goods (its last line); answers the store's cart.
        r.post("fresh/cart/sub", call -> {
            String uuid = call.cartUuid();
            Model.Goods g = requireGoods(state, call.required("listingId"));
            Model.Store store = requireStore(state, call.param("dealerId", g.storeId));
            if (uuid == null) {
                throw ApiError.notFound("购物车中没有此商品");
            }
            Model.Cart cart = state.cart(uuid);
            Model.CartLine line = null;
            for (Model.CartLine l : cart.lines) {
                if (l.goodsId.equals(g.id)) {
                    line = l;
                }
            }
            if (line == null) {
                throw ApiError.notFound("购物车中没有此商品");
            }
            setQuantity(state, cart, line, line.quantity - 1);
            return Reply.json(cartView(state, uuid, store));
        });
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The call's cart uuid; a guest without one gets a new uuid (answered in the cart's uuid key,
     * which the app keeps).
     */
    private static String uuidOrNew(Call call, MallState state) {
        String uuid = call.cartUuid();
        return uuid != null ? uuid : state.newGuestUuid();
    }

    static Model.Goods requireGoods(MallState state, String id) {
        Model.Goods g = state.goods.get(id);
        if (g == null) {
            throw ApiError.notFound("商品不存在");
        }
        return g;
    }

    static Model.Store requireStore(MallState state, String id) {
        Model.Store s = state.stores.get(id);
        if (s == null) {
            throw ApiError.notFound("店铺不存在");
        }
        return s;
    }

    private static Model.CartLine findLine(Model.Cart cart, String lineId) {
        for (Model.CartLine l : cart.lines) {
            if (l.id.equals(lineId)) {
                return l;
            }
        }
        throw ApiError.notFound("购物车中没有这一项");
    }

    /** Sets a line's quantity (0 or less removes it), within stock and the per-person limit. */
    private static void setQuantity(MallState state, Model.Cart cart, Model.CartLine line, int quantity) {
        if (quantity <= 0) {
            cart.lines.remove(line);
            return;
        }
        checkQuantity(state, cart, line, quantity);
        line.quantity = quantity;
    }

    /** 409 when the goods is sold out, short of stock or over its per-person limit. */
    private static void checkQuantity(MallState state, Model.Cart cart, Model.CartLine line, int quantity) {
        Model.Goods g = state.goods.get(line.goodsId);
        int stock = state.stock(g, line.skuId);
        if (stock <= 0) {
            throw ApiError.conflict("该商品已售罄");
        }
        int otherLines = 0;
        for (Model.CartLine l : cart.lines) {
            if (l != line && l.goodsId.equals(g.id)) {
                otherLines += l.quantity;
            }
        }
        if (quantity > stock) {
            throw ApiError.conflict("库存不足，最多可购买" + stock + "件");
        }
        if (g.limitPerPerson > 0 && otherLines + quantity > g.limitPerPerson) {
            throw ApiError.conflict("每人限购" + g.limitPerPerson + "件");
        }
    }

    /** A line can be bought: its goods (and SKU) still exist and are in stock. */
    static boolean available(MallState state, Model.CartLine l) {
        Model.Goods g = state.goods.get(l.goodsId);
        if (g == null) {
            return false;
        }
        if (l.skuId != null && state.sku(g, l.skuId) == null) {
            return false;
        }
        return state.stock(g, l.skuId) >= l.quantity && l.quantity > 0;
    }

    static List<String> storesInCart(MallState state, String uuid) {
        Map<String, Boolean> ids = new LinkedHashMap<>();
        for (Model.CartLine l : state.cart(uuid).lines) {
            if (state.stores.containsKey(l.storeId)) {
                ids.put(l.storeId, Boolean.TRUE);
            }
        }
        return new ArrayList<>(ids.keySet());
    }

    static boolean hasCoupon(MallState state, Model.Store s) {
        for (Model.Coupon c : state.seed.coupons) {
            if (s.id.equals(c.storeId)) {
                return true;
            }
        }
        return false;
    }

    /** FreshDealerBean: a store as the cart and lists show it. */
    static JsonObject store(MallState state, Model.Store s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("logo", Views.img(state, s.logo));
        o.addProperty("bgImage", Views.img(state, s.bgImage));
        o.addProperty("brief", s.brief);
        o.addProperty("phone", s.phone);
        o.addProperty("score", s.score);
        o.addProperty("defaultFreight", Views.money(s.defaultFreight));
        o.addProperty("openHomeTab", s.openHomeTab);
        o.addProperty("hasCoupon", hasCoupon(state, s));
        o.addProperty("pickupStockingTime", s.pickupStockingTime);
        JsonArray pickup = new JsonArray();
        for (String t : s.pickupTypes) {
            pickup.add(t);
        }
        o.add("pickupTypes", pickup);
        JsonArray tips = new JsonArray();
        if (s.freeShippingBase != null && s.freeShippingBase.signum() > 0) {
            tips.add("满" + Views.money(s.freeShippingBase) + "元免配送费");
        }
        o.add("tips", tips);
        return o;
    }

    /** FreshShopCarBean.Line: one cart line with its product and computed money. */
    static JsonObject line(MallState state, Model.CartLine l) {
        Model.Goods g = state.goods.get(l.goodsId);
        BigDecimal unit = state.unitPrice(g, l.skuId);
        BigDecimal list = state.listPrice(g, l.skuId);
        BigDecimal qty = BigDecimal.valueOf(l.quantity);
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("selected", l.selected);
        o.addProperty("quantity", String.valueOf(l.quantity));
        o.addProperty("subtotal", Views.money(unit.multiply(qty)));
        o.addProperty("saved", Views.money(list.subtract(unit).max(BigDecimal.ZERO).multiply(qty)));
        Model.Sku sku = state.sku(g, l.skuId);
        o.addProperty("skuContent", sku == null || sku.specs == null ? null : String.join(" ", sku.specs.values()));
        JsonObject p = new JsonObject();
        p.addProperty("id", g.id);
        p.addProperty("title", g.title);
        p.addProperty("subTitle", g.subTitle);
        p.addProperty("cover", Views.img(state, g.cover));
        p.addProperty("price", Views.money(unit));
        p.addProperty("rulesDesc", g.voucher ? g.description : null);
        p.addProperty("limitPerPerson", String.valueOf(g.limitPerPerson));
        int stock = state.stock(g, l.skuId);
        p.addProperty("goodsAddMaxCount", g.limitPerPerson > 0 ? Math.min(g.limitPerPerson, stock) : stock);
        o.add("product", p);
        return o;
    }

    /**
     * FreshShopCarBean: one store's cart of the uuid (none: empty), with the total and saving of
     * the selected lines, and the coupon tip (the next store coupon the selected total has not
     * reached, else the best one it has).
     */
    static JsonObject cartView(MallState state, String uuid, Model.Store s) {
        JsonArray lines = new JsonArray();
        JsonArray unavailable = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal saved = BigDecimal.ZERO;
        int count = 0;
        List<Model.CartLine> all = uuid == null ? new ArrayList<>() : state.cart(uuid).lines;
        for (Model.CartLine l : all) {
            if (!s.id.equals(l.storeId)) {
                continue;
            }
            if (!available(state, l)) {
                unavailable.add(line(state, l));
                continue;
            }
            lines.add(line(state, l));
            count += l.quantity;
            if (l.selected) {
                Model.Goods g = state.goods.get(l.goodsId);
                BigDecimal unit = state.unitPrice(g, l.skuId);
                BigDecimal qty = BigDecimal.valueOf(l.quantity);
                total = total.add(unit.multiply(qty));
                saved = saved.add(state.listPrice(g, l.skuId).subtract(unit).max(BigDecimal.ZERO).multiply(qty));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", "cart-" + s.id);
        o.add("lines", lines);
        o.add("unavailable", unavailable);
        o.add("store", store(state, s));
        o.addProperty("uuid", uuid);
        o.addProperty("total", Views.money(total));
        o.addProperty("saved", Views.money(saved));
        o.addProperty("quantity", String.valueOf(count));
        o.addProperty("hasCoupon", hasCoupon(state, s));
        Model.Coupon next = null;
        Model.Coupon reached = null;
        for (Model.Coupon c : state.seed.coupons) {
            if (!s.id.equals(c.storeId)) {
                continue;
            }
            if (total.compareTo(c.base) >= 0) {
                if (reached == null || c.deduct.compareTo(reached.deduct) > 0) {
                    reached = c;
                }
            } else if (next == null || c.base.compareTo(next.base) < 0) {
                next = c;
            }
        }
        if (next != null || reached != null) {
            JsonObject tips = new JsonObject();
            tips.addProperty("type", "满减");
            tips.addProperty("label", next != null
                    ? "再买" + Views.money(next.base.subtract(total)) + "元可用" + next.name
                    : "已满" + Views.money(reached.base) + "元，可用" + reached.name);
            o.add("couponTips", tips);
        }
        return o;
    }
}
