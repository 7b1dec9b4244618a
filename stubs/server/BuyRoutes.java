/*
 * Stands in for the buying API of the app's own backend (replacement server, see MallServer), as
 * FreshApi calls it from the cart, checkout, payment, order, review, after-sale, address, coupon
 * and voucher screens. Orders are made from the cart's selected lines (one per store) or from a
 * voucher; their money is computed from the goods, coupon, promo code and freight. Wallet
 * payments go through the wallet ledger; card, PoLi, WeChat, Alipay and UnionPay are billing
 * services that cannot be reached, so they leave the order unpaid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BuyRoutes {
    /** Seconds an order waits for its payment. */
    static final long PAY_SECONDS = 30 * 60;

    /** A store coupon a user has claimed; used by the order it went into. */
    static final class UserCoupon {
        String id;
        String userId;
        Model.Coupon coupon;
        String orderId;
    }

    static final class Comment {
        String id;
        String orderId;
        String userId;
        String goodsId;
        String score;
        String content;
        boolean anonymous;
        List<String> images = new ArrayList<>();
        long postAt;
    }

    /** The records of this area, kept for the run. */
    static final class Data {
        final List<UserCoupon> coupons = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final Map<String, List<String>> payments = new LinkedHashMap<>();
    }

    private BuyRoutes() {
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static void register(Router r, MallState state) {
        Data d = new Data();

        // ---- cart: selection, removal, freight tips, store coupons

        // FreshApi.refreshShopCarSelect: the lines selected / unselected; answers the stores' carts.
        r.put("fresh/cart/select", call -> {
            String uuid = requireUuid(call);
            List<String> on = csv(call.param("selectedIds"));
            List<String> off = csv(call.param("unselectedIds"));
            for (Model.CartLine l : state.cart(uuid).lines) {
                if (on.contains(l.id)) {
                    l.selected = true;
                } else if (off.contains(l.id)) {
                    l.selected = false;
                }
            }
            JsonArray arr = new JsonArray();
            for (String id : FreshRoutes.storesInCart(state, uuid)) {
                arr.add(FreshRoutes.cartView(state, uuid, state.stores.get(id)));
            }
            return Reply.json(arr);
        });

        // FreshApi.shopCarRemove: a store's cart ("cart-<storeId>") emptied, or only its unavailable lines.
        r.delete("fresh/cart/{cartId}", call -> {
            String uuid = requireUuid(call);
            String storeId = call.pathParam("cartId").replaceFirst("^cart-", "");
            boolean onlyUnavailable = "1".equals(call.param("unavailable"));
            state.cart(uuid).lines.removeIf(l -> l.storeId.equals(storeId)
                    && (!onlyUnavailable || !FreshRoutes.available(state, l)));
            return Reply.ok();
        });

        // FreshApi.freightTips: what each store's selected lines lack for free delivery.
        r.get("fresh/freight-tips", call -> {
            String uuid = call.cartUuid();
            JsonArray arr = new JsonArray();
            for (String id : csv(call.param("dealerIds"))) {
                Model.Store s = state.stores.get(id);
                if (s == null || s.freeShippingBase == null || s.freeShippingBase.signum() <= 0) {
                    continue;
                }
                BigDecimal sum = BigDecimal.ZERO;
                for (Model.CartLine l : uuid == null ? new ArrayList<Model.CartLine>() : state.cart(uuid).lines) {
                    if (l.selected && l.storeId.equals(id) && FreshRoutes.available(state, l)) {
                        sum = sum.add(state.unitPrice(state.goods.get(l.goodsId), l.skuId).multiply(BigDecimal.valueOf(l.quantity)));
                    }
                }
                BigDecimal diff = s.freeShippingBase.subtract(sum);
                JsonObject o = new JsonObject();
                o.addProperty("dealerId", id);
                o.addProperty("shippingDiff", diff.signum() > 0 ? "再买" + Views.money(diff) + "元免配送费" : "已免配送费");
                arr.add(o);
            }
            return Reply.json(arr);
        });

        // FreshApi.dealerCoupon: the store's coupons, with whether the user has claimed each.
        // FreshApi.goodsCoupon (goods page): the same list, for the goods' store.
        Router.Handler storeCoupons = call -> {
            Model.Store s = call.pathParams.containsKey("dealerId") ? FreshRoutes.requireStore(state, call.pathParam("dealerId"))
                    : FreshRoutes.requireStore(state, FreshRoutes.requireGoods(state, call.pathParam("goodsId")).storeId);
            Model.User u = call.user();
            JsonArray arr = new JsonArray();
            for (Model.Coupon c : state.seed.coupons) {
                if (s.id.equals(c.storeId)) {
                    JsonObject o = coupon(state, c);
                    o.addProperty("claimed", u != null && claimed(d, u.id, c.id) != null);
                    arr.add(o);
                }
            }
            return Reply.json(arr);
        };
        r.get("fresh/dealers/{dealerId}/coupons", storeCoupons);
        r.get("fresh/listings/{goodsId}/coupons", storeCoupons);

        // FreshApi.receiveCoupon: one coupon of a kind per user.
        r.post("fresh/coupons/{couponId}/claim", call -> {
            Model.User u = call.requireUser();
            Model.Coupon c = null;
            for (Model.Coupon x : state.seed.coupons) {
                if (x.id.equals(call.pathParam("couponId"))) {
                    c = x;
                }
            }
            if (c == null) {
                throw ApiError.notFound("优惠券不存在");
            }
            if (claimed(d, u.id, c.id) != null) {
                throw ApiError.conflict("您已领取过该优惠券");
            }
            UserCoupon uc = new UserCoupon();
            uc.id = state.newId("uc");
            uc.userId = u.id;
            uc.coupon = c;
            d.coupons.add(uc);
            return Reply.ok();
        });

        // FreshApi.userCouponList: the user's coupons, unused first.
        r.get("fresh/coupons/mine", call -> {
            Model.User u = call.requireUser();
            JsonArray arr = new JsonArray();
            for (UserCoupon uc : d.coupons) {
                if (uc.userId.equals(u.id)) {
                    arr.add(userCoupon(state, uc));
                }
            }
            return page(call, arr);
        });

        // FreshApi.oftenDealerList: the stores of the user's orders, most orders first.
        r.get("fresh/dealers/often", call -> {
            Model.User u = call.requireUser();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Model.Order o : state.ordersOf(u.id)) {
                if (!"new".equals(o.status) && !"cancel".equals(o.status)) {
                    counts.merge(o.storeId, 1, Integer::sum);
                }
            }
            List<String> ids = new ArrayList<>(counts.keySet());
            ids.sort((a, b) -> counts.get(b) - counts.get(a));
            JsonArray arr = new JsonArray();
            for (String id : ids) {
                arr.add(FreshRoutes.store(state, state.stores.get(id)));
            }
            return page(call, arr);
        });

        // ---- orders

        // FreshApi.orderCreate: one order per store from the selected lines, which leave the cart.
        r.post("fresh/orders", call -> {
            Model.User u = call.requireUser();
            Model.Cart cart = state.cart(u.uuid);
            List<String> lineIds = csv(call.required("lineIds"));
            Map<String, List<Model.CartLine>> byStore = new LinkedHashMap<>();
            for (Model.CartLine l : cart.lines) {
                if (lineIds.contains(l.id)) {
                    if (!FreshRoutes.available(state, l)) {
                        throw ApiError.conflict(state.goods.get(l.goodsId).title + " 库存不足");
                    }
                    byStore.computeIfAbsent(l.storeId, k -> new ArrayList<>()).add(l);
                }
            }
            if (byStore.isEmpty()) {
                throw ApiError.unprocessable("请选择要结算的商品");
            }
            List<Model.Order> made = new ArrayList<>();
            for (Map.Entry<String, List<Model.CartLine>> e : byStore.entrySet()) {
                Model.Order o = newOrder(state, u, e.getKey(), "normal");
                for (Model.CartLine l : e.getValue()) {
                    addLine(state, o, l.goodsId, l.skuId, l.quantity);
                    cart.lines.remove(l);
                }
                made.add(o);
            }
            return Reply.json(group(state, d, made));
        });

        // FreshApi.orderCreateAlone: buy now, an order of one goods without the cart (409 when short).
        r.post("fresh/orders/buy-now", call -> {
            Model.User u = call.requireUser();
            Model.Goods g = FreshRoutes.requireGoods(state, call.required("listingId"));
            String skuId = call.param("sku");
            if (skuId != null && state.sku(g, skuId) == null) {
                throw ApiError.notFound("规格不存在");
            }
            int qty = call.intParam("quantity", 1);
            if (state.stock(g, skuId) < qty) {
                throw ApiError.conflict(g.title + " 库存不足");
            }
            Model.Order o = newOrder(state, u, g.storeId, "normal");
            addLine(state, o, g.id, skuId, qty);
            return Reply.json(group(state, d, list(o)));
        });

        // FreshApi.voucherOrderCreate: an order of one voucher goods (409 when short).
        r.post("fresh/vouchers/orders", call -> {
            Model.User u = call.requireUser();
            Model.Goods g = FreshRoutes.requireGoods(state, call.required("listingId"));
            if (!g.voucher) {
                throw ApiError.notFound("代金券不存在");
            }
            int qty = call.intParam("quantity", 1);
            checkStock(state, g, qty);
            Model.Order o = newOrder(state, u, g.storeId, "virtual");
            o.type = "virtual";
            addLine(state, o, g.id, null, qty);
            return Reply.json(group(state, d, list(o)));
        });

        // FreshApi.voucherOrderCountAdd / Sub: the new quantity of the one-line order.
        for (String op : new String[]{"add", "sub"}) {
            r.put("fresh/orders/{ids}/" + op, call -> {
                Model.Order o = orders(state, call, "new").get(0);
                int qty = call.intParam("quantity", 1);
                if (qty < 1) {
                    throw ApiError.unprocessable("数量不能少于1");
                }
                Model.OrderLine l = o.lines.get(0);
                Model.Goods g = state.goods.get(l.goodsId);
                checkStock(state, g, qty);
                if (g.limitPerPerson > 0 && qty > g.limitPerPerson) {
                    throw ApiError.conflict("每人限购" + g.limitPerPerson + "件");
                }
                l.quantity = qty;
                return Reply.json(group(state, d, list(o)));
            });
        }

        // FreshApi.orderChange: delivery/pickup, address, period, pickup way, contact, remark.
        r.put("fresh/orders/{id}/checkout", call -> {
            Model.User u = call.requireUser();
            Model.Order o = order(state, u, call.pathParam("id"), "new");
            if (call.params.containsKey("type")) {
                String type = call.required("type");
                Model.Store s = state.stores.get(o.storeId);
                if ("pickup".equals(type) && s.pickupTypes.isEmpty()) {
                    throw ApiError.unprocessable("该店铺不支持自提");
                }
                o.type = type;
            }
            if (call.params.containsKey("addressId")) {
                o.address = null;
                for (Model.Address a : u.addresses) {
                    if (a.id.equals(call.param("addressId"))) {
                        o.address = a;
                    }
                }
                if (o.address == null) {
                    throw ApiError.notFound("地址不存在");
                }
            }
            if (call.params.containsKey("pickupType")) {
                o.pickupType = call.param("pickupType");
            }
            if (call.param("contactName") != null) {
                o.contact = call.param("contactName") + " " + call.param("contactPhone", "");
            }
            if (call.params.containsKey("note")) {
                o.note = call.param("note");
            }
            if (call.param("day") != null) {
                o.deliveryTime = time(Long.parseLong(call.param("start"))) + "-" + time(Long.parseLong(call.param("end"))).substring(6);
            }
            List<Model.Order> all = call.param("orderIds") == null ? list(o) : orders(state, call.param("orderIds"), u, null);
            return Reply.json(group(state, d, all));
        });

        // FreshApi.orderDeliveryTimes: the next three days, two periods each.
        r.get("fresh/orders/{id}/times", call -> {
            order(state, call.requireUser(), call.pathParam("id"), "new");
            JsonArray arr = new JsonArray();
            long day = now() / 86400L * 86400L;
            for (int i = 1; i <= 3; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("date", String.valueOf(day + i * 86400L));
                JsonArray periods = new JsonArray();
                for (int h : new int[]{10, 14}) {
                    JsonObject p = new JsonObject();
                    p.addProperty("start", String.valueOf(day + i * 86400L + h * 3600L));
                    p.addProperty("end", String.valueOf(day + i * 86400L + (h + 4) * 3600L));
                    periods.add(p);
                }
                o.add("periods", periods);
                arr.add(o);
            }
            return Reply.json(arr);
        });

        // FreshApi.orderCouponList: per order, the user's unused coupons of its store it reaches.
        r.get("fresh/orders/{ids}/coupons", call -> {
            Model.User u = call.requireUser();
            JsonObject map = new JsonObject();
            for (Model.Order o : orders(state, call.pathParam("ids"), u, null)) {
                JsonArray arr = new JsonArray();
                for (UserCoupon uc : d.coupons) {
                    if (usable(state, uc, o)) {
                        arr.add(userCoupon(state, uc));
                    }
                }
                map.add(o.id, arr);
            }
            return Reply.json(map);
        });

        // FreshApi.orderCouponApply: the coupon (none: "") for the order; answers the order.
        r.put("fresh/orders/{id}/coupon", call -> {
            Model.User u = call.requireUser();
            Model.Order o = order(state, u, call.pathParam("id"), "new");
            String id = call.param("couponId");
            if (id == null) {
                o.userCouponId = null;
                return Reply.json(orderView(state, d, o));
            }
            for (UserCoupon uc : d.coupons) {
                if (uc.id.equals(id)) {
                    if (!usable(state, uc, o)) {
                        throw ApiError.unprocessable("未满足优惠券使用条件");
                    }
                    o.userCouponId = id;
                    return Reply.json(orderView(state, d, o));
                }
            }
            throw ApiError.notFound("优惠券不存在");
        });

        // FreshApi.orderCashList: cash coupons of the user (none are issued by this server).
        r.get("fresh/orders/cash", call -> {
            call.requireUser();
            return Reply.json(new JsonArray());
        });
        r.put("fresh/orders/{ids}/cash", call -> {
            throw ApiError.notFound("现金券不存在");
        });

        // FreshApi.orderCommanderApply: a group leader's code takes 5% off the goods.
        r.put("fresh/orders/{ids}/commander", call -> {
            Model.User u = call.requireUser();
            String code = call.required("code").trim();
            boolean known = false;
            for (Model.User x : state.users.values()) {
                known |= code.equalsIgnoreCase(x.commanderCode) && !x.id.equals(u.id);
            }
            if (!known) {
                throw ApiError.unprocessable("优惠码无效");
            }
            List<Model.Order> all = orders(state, call.pathParam("ids"), u, "new");
            for (Model.Order o : all) {
                o.commanderCode = code.toUpperCase();
            }
            return Reply.json(group(state, d, all));
        });
        r.delete("fresh/orders/{ids}/commander", call -> {
            List<Model.Order> all = orders(state, call.pathParam("ids"), call.requireUser(), "new");
            for (Model.Order o : all) {
                o.commanderCode = null;
            }
            return Reply.json(group(state, d, all));
        });

        // FreshApi.orderInvoiceChange: an invoice sent to the email, or none.
        r.put("fresh/orders/{ids}/invoice", call -> {
            List<Model.Order> all = orders(state, call.pathParam("ids"), call.requireUser(), "new");
            boolean need = "1".equals(call.param("invoiceNeed"));
            String email = call.param("invoiceEmail");
            if (need && (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
                throw ApiError.unprocessable("邮箱格式不正确");
            }
            for (Model.Order o : all) {
                o.invoiceNeed = need;
                o.invoiceEmail = need ? email : o.invoiceEmail;
            }
            return Reply.json(group(state, d, all));
        });

        // FreshApi.orderConfirm: the orders are placed; the goods are taken from stock (409 short).
        r.put("fresh/orders/{ids}/confirm", call -> {
            List<Model.Order> all = orders(state, call.pathParam("ids"), call.requireUser(), "new");
            for (Model.Order o : all) {
                if ("delivery".equals(o.type) && o.address == null) {
                    throw ApiError.unprocessable("请选择收货地址");
                }
                for (Model.OrderLine l : o.lines) {
                    Model.Goods g = state.goods.get(l.goodsId);
                    checkStock(state, g, l.quantity);
                }
            }
            for (Model.Order o : all) {
                for (Model.OrderLine l : o.lines) {
                    takeStock(state, state.goods.get(l.goodsId), l.skuId, l.quantity);
                }
                if (o.userCouponId != null) {
                    find(d.coupons, o.userCouponId).orderId = o.id;
                }
                if (call.param("remark") != null) {
                    o.note = call.param("remark");
                }
                setStatus(o, "placed");
            }
            return Reply.json(group(state, d, all));
        });

        // FreshApi.orderList: the user's orders by status ("" all), newest first.
        r.get("fresh/orders", call -> {
            Model.User u = call.requireUser();
            String status = call.param("status");
            JsonArray arr = new JsonArray();
            List<Model.Order> mine = state.ordersOf(u.id);
            for (int i = mine.size() - 1; i >= 0; i--) {
                Model.Order o = mine.get(i);
                if (!"new".equals(o.status) && (status == null || status.equals(o.status))) {
                    arr.add(orderView(state, d, o));
                }
            }
            return page(call, arr);
        });

        r.get("fresh/orders/{id}", call -> Reply.json(orderView(state, d,
                order(state, call.requireUser(), call.pathParam("id"), null))));

        // Newest first: the app styles the first row as the order's current step.
        r.get("fresh/orders/{id}/history", call -> {
            JsonArray arr = new JsonArray();
            List<String[]> history = order(state, call.requireUser(), call.pathParam("id"), null).history;
            for (int i = history.size() - 1; i >= 0; i--) {
                String[] h = history.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("status", statusWords(h[0]));
                o.addProperty("createAt", h[1]);
                arr.add(o);
            }
            return Reply.json(arr);
        });

        // FreshApi.orderCancel: an unpaid order; its stock and coupon come back.
        r.put("fresh/orders/{id}/cancel", call -> {
            Model.Order o = order(state, call.requireUser(), call.pathParam("id"), "placed");
            for (Model.OrderLine l : o.lines) {
                takeStock(state, state.goods.get(l.goodsId), l.skuId, -l.quantity);
            }
            for (UserCoupon uc : d.coupons) {
                if (o.id.equals(uc.orderId)) {
                    uc.orderId = null;
                }
            }
            setStatus(o, "cancel");
            return Reply.ok();
        });

        // FreshApi.orderReceived: a paid or shipped goods order arrived.
        r.put("fresh/orders/{id}/received", call -> {
            Model.Order o = order(state, call.requireUser(), call.pathParam("id"), null);
            if (!"paid".equals(o.status) && !"delivered".equals(o.status)) {
                throw ApiError.conflict("订单状态已变更");
            }
            setStatus(o, "done");
            return Reply.ok();
        });

        // FreshApi.voucherCode: the code of a paid voucher order.
        r.get("fresh/orders/{id}/voucher-code", call -> {
            Model.Order o = order(state, call.requireUser(), call.pathParam("id"), null);
            if (o.voucherCode == null) {
                throw ApiError.conflict("订单尚未支付");
            }
            JsonObject v = new JsonObject();
            v.addProperty("title", o.lines.get(0).title);
            v.addProperty("paidDate", String.valueOf(o.paidAt));
            v.addProperty("simpleCode", o.voucherCode);
            v.addProperty("qrCode", Views.img(state, "images/qr-" + o.voucherCode + ".png"));
            return Reply.json(v);
        });

        // ---- payment

        // FreshApi.orderPaymentMethod: the total of the placed orders and the methods.
        r.get("fresh/payments/methods", call -> {
            Model.User u = call.requireUser();
            List<Model.Order> all = orders(state, call.required("orderIds"), u, "placed");
            BigDecimal total = BigDecimal.ZERO;
            long deadline = Long.MAX_VALUE;
            for (Model.Order o : all) {
                total = total.add(price(state, d, o).total);
                deadline = Math.min(deadline, o.createdAt + PAY_SECONDS);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", Views.money(total));
            o.addProperty("deadline", String.valueOf(deadline));
            JsonArray methods = new JsonArray();
            String[][] list = {{"wallet", "钱包余额", "余额 " + Views.money(state.wallet.balance(u.id))},
                    {"stripe", "信用卡", "Visa / MasterCard"}, {"poli", "新西兰网银", "POLi"},
                    {"wechat", "微信支付", ""}, {"alipay", "支付宝", ""}, {"union", "银联", ""}};
            for (String[] m : list) {
                JsonObject x = new JsonObject();
                x.addProperty("method", m[0]);
                x.addProperty("name", m[1]);
                x.addProperty("description", m[2]);
                x.addProperty("surcharge", "0");
                x.addProperty("requireCreatePassword", "wallet".equals(m[0]) && !state.wallet.hasPayPassword(u.id));
                methods.add(x);
            }
            o.add("methods", methods);
            return Reply.json(o);
        });

        // FreshApi.orderPayment: the wallet pays at once; the billing services answer unpaid.
        r.post("fresh/payments", call -> {
            Model.User u = call.requireUser();
            List<Model.Order> all = orders(state, call.required("orderIds"), u, "placed");
            String method = call.required("method");
            String payId = state.newId("pay");
            d.payments.put(payId, new ArrayList<>(csv(call.param("orderIds"))));
            JsonObject o = new JsonObject();
            o.addProperty("id", payId);
            switch (method) {
                case "wallet":
                    BigDecimal total = BigDecimal.ZERO;
                    for (Model.Order x : all) {
                        if (x.createdAt + PAY_SECONDS < now()) {
                            throw ApiError.conflict("订单已超过支付时间");
                        }
                        total = total.add(price(state, d, x).total);
                    }
                    state.wallet.charge(u.id, call.param("password"), "order", "订单支付", total, call.param("orderIds"));
                    for (Model.Order x : all) {
                        x.payMethod = method;
                        x.paidAt = now();
                        if ("virtual".equals(x.orderType)) {
                            x.voucherCode = state.randomDigits(10);
                            setStatus(x, "unused");
                        } else {
                            setStatus(x, "paid");
                        }
                    }
                    break;
                case "stripe":
                    if (call.param("creditCardId") == null) {
                        // The client secret here is only the payment id with a fixed suffix, and
                        // the publishable key is a fixed string. Stripe, by contrast, issues each
                        // PaymentIntent's client secret itself and gives each account its own
                        // publishable key, so nothing here points at a real Stripe intent.
                        o.addProperty("clientSecret", payId + "_secret");
                        o.addProperty("publicKey", "pk_standin");
                    } else {
                        // Any saved card given here gets the same decline and the order stays
                        // placed, whichever card id is sent. Stripe would instead try to charge
                        // the card and answer with that attempt's own outcome.
                        o.addProperty("status", "requires_payment_method");
                        o.addProperty("error", "card_declined");
                    }
                    break;
                case "poli":
                    o.addProperty("success", false);
                    o.addProperty("errorMessage", "网银支付暂不可用");
                    break;
                case "wechat":
                case "alipay":
                    o.addProperty("code", 1);
                    o.addProperty("message", "payment service unavailable");
                    o.addProperty("messageCN", "支付服务暂不可用");
                    break;
                case "union":
                    break;
                default:
                    throw ApiError.badRequest("unknown method " + method);
            }
            return Reply.json(o);
        });

        // FreshApi.orderPaymentSucceed: the app says a payment app finished; only the billing
        // service could confirm it, so the orders stay as they are.
        r.put("fresh/payments/{id}/succeed", call -> {
            if (!d.payments.containsKey(call.pathParam("id"))) {
                throw ApiError.notFound("支付不存在");
            }
            return Reply.ok();
        });

        // ---- reviews

        // FreshApi.uploadingPic: a Base64 image; answers its name and URL.
        r.post("fresh/image", call -> {
            byte[] data = java.util.Base64.getMimeDecoder().decode(call.required("src"));
            if (data.length == 0) {
                throw ApiError.unprocessable("图片为空");
            }
            String name = state.keep("upload-" + state.newId("p") + ".png", data, MallState.imageType(data));
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("src", Views.img(state, name));
            return Reply.json(o);
        });

        // FreshApi.orderEvaluate: once per done order; the store's score and each goods' review.
        r.post("fresh/orders/{id}/comments", call -> {
            Model.User u = call.requireUser();
            Model.Order o = order(state, u, call.pathParam("id"), "done");
            if (o.commented) {
                throw ApiError.conflict("该订单已评价");
            }
            JsonObject body = call.jsonObject();
            d.comments.add(comment(state, o, null, body));
            if (body.has("comments")) {
                for (JsonElement e : body.getAsJsonArray("comments")) {
                    JsonObject c = e.getAsJsonObject();
                    d.comments.add(comment(state, o, c.get("listingId").getAsString(), c));
                }
            }
            o.commented = true;
            return Reply.ok();
        });

        r.get("fresh/orders/{id}/comments", call -> {
            Model.Order o = order(state, call.requireUser(), call.pathParam("id"), null);
            JsonObject v = new JsonObject();
            JsonArray goods = new JsonArray();
            for (Comment c : d.comments) {
                if (c.orderId.equals(o.id)) {
                    if (c.goodsId == null) {
                        v.addProperty("score", c.score);
                        v.addProperty("commentAt", String.valueOf(c.postAt));
                    } else {
                        goods.add(commentView(state, c));
                    }
                }
            }
            v.add("listingComments", goods);
            v.add("store", storeRef(state, o.storeId));
            return Reply.json(v);
        });

        r.delete("fresh/comments/{id}", call -> {
            Model.User u = call.requireUser();
            Comment c = null;
            for (Comment x : d.comments) {
                if (x.id.equals(call.pathParam("id")) && x.userId.equals(u.id)) {
                    c = x;
                }
            }
            if (c == null) {
                throw ApiError.notFound("评价不存在");
            }
            d.comments.remove(c);
            return Reply.ok();
        });

        // FreshApi.evaluateWaitList: done orders not yet reviewed.
        r.get("fresh/comments/wait", call -> {
            Model.User u = call.requireUser();
            JsonArray arr = new JsonArray();
            for (Model.Order o : state.ordersOf(u.id)) {
                if ("done".equals(o.status) && !o.commented) {
                    arr.add(orderView(state, d, o));
                }
            }
            return page(call, arr);
        });

        // FreshApi.evaluateAfterList: the user's store reviews, newest first.
        r.get("fresh/comments/mine", call -> {
            Model.User u = call.requireUser();
            JsonArray arr = new JsonArray();
            for (int i = d.comments.size() - 1; i >= 0; i--) {
                Comment c = d.comments.get(i);
                if (c.userId.equals(u.id) && c.goodsId == null) {
                    arr.add(commentView(state, c));
                }
            }
            return page(call, arr);
        });

        // ---- after-sale

        // The after-sales of the user's orders: the merchant's records (MerchantRoutes), in its order.
        r.get("fresh/after-sales", call -> {
            Model.User u = call.requireUser();
            JsonArray arr = new JsonArray();
            for (MerchantRoutes.AfterSale a : state.merchantRoutes.seed.afterSales) {
                Model.Order order = state.merchantRoutes.findOrder(a.orderId);
                if (order != null && order.userId.equals(u.id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.id);
                    o.addProperty("status", a.status);
                    o.addProperty("reason", a.reason);
                    o.addProperty("content", a.description);
                    o.add("saleOrder", orderView(state, d, order));
                    arr.add(o);
                }
            }
            return page(call, arr);
        });

        // ---- addresses

        r.post("fresh/addresses", call -> {
            Model.User u = call.requireUser();
            Model.Address a = new Model.Address();
            a.id = state.newId("a");
            fillAddress(u, a, call);
            u.addresses.add(a);
            return Reply.json(Views.address(a));
        });
        r.put("fresh/addresses/{id}", call -> {
            Model.User u = call.requireUser();
            Model.Address a = address(u, call.pathParam("id"));
            fillAddress(u, a, call);
            return Reply.json(Views.address(a));
        });
        r.delete("fresh/addresses/{id}", call -> {
            Model.User u = call.requireUser();
            u.addresses.remove(address(u, call.pathParam("id")));
            return Reply.ok();
        });

        // ---- vouchers

        // FreshApi.voucherList: the voucher goods (order "sold" or "price"; zone/category filters).
        r.get("fresh/vouchers", call -> {
            JsonArray arr = new JsonArray();
            for (Model.Goods g : state.goods.values()) {
                String zone = call.param("businessZone");
                String sub = call.param("subCategoryId");
                if (g.voucher && (sub == null || sub.equals(g.subCategoryId)) && (zone == null || zone.equals(g.storeId))) {
                    arr.add(voucher(state, g));
                }
            }
            return page(call, arr);
        });

        r.get("fresh/vouchers/dealers", call -> {
            JsonArray arr = new JsonArray();
            Map<String, Boolean> seen = new LinkedHashMap<>();
            for (Model.Goods g : state.goods.values()) {
                if (g.voucher && seen.put(g.storeId, true) == null) {
                    arr.add(FreshRoutes.store(state, state.stores.get(g.storeId)));
                }
            }
            return page(call, arr);
        });

        // FreshApi.voucherCategory: the categories that have voucher goods, with those sub-categories (cc).
        r.get("fresh/vouchers/categories", call -> {
            JsonArray arr = new JsonArray();
            for (Model.Category c : state.seed.categories) {
                JsonArray cc = new JsonArray();
                for (Model.Category sub : c.children) {
                    for (Model.Goods g : state.goods.values()) {
                        if (g.voucher && sub.id.equals(g.subCategoryId)) {
                            JsonObject s = new JsonObject();
                            s.addProperty("id", sub.id);
                            s.addProperty("name", sub.name);
                            s.addProperty("parentId", c.id);
                            cc.add(s);
                            break;
                        }
                    }
                }
                if (cc.size() > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.id);
                    o.addProperty("name", c.name);
                    o.add("cc", cc);
                    arr.add(o);
                }
            }
            return Reply.json(arr);
        });

        // FreshApi.businessZone: the areas of the stores selling vouchers (one per store here).
        r.get("fresh/business-zones", call -> {
            JsonArray arr = new JsonArray();
            for (Model.Store s : state.stores.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s.id);
                o.addProperty("name", s.address);
                arr.add(o);
            }
            return Reply.json(arr);
        });
    }

    // ---- helpers

    static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String x : s.split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }

    static <T> List<T> list(T x) {
        return new ArrayList<>(Arrays.asList(x));
    }

    private static String requireUuid(Call call) {
        String uuid = call.cartUuid();
        if (uuid == null) {
            throw ApiError.notFound("购物车不存在");
        }
        return uuid;
    }

    private static Reply page(Call call, JsonArray all) {
        int page = call.intParam("page", 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            out.add(all.get(i));
        }
        return Reply.list(out, all.size());
    }

    private static UserCoupon find(List<UserCoupon> list, String id) {
        for (UserCoupon uc : list) {
            if (uc.id.equals(id)) {
                return uc;
            }
        }
        return null;
    }

    private static UserCoupon claimed(Data d, String userId, String couponId) {
        for (UserCoupon uc : d.coupons) {
            if (uc.userId.equals(userId) && uc.coupon.id.equals(couponId)) {
                return uc;
            }
        }
        return null;
    }

    private static boolean usable(MallState state, UserCoupon uc, Model.Order o) {
        return uc.userId.equals(o.userId) && uc.orderId == null && uc.coupon.storeId.equals(o.storeId)
                && uc.coupon.expiry > now() && goodsTotal(o).compareTo(uc.coupon.base) >= 0;
    }

    static JsonObject coupon(MallState state, Model.Coupon c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("deduct", "减" + Views.money(c.deduct));
        o.addProperty("deductValue", Views.money(c.deduct));
        o.addProperty("base", Views.money(c.base));
        o.addProperty("useRule", c.useRule);
        o.addProperty("expiry", "有效期至 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.expiry * 1000L)));
        o.addProperty("dealerId", c.storeId);
        Model.Store s = state.stores.get(c.storeId);
        o.addProperty("dealerName", s == null ? null : s.name);
        if (s != null) {
            JsonObject dealer = new JsonObject();
            dealer.addProperty("name", s.name);
            dealer.addProperty("logo", Views.img(state, s.logo));
            o.add("dealer", dealer);
        }
        return o;
    }

    private static JsonObject userCoupon(MallState state, UserCoupon uc) {
        JsonObject o = coupon(state, uc.coupon);
        o.addProperty("id", uc.id);
        o.addProperty("claimed", true);
        o.addProperty("redeemed", uc.orderId != null);
        o.addProperty("expired", uc.coupon.expiry <= now());
        return o;
    }

    private static Model.Order newOrder(MallState state, Model.User u, String storeId, String orderType) {
        Model.Order o = new Model.Order();
        o.id = state.newId("o");
        o.ref = o.id;
        o.userId = u.id;
        o.storeId = storeId;
        o.orderType = orderType;
        o.createdAt = now();
        for (Model.Address a : u.addresses) {
            if (a.isDefault || o.address == null) {
                o.address = a;
            }
        }
        setStatus(o, "new");
        state.orders.add(o);
        return o;
    }

    /** Every status change, the buyer's and the merchant's, goes here so that the timeline records it. */
    static void setStatus(Model.Order o, String status) {
        o.status = status;
        o.history.add(new String[]{status, String.valueOf(now())});
    }

    /** A history entry's status code as the app names it (FreshOrderStatus), for its timeline row. */
    private static String statusWords(String status) {
        switch (status) {
            case "new": return "待提交";
            case "placed": return "待支付";
            case "paid": return "待发货";
            case "delivered": return "已发货";
            case "picking": return "配货中";
            case "cancel": return "已取消";
            case "done": return "已完成";
            case "unused": return "待使用";
            case "group_waiting": return "拼团中";
            default: return status;
        }
    }

    private static void addLine(MallState state, Model.Order o, String goodsId, String skuId, int quantity) {
        Model.Goods g = state.goods.get(goodsId);
        Model.OrderLine l = new Model.OrderLine();
        l.id = state.newId("ol");
        l.goodsId = goodsId;
        l.skuId = skuId;
        l.quantity = quantity;
        l.unit = state.unitPrice(g, skuId);
        l.list = state.listPrice(g, skuId);
        l.price = l.unit;
        l.title = g.title;
        o.lines.add(l);
    }

    private static void checkStock(MallState state, Model.Goods g, int quantity) {
        if (state.stock(g, null) < quantity) {
            throw ApiError.conflict(g.title + " 库存不足，仅剩" + Math.max(0, state.stock(g, null)) + "件");
        }
    }

    private static void takeStock(MallState state, Model.Goods g, String skuId, int quantity) {
        Model.Sku s = state.sku(g, skuId);
        if (s != null) {
            s.stock -= quantity;
        }
        g.stock -= quantity;
        g.sold += quantity;
    }

    /** An order of the user, optionally in a given status (409 otherwise). */
    private static Model.Order order(MallState state, Model.User u, String id, String status) {
        for (Model.Order o : state.orders) {
            if (o.id.equals(id) && o.userId.equals(u.id)) {
                if (status != null && !status.equals(o.status)) {
                    throw ApiError.conflict("订单状态已变更");
                }
                return o;
            }
        }
        throw ApiError.notFound("订单不存在");
    }

    private static List<Model.Order> orders(MallState state, String ids, Model.User u, String status) {
        List<Model.Order> out = new ArrayList<>();
        for (String id : csv(ids)) {
            out.add(order(state, u, id, status));
        }
        if (out.isEmpty()) {
            throw ApiError.badRequest("orderIds is required");
        }
        return out;
    }

    private static List<Model.Order> orders(MallState state, Call call, String status) {
        return orders(state, call.pathParam("ids"), call.requireUser(), status);
    }

    static BigDecimal goodsTotal(Model.Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Model.OrderLine l : o.lines) {
            sum = sum.add(l.unit.multiply(BigDecimal.valueOf(l.quantity)));
        }
        return sum;
    }

    /** The computed money of an order. */
    static final class Price {
        BigDecimal goods;
        BigDecimal saved = BigDecimal.ZERO;
        BigDecimal coupon = BigDecimal.ZERO;
        BigDecimal commander = BigDecimal.ZERO;
        BigDecimal shipping = BigDecimal.ZERO;
        BigDecimal total;
    }

    static Price price(MallState state, Data d, Model.Order o) {
        Price p = new Price();
        p.goods = goodsTotal(o);
        for (Model.OrderLine l : o.lines) {
            p.saved = p.saved.add(l.list.subtract(l.unit).max(BigDecimal.ZERO).multiply(BigDecimal.valueOf(l.quantity)));
        }
        if (o.userCouponId != null) {
            p.coupon = find(d.coupons, o.userCouponId).coupon.deduct;
        }
        if (o.commanderCode != null) {
            p.commander = p.goods.multiply(new BigDecimal("0.05")).setScale(2, RoundingMode.HALF_UP);
        }
        Model.Store s = state.stores.get(o.storeId);
        if ("delivery".equals(o.type) && (s.freeShippingBase.signum() <= 0 || p.goods.compareTo(s.freeShippingBase) < 0)) {
            p.shipping = s.defaultFreight;
        }
        p.saved = p.saved.add(p.coupon).add(p.commander);
        p.total = p.goods.subtract(p.coupon).subtract(p.commander).max(BigDecimal.ZERO).add(p.shipping);
        o.total = p.total;
        return p;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(seconds * 1000L));
    }

    /** FreshOrderBean. */
    static JsonObject orderView(MallState state, Data d, Model.Order o) {
        Price p = price(state, d, o);
        Model.Store s = state.stores.get(o.storeId);
        JsonObject v = new JsonObject();
        v.addProperty("id", o.id);
        v.addProperty("status", o.status);
        v.addProperty("orderType", o.orderType);
        v.add("store", FreshRoutes.store(state, s));
        JsonArray lines = new JsonArray();
        int count = 0;
        for (Model.OrderLine l : o.lines) {
            Model.CartLine c = new Model.CartLine();
            c.id = l.id;
            c.goodsId = l.goodsId;
            c.skuId = l.skuId;
            c.quantity = l.quantity;
            JsonObject line;
            if (l.goodsId == null) {
                // A line of no goods (a seeded voucher's) shows its own title and price.
                JsonObject product = new JsonObject();
                product.addProperty("title", l.title);
                product.addProperty("price", Views.money(l.unit));
                line = new JsonObject();
                line.addProperty("id", l.id);
                line.addProperty("quantity", String.valueOf(l.quantity));
                line.add("product", product);
            } else {
                line = FreshRoutes.line(state, c);
            }
            line.addProperty("subtotal", Views.money(l.unit.multiply(BigDecimal.valueOf(l.quantity))));
            line.addProperty("saved", Views.money(l.list.subtract(l.unit).max(BigDecimal.ZERO).multiply(BigDecimal.valueOf(l.quantity))));
            lines.add(line);
            count += l.quantity;
        }
        v.add("lines", lines);
        v.addProperty("quantity", String.valueOf(count));
        v.addProperty("total", Views.money(p.total));
        v.addProperty("saved", Views.money(p.saved));
        v.addProperty("totalDisplay", Views.money(p.total));
        v.addProperty("savedDisplay", Views.money(p.saved));
        v.addProperty("shipping", Views.money(p.shipping));
        v.addProperty("showLineProductOff", true);
        JsonArray coupons = new JsonArray();
        if (o.userCouponId != null) {
            coupons.add(userCoupon(state, find(d.coupons, o.userCouponId)));
        }
        v.add("coupons", coupons);
        v.addProperty("commanderCode", o.commanderCode);
        v.addProperty("commanderPrice", o.commanderCode == null ? null : "-" + Views.money(p.commander));
        v.addProperty("codeType", o.commanderCode == null ? null : "优惠码");
        v.addProperty("invoiceNeed", o.invoiceNeed);
        v.addProperty("invoiceEmail", o.invoiceEmail);
        v.addProperty("type", o.type);
        if (o.address != null) {
            v.addProperty("deliveryEstimateTime", o.address.consignee + " " + o.address.mobile + " " + o.address.address
                    + (o.deliveryTime == null ? "" : " · " + o.deliveryTime));
        }
        v.addProperty("pickupAddress", s.address);
        v.addProperty("pickupTime", "pickup".equals(o.type) ? o.deliveryTime : null);
        v.addProperty("pickupType", o.pickupType);
        v.addProperty("contact", o.contact);
        v.addProperty("note", o.note);
        return v;
    }

    /** FreshOrderGroupBean. */
    static JsonObject group(MallState state, Data d, List<Model.Order> orders) {
        JsonObject g = new JsonObject();
        JsonArray arr = new JsonArray();
        List<String> ids = new ArrayList<>();
        for (Model.Order o : orders) {
            arr.add(orderView(state, d, o));
            ids.add(o.id);
        }
        g.add("orders", arr);
        g.addProperty("orderIds", String.join(",", ids));
        g.addProperty("orderType", orders.get(0).orderType);
        return g;
    }

    private static JsonObject storeRef(MallState state, String storeId) {
        Model.Store s = state.stores.get(storeId);
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("logo", Views.img(state, s.logo));
        return o;
    }

    private static Comment comment(MallState state, Model.Order o, String goodsId, JsonObject body) {
        Comment c = new Comment();
        c.id = state.newId("cm");
        c.orderId = o.id;
        c.userId = o.userId;
        c.goodsId = goodsId;
        c.score = body.has("score") ? body.get("score").getAsString() : "5";
        c.content = body.has("content") ? body.get("content").getAsString() : "";
        c.anonymous = body.has("anonymous") && body.get("anonymous").getAsBoolean();
        if (body.has("images") && body.get("images").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("images")) {
                c.images.add(e.getAsString());
            }
        }
        c.postAt = now();
        return c;
    }

    /** FreshEvaluateBean. */
    private static JsonObject commentView(MallState state, Comment c) {
        Model.Order o = null;
        for (Model.Order x : state.orders) {
            if (x.id.equals(c.orderId)) {
                o = x;
            }
        }
        Model.User u = state.user(c.userId);
        JsonObject v = new JsonObject();
        v.addProperty("id", c.id);
        v.addProperty("content", c.content);
        v.addProperty("score", c.score);
        v.addProperty("likes", "0");
        JsonArray images = new JsonArray();
        for (String i : c.images) {
            images.add(Views.img(state, i));
        }
        v.add("images", images);
        v.addProperty("postAt", String.valueOf(c.postAt));
        JsonObject buyer = new JsonObject();
        buyer.addProperty("name", c.anonymous ? "匿名用户" : u.nickname);
        buyer.addProperty("avatar", c.anonymous ? null : Views.img(state, u.avatar));
        v.add("buyer", buyer);
        if (c.goodsId != null) {
            Model.Goods g = state.goods.get(c.goodsId);
            JsonObject listing = new JsonObject();
            listing.addProperty("id", g.id);
            listing.addProperty("title", g.title);
            listing.addProperty("cover", Views.img(state, g.cover));
            listing.addProperty("isVoucher", g.voucher);
            v.add("listing", listing);
        }
        v.add("store", storeRef(state, o.storeId));
        return v;
    }

    private static Model.Address address(Model.User u, String id) {
        for (Model.Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw ApiError.notFound("地址不存在");
    }

    private static void fillAddress(Model.User u, Model.Address a, Call call) {
        a.consignee = call.required("consignee");
        a.mobile = call.required("mobile");
        a.address = call.required("address");
        if (PHONE_DIGITS > MallState.digits(a.mobile).length()) {
            throw ApiError.unprocessable("手机号码格式不正确");
        }
        a.note = call.param("note");
        a.tag = call.param("tag");
        a.isDefault = "1".equals(call.param("isDefault")) || u.addresses.isEmpty()
                || (u.addresses.size() == 1 && u.addresses.contains(a));
        if (a.isDefault) {
            for (Model.Address x : u.addresses) {
                x.isDefault = x == a;
            }
        }
    }

    private static final int PHONE_DIGITS = 6;

    /** FreshGoodsBean of a voucher goods in lists. */
    private static JsonObject voucher(MallState state, Model.Goods g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("title", g.title);
        o.addProperty("subTitle", g.subTitle);
        o.addProperty("cover", Views.img(state, g.cover));
        o.addProperty("unit", g.unit);
        o.addProperty("currentPrice", Views.money(state.unitPrice(g, null)));
        o.addProperty("purePrice", Views.money(state.unitPrice(g, null)));
        o.addProperty("originalPrice", Views.money(state.listPrice(g, null)));
        o.addProperty("isVoucher", true);
        o.addProperty("goodsAddMaxCount", g.limitPerPerson > 0 ? Math.min(g.limitPerPerson, g.stock) : g.stock);
        o.add("storeInfo", FreshRoutes.store(state, state.stores.get(g.storeId)));
        return o;
    }
}
