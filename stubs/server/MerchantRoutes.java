/*
 * Stands in for the merchant API of the app's own backend (replacement server, see MallServer),
 * as the merchant module's repositories call it (business/*) plus the host's business-token:
 * merchant sessions and info, home reports computed from the orders of the merchant's stores,
 * withdrawals against the settled balance, orders with filters and paging, order actions,
 * vouchers and redeem codes, group buyings and after-sales. Records beyond Model.Order come from
 * the "business" key of seed.json and live in this class for the run.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MerchantRoutes {

    /** The "business" key of seed.json. */
    static class Seed {
        List<Visit> visits = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        List<Voucher> vouchers = new ArrayList<>();
        List<GroupBuying> groupBuyings = new ArrayList<>();
        List<AfterSale> afterSales = new ArrayList<>();
    }

    static class Visit {
        int day;
        int count;
    }

    static class Region {
        int id;
        String label;
        List<Region> districts = new ArrayList<>();
    }

    static class Voucher {
        int id, days;
        String storeId, title, brief, price, prevPrice, cover, rulesDesc;
        List<Code> codes = new ArrayList<>();
    }

    static class Code {
        String code, userId, orderId, usedAt;
    }

    static class GroupBuying {
        int id, saleTotal, startDay, endDay, status;
        String storeId, title, description, cover;
        double salePrice, listingPrice;
        List<String> orderIds = new ArrayList<>();
    }

    static class AfterSale {
        int id, day;
        String orderId, status, refundAmount, reason, description, approvalDate, doneDate, received;
        boolean needReturn;
    }

    static class Withdrawal {
        int id;
        long at;
        BigDecimal amount;
        String note, status = "pending", merchantId;
    }

    /** Order statuses that count as sales in the reports. */
    private static final Set<String> SOLD = new HashSet<>(Arrays.asList(
            "paid", "picking", "delivered", "done", "group_waiting", "unused", "expired"));

    private final MallState state;
    final Seed seed;
    private final Map<String, Model.Merchant> sessions = new HashMap<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<Picking> pickings = new ArrayList<>();
    int parcelCount;

    private MerchantRoutes(MallState state) {
        this.state = state;
        this.seed = state.seed.business != null ? state.seed.business : new Seed();
    }

    static void register(Router r, MallState state) {
        (state.merchantRoutes = new MerchantRoutes(state)).routes(r);
    }

    private void routes(Router r) {
        // UserApi.getBusinessUserToken: the logged-in business user's merchant session.
        r.post("business-token", call -> {
            Model.User u = call.requireUser();
            for (Model.Merchant m : state.seed.merchants) {
                if (u.id.equals(m.userId)) {
                    return Reply.of("token", newSession(m));
                }
            }
            throw ApiError.forbidden("不是商家账户");
        });
        r.post("business/token", call -> {
            String email = call.required("email");
            String password = call.required("password");
            for (Model.Merchant m : state.seed.merchants) {
                if (m.email.equalsIgnoreCase(email.trim()) && m.password.equals(password)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("success", true);
                    o.addProperty("token", newSession(m));
                    return Reply.json(o);
                }
            }
            throw ApiError.unprocessable("邮箱或密码错误");
        });
        r.get("business/info", call -> {
            Model.Merchant m = merchant(call);
            Model.User u = state.user(m.userId);
            JsonObject o = new JsonObject();
            o.addProperty("businessName", m.name);
            o.addProperty("avatar", u == null ? null : Views.img(state, u.avatar));
            JsonArray roles = new JsonArray();
            roles.add("ROLE_BUSINESS_GROCERIES");
            o.add("roles", roles);
            o.addProperty("token", call.token());
            return Reply.json(o);
        });
        r.get("business/payments/transactions/balance", call -> Reply.of("balance", Views.money(balance(merchant(call)))));
        r.get("business/dealers", call -> {
            JsonArray a = new JsonArray();
            for (String id : merchant(call).storeIds) {
                JsonObject o = new JsonObject();
                o.addProperty("id", storeNumber(id));
                o.addProperty("name", state.stores.get(id).name);
                a.add(o);
            }
            return Reply.json(a);
        });
        r.get("business/super/search/user", call -> {
            merchant(call);
            return Reply.json(new JsonArray());
        });
        Router.Handler accounts = call -> {
            Model.Merchant m = merchant(call);
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(MallState.digits(m.id)));
            o.addProperty("email", m.email);
            o.addProperty("business_type", 1);
            o.addProperty("avatar", "");
            o.addProperty("business_name", m.name);
            JsonArray a = new JsonArray();
            a.add(o);
            return Reply.json(a);
        };
        r.get("business/accounts", accounts);
        r.get("business/rider/accounts", accounts);

        // ---- home reports: the sold orders of the merchant's stores in the asked range
        r.get("business/dealers/stat", call -> {
            Model.Merchant m = merchant(call);
            long[] range = range(call);
            int views = 0;
            for (Visit v : seed.visits) {
                long at = dayStart(v.day);
                if (at >= range[0] && at < range[1]) {
                    views += v.count;
                }
            }
            Set<String> customers = new HashSet<>();
            Set<String> fresh = new HashSet<>();
            for (Model.Order o : sold(m, range)) {
                customers.add(o.userId);
                if (firstOrderOf(m, o.userId) == o) {
                    fresh.add(o.userId);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("viewCount", String.valueOf(views));
            o.addProperty("newCustomerCount", String.valueOf(fresh.size()));
            o.addProperty("customerCount", String.valueOf(customers.size()));
            return Reply.json(o);
        });
        r.get("business/orders/report/overview", call -> {
            List<Model.Order> list = sold(merchant(call), range(call));
            BigDecimal total = sum(list);
            JsonObject o = new JsonObject();
            o.addProperty("totalAmount", Views.money(total));
            o.addProperty("orderCount", String.valueOf(list.size()));
            o.addProperty("averageSalesValue", Views.money(avg(total, list.size())));
            return Reply.json(o);
        });
        r.get("business/statistics/listing", call -> {
            Model.Merchant m = merchant(call);
            int on = 0;
            int off = 0;
            int sold = 0;
            for (Model.Goods g : state.goods.values()) {
                if (m.storeIds.contains(g.storeId)) {
                    if (g.stock > 0) {
                        on++;
                    } else {
                        off++;
                    }
                    sold += g.sold;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("publishingNum", String.valueOf(on));
            o.addProperty("offlineNum", String.valueOf(off));
            o.addProperty("soldNum", String.valueOf(sold));
            return Reply.json(o);
        });
        r.get("business/cp-stat", call -> {
            List<Model.Order> list = sold(merchant(call), range(call));
            boolean byPayment = "payment".equals(call.param("dimension", "payment"));
            Map<String, List<Model.Order>> groups = new LinkedHashMap<>();
            for (Model.Order o : list) {
                String label = byPayment ? payText(o.payMethod) : districtLabel(o.district);
                groups.computeIfAbsent(label, k -> new ArrayList<>()).add(o);
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, List<Model.Order>> e : groups.entrySet()) {
                BigDecimal total = sum(e.getValue());
                JsonObject row = new JsonObject();
                row.addProperty("label", e.getKey());
                row.addProperty("totalOrders", String.valueOf(e.getValue().size()));
                row.addProperty("totalSales", Views.money(total));
                row.addProperty("avg", Views.money(avg(total, e.getValue().size())));
                rows.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("rows", rows);
            o.addProperty("totalOrders", String.valueOf(list.size()));
            o.addProperty("totalSales", Views.money(sum(list)));
            return Reply.json(o);
        });

        // ---- withdrawals
        r.post("business/payments/withdraws", call -> {
            Model.Merchant m = merchant(call);
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.required("amount").trim());
            } catch (NumberFormatException e) {
                throw ApiError.unprocessable("提现金额不正确");
            }
            if (amount.signum() <= 0) {
                throw ApiError.unprocessable("提现金额必须大于0");
            }
            if (amount.compareTo(balance(m)) > 0) {
                throw ApiError.unprocessable("提现金额超过可提现余额");
            }
            Withdrawal w = new Withdrawal();
            w.id = withdrawals.size() + 1;
            w.at = System.currentTimeMillis();
            w.amount = amount.setScale(2, RoundingMode.HALF_UP);
            w.note = call.param("note");
            w.merchantId = m.id;
            withdrawals.add(w);
            return Reply.of("id", w.id);
        });
        r.get("business/payments/withdraws", call -> {
            Model.Merchant m = merchant(call);
            List<JsonElement> list = new ArrayList<>();
            for (int i = withdrawals.size() - 1; i >= 0; i--) {
                Withdrawal w = withdrawals.get(i);
                if (w.merchantId.equals(m.id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(w.id));
                    o.addProperty("date", time(w.at));
                    o.addProperty("amount", Views.money(w.amount));
                    JsonObject applicant = new JsonObject();
                    applicant.addProperty("contactName", m.name);
                    o.add("applicant", applicant);
                    o.addProperty("status", w.status);
                    list.add(o);
                }
            }
            return page(call, list);
        });

        // ---- orders
        r.get("business/orders", call -> {
            Model.Merchant m = merchant(call);
            List<JsonElement> list = new ArrayList<>();
            for (Model.Order o : newestFirst(m)) {
                if (matches(call, o)) {
                    list.add(order(m, o));
                }
            }
            return page(call, list);
        });
        r.get("business/orders/{id}", call -> {
            Model.Merchant m = merchant(call);
            return Reply.json(order(m, order(m, call.pathParam("id"))));
        });
        r.post("business/orders/{id}/cancel", call -> {
            Model.Merchant m = merchant(call);
            Model.Order o = order(m, call.pathParam("id"));
            if (!Arrays.asList("paid", "picking", "delivered", "group_waiting", "unused").contains(o.status)) {
                throw ApiError.conflict("订单当前状态不能取消");
            }
            BuyRoutes.setStatus(o, "cancel");
            if ("wallet".equals(o.payMethod)) {
                state.wallet.credit(o.userId, "refund", "订单退款", o.total, o.ref);
            }
            return Reply.json(order(m, o));
        });
        r.post("business/orders/{id}/note", call -> {
            Model.Merchant m = merchant(call);
            Model.Order o = order(m, call.pathParam("id"));
            o.sellerNote = call.param("note", "");
            return Reply.json(order(m, o));
        });
        r.post("business/orders/{id}/delivery", call -> {
            Model.Merchant m = merchant(call);
            Model.Order o = order(m, call.pathParam("id"));
            step(o, "picking", "delivered", "订单尚未配货");
            return Reply.json(order(m, o));
        });
        r.post("business/orders/{id}/reset", call -> {
            Model.Merchant m = merchant(call);
            Model.Order o = order(m, call.pathParam("id"));
            if (!"picking".equals(o.status) && !"delivered".equals(o.status)) {
                throw ApiError.conflict("订单当前状态不能重置");
            }
            BuyRoutes.setStatus(o, "paid");
            for (Model.OrderLine l : o.lines) {
                l.deliveredQuantity = null;
            }
            return Reply.json(order(m, o));
        });
        r.post("business/orders/{id}/update-quantity", call -> {
            Model.Merchant m = merchant(call);
            Model.Order o = order(m, call.pathParam("id"));
            String lineId = call.required("lineId");
            int quantity = call.intParam("quantity", -1);
            for (Model.OrderLine l : o.lines) {
                if (l.id.equals(lineId)) {
                    if (quantity < 0 || quantity > l.quantity) {
                        throw ApiError.unprocessable("数量须在0到" + l.quantity + "之间");
                    }
                    l.deliveredQuantity = quantity;
                    return Reply.json(order(m, o));
                }
            }
            throw ApiError.notFound("没有这个商品");
        });
        // Picking paid orders moves them to "picking" and packs them into a new picking.
        r.post("business/pickings", call -> {
            Model.Merchant m = merchant(call);
            List<Model.Order> list = new ArrayList<>();
            for (String id : call.required("orderIds").split(",")) {
                Model.Order o = order(m, id.trim());
                if (!"paid".equals(o.status)) {
                    throw ApiError.conflict("订单" + o.ref + "不是待处理订单");
                }
                list.add(o);
            }
            for (Model.Order o : list) {
                BuyRoutes.setStatus(o, "picking");
            }
            return Reply.json(picking(m, newPicking(m, list, "true".equals(call.param("merge"))), null, null));
        });
        // ---- pickings (配货单): paid orders packed into parcels, one per order or merged by address
        r.get("business/pickings", call -> {
            Model.Merchant m = merchant(call);
            boolean deleted = "deleted".equals(call.param("cpStatus"));
            String keyword = call.param("keyword");
            List<JsonElement> list = new ArrayList<>();
            for (int i = pickings.size() - 1; i >= 0; i--) {
                Picking p = pickings.get(i);
                if (p.merchantId.equals(m.id) && p.deleted == deleted
                        && (call.param("status") == null || call.param("status").equals(p.status()))
                        && (keyword == null || contains(p.ref, keyword) || contains(p.alias, keyword))) {
                    list.add(picking(m, p, null, null));
                }
            }
            return page(call, list);
        });
        r.get("business/pickings/{id}", call -> {
            Model.Merchant m = merchant(call);
            return Reply.json(picking(m, picking(m, call.pathParam("id")), call.param("keyword"), call.param("status")));
        });
        r.post("business/pickings/rename", call -> {
            Picking p = picking(merchant(call), call.required("pickingId"));
            p.alias = call.param("alias");
            return Reply.ok();
        });
        r.post("business/pickings/cp-status", call -> {
            Model.Merchant m = merchant(call);
            for (String id : call.required("pickingIds").split(",")) {
                picking(m, id.trim()).deleted = "deleted".equals(call.param("cpStatus"));
            }
            return Reply.ok();
        });
        r.get("business/pickings-multiple/{ids}", call -> {
            Model.Merchant m = merchant(call);
            Picking all = new Picking();
            for (String id : call.pathParam("ids").split(",")) {
                Picking p = picking(m, id.trim());
                all.parcels.addAll(p.parcels);
                all.reserved.putAll(p.reserved);
            }
            all.ref = "";
            return Reply.json(picking(m, all, null, null));
        });
        r.post("business/pickings/reserve", call -> {
            Model.Merchant m = merchant(call);
            Picking p = picking(m, call.required("picking"));
            String product = call.required("product");
            int quantity = call.intParam("quantity", -1);
            int ordered = 0;
            for (Model.OrderLine l : lines(p.parcels)) {
                ordered += product.equals(MallState.digits(l.goodsId)) ? l.quantity : 0;
            }
            if (quantity < 0 || quantity > ordered) {
                throw ApiError.unprocessable("备货数量须在0到" + ordered + "之间");
            }
            p.reserved.put(product, quantity);
            return Reply.json(picking(m, p, null, null));
        });
        r.post("business/pickings/labels", call -> {
            Model.Merchant m = merchant(call);
            Picking p = picking(m, call.required("pickingId"));
            String initial = call.param("initial", "");
            int number = call.intParam("start", 1);
            for (String id : call.required("parcelIds").split(",")) {
                parcel(p, id.trim()).label = initial + (number++);
            }
            return Reply.json(picking(m, p, null, null));
        });
        r.post("business/pickings/cancel", call -> {
            Model.Merchant m = merchant(call);
            for (Picking p : pickings) {
                for (PickParcel parcel : new ArrayList<>(p.parcels)) {
                    if (p.merchantId.equals(m.id) && String.valueOf(parcel.id).equals(call.required("parcelId"))) {
                        for (String orderId : parcel.orderIds) {
                            BuyRoutes.setStatus(findOrder(orderId), "paid");
                        }
                        p.parcels.remove(parcel);
                        return Reply.ok();
                    }
                }
            }
            throw ApiError.notFound("没有这个包裹");
        });

        // ---- districts
        r.get("business/location/regions", call -> {
            JsonArray a = new JsonArray();
            for (Region region : seed.regions) {
                a.add(area(region.id, region.label));
            }
            return Reply.json(a);
        });
        r.get("business/location/region/{id}/districts", call -> {
            JsonArray a = new JsonArray();
            for (Region region : seed.regions) {
                if (String.valueOf(region.id).equals(call.pathParam("id"))) {
                    for (Region d : region.districts) {
                        a.add(area(d.id, d.label));
                    }
                }
            }
            return Reply.json(a);
        });

        // ---- vouchers
        r.get("business/virtual/voucher", call -> {
            Model.Merchant m = merchant(call);
            List<JsonElement> list = new ArrayList<>();
            for (Voucher v : seed.vouchers) {
                if (m.storeIds.contains(v.storeId)) {
                    list.add(voucher(v, false));
                }
            }
            return page(call, list);
        });
        r.get("business/virtual/voucher/{id}", call -> Reply.json(voucher(voucher(merchant(call), call.pathParam("id")), true)));
        Router.Handler redeem = call -> {
            Model.Merchant m = merchant(call);
            String code = call.required("code").trim();
            for (Voucher v : seed.vouchers) {
                for (Code c : v.codes) {
                    if (m.storeIds.contains(v.storeId) && c.code.equals(code) && c.usedAt == null && !expired(v)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", v.id);
                        o.addProperty("code", c.code);
                        o.addProperty("ref", c.code);
                        o.addProperty("title", v.title);
                        o.addProperty("brief", v.brief);
                        o.addProperty("store", state.stores.get(v.storeId).name);
                        o.addProperty("periodStart", periodStart(v));
                        o.addProperty("periodEnd", periodStart(v) + v.days * 86400L);
                        o.addProperty("rulesDesc", v.rulesDesc);
                        return Reply.json(o);
                    }
                }
            }
            throw ApiError.badRequest("无效的券码");
        };
        r.post("business/virtual/redeem-code", redeem);
        r.post("business/virtual/redeem-qrcode", redeem);
        r.post("business/virtual/redeem-confirm/{id}", call -> {
            Voucher v = voucher(merchant(call), call.pathParam("id"));
            String code = call.required("code").trim();
            for (Code c : v.codes) {
                if (c.code.equals(code)) {
                    if (c.usedAt != null || expired(v)) {
                        throw ApiError.badRequest("无效的券码");
                    }
                    c.usedAt = time(System.currentTimeMillis());
                    Model.Order o = findOrder(c.orderId);
                    if (o != null && "unused".equals(o.status) && unusedCodes(c.orderId) == 0) {
                        BuyRoutes.setStatus(o, "done");
                    }
                    return Reply.ok();
                }
            }
            throw ApiError.badRequest("无效的券码");
        });

        // ---- group buyings
        r.get("business/groupbuyings", call -> {
            Model.Merchant m = merchant(call);
            int status = call.intParam("status", 0);
            List<JsonElement> list = new ArrayList<>();
            for (GroupBuying g : seed.groupBuyings) {
                if (m.storeIds.contains(g.storeId) && (status == 0 || g.status == status)) {
                    list.add(groupBuying(m, g, false));
                }
            }
            return page(call, list);
        });
        r.get("business/groupbuyings/{id}", call -> {
            Model.Merchant m = merchant(call);
            for (GroupBuying g : seed.groupBuyings) {
                if (m.storeIds.contains(g.storeId) && String.valueOf(g.id).equals(call.pathParam("id"))) {
                    return Reply.json(groupBuying(m, g, true));
                }
            }
            throw ApiError.notFound("没有这个团购");
        });

        // ---- after-sales
        r.get("business/after-sales-services", call -> {
            Model.Merchant m = merchant(call);
            String status = call.param("status");
            List<JsonElement> list = new ArrayList<>();
            for (AfterSale a : seed.afterSales) {
                Model.Order o = findOrder(a.orderId);
                if (o != null && m.storeIds.contains(o.storeId) && (status == null || status.equals(a.status))) {
                    list.add(afterSale(m, a, false));
                }
            }
            return page(call, list);
        });
        r.get("business/after-sales-services/{id}", call -> {
            Model.Merchant m = merchant(call);
            return Reply.json(afterSale(m, afterSale(m, call.pathParam("id")), true));
        });
        r.post("business/after-sales-services/{id}/approve", call -> {
            Model.Merchant m = merchant(call);
            AfterSale a = afterSale(m, call.pathParam("id"));
            if (!"pending".equals(a.status)) {
                throw ApiError.conflict("售后单不是待审核状态");
            }
            a.needReturn = "1".equals(call.param("needReturn"));
            a.status = "approved";
            a.approvalDate = time(System.currentTimeMillis());
            return Reply.json(afterSale(m, a, false));
        });
        r.post("business/after-sales-services/{id}/reject", call -> {
            Model.Merchant m = merchant(call);
            AfterSale a = afterSale(m, call.pathParam("id"));
            if (!"pending".equals(a.status)) {
                throw ApiError.conflict("售后单不是待审核状态");
            }
            a.status = "rejected";
            a.doneDate = time(System.currentTimeMillis());
            return Reply.json(afterSale(m, a, false));
        });
        r.post("business/after-sales-services/{id}/received", call -> {
            Model.Merchant m = merchant(call);
            AfterSale a = afterSale(m, call.pathParam("id"));
            if (!"approved".equals(a.status) || !a.needReturn) {
                throw ApiError.conflict("售后单无需退货");
            }
            a.received = time(System.currentTimeMillis());
            return Reply.json(afterSale(m, a, false));
        });
        r.post("business/after-sales-services/{id}/complete", call -> {
            Model.Merchant m = merchant(call);
            AfterSale a = afterSale(m, call.pathParam("id"));
            if (!"approved".equals(a.status) || (a.needReturn && a.received == null)) {
                throw ApiError.conflict("售后单尚不能退款");
            }
            a.status = "done";
            a.doneDate = time(System.currentTimeMillis());
            Model.Order o = findOrder(a.orderId);
            if ("wallet".equals(o.payMethod)) {
                state.wallet.credit(o.userId, "refund", "售后退款", new BigDecimal(a.refundAmount), o.ref);
            }
            return Reply.json(afterSale(m, a, false));
        });
    }

    // ---- pickings

    static class Picking {
        int id;
        long at;
        String ref, alias, merchantId;
        boolean deleted;
        List<PickParcel> parcels = new ArrayList<>();
        /** Product number -> quantity set aside for this picking. */
        Map<String, Integer> reserved = new HashMap<>();

        String status() {
            for (PickParcel p : parcels) {
                if (!"delivered".equals(p.status)) {
                    return "draft";
                }
            }
            return parcels.isEmpty() ? "draft" : "done";
        }
    }

    static class PickParcel {
        int id;
        long at;
        String ref, status = "draft", label, note, deliveryNote;
        List<String> orderIds = new ArrayList<>();
        /** The address set by hand (MerchantPickRoutes), else the first order's. */
        JsonObject address;
    }

    Picking picking(Model.Merchant m, String id) {
        for (Picking p : pickings) {
            if (p.merchantId.equals(m.id) && String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        throw ApiError.notFound("没有这个配货单");
    }

    private PickParcel parcel(Picking p, String id) {
        for (PickParcel parcel : p.parcels) {
            if (String.valueOf(parcel.id).equals(id)) {
                return parcel;
            }
        }
        throw ApiError.notFound("没有这个包裹");
    }

    private List<Model.OrderLine> lines(List<PickParcel> parcels) {
        List<Model.OrderLine> lines = new ArrayList<>();
        for (PickParcel parcel : parcels) {
            for (String id : parcel.orderIds) {
                lines.addAll(findOrder(id).lines);
            }
        }
        return lines;
    }

    /** Packs the orders into a new picking: one parcel per order, or per consignee and address when merged. */
    private Picking newPicking(Model.Merchant m, List<Model.Order> orders, boolean merge) {
        Picking p = new Picking();
        p.id = pickings.size() + 1;
        p.at = System.currentTimeMillis();
        p.ref = "PK" + (1000 + p.id);
        p.merchantId = m.id;
        Map<String, PickParcel> byAddress = new LinkedHashMap<>();
        for (Model.Order o : orders) {
            String key = merge ? o.consignee + "|" + o.deliveryAddress : o.id;
            PickParcel parcel = byAddress.get(key);
            if (parcel == null) {
                parcel = new PickParcel();
                parcel.id = ++parcelCount;
                parcel.at = p.at;
                parcel.ref = "PC" + (1000 + parcel.id);
                // Labelled by its number in the picking until the merchant labels it (pickings/labels).
                parcel.label = String.valueOf(p.parcels.size() + 1);
                byAddress.put(key, parcel);
                p.parcels.add(parcel);
            }
            parcel.orderIds.add(o.id);
        }
        pickings.add(p);
        return p;
    }

    JsonObject operator(Model.Merchant m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(MallState.digits(m.id)));
        o.addProperty("nickname", m.name);
        o.addProperty("contactName", m.name);
        return o;
    }

    /** GoodsStat of the lines, added up per product; reserved as set for the picking. */
    JsonArray products(List<Model.OrderLine> lines, Map<String, Integer> reserved) {
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        for (Model.OrderLine l : lines) {
            String key = MallState.digits(l.goodsId == null ? l.id : l.goodsId);
            JsonObject s = byProduct.get(key);
            if (s == null) {
                s = new JsonObject();
                Model.Goods g = l.goodsId == null ? null : state.goods.get(l.goodsId);
                s.addProperty("id", Integer.parseInt(key));
                s.addProperty("listNo", l.goodsId == null ? l.id : l.goodsId);
                s.addProperty("title", l.title);
                s.addProperty("sku", l.skuContent);
                s.addProperty("price", l.price);
                s.addProperty("cover", g == null ? null : Views.img(state, g.cover));
                s.addProperty("quantity", 0);
                s.addProperty("deliveredQuantity", 0);
                s.addProperty("packedQuantity", 0);
                s.addProperty("subtotal", 0.0);
                if (reserved != null && reserved.containsKey(key)) {
                    s.addProperty("reserved", reserved.get(key));
                }
                byProduct.put(key, s);
            }
            int delivered = l.deliveredQuantity == null ? l.quantity : l.deliveredQuantity;
            s.addProperty("quantity", s.get("quantity").getAsInt() + l.quantity);
            s.addProperty("deliveredQuantity", s.get("deliveredQuantity").getAsInt() + delivered);
            s.addProperty("packedQuantity", s.get("packedQuantity").getAsInt() + delivered);
            s.addProperty("subtotal", s.get("subtotal").getAsDouble() + l.price.doubleValue() * l.quantity);
        }
        JsonArray a = new JsonArray();
        byProduct.values().forEach(a::add);
        return a;
    }

    /** PickDetail (also the PickOrder of the list); parcels filtered by keyword and status. */
    JsonObject picking(Model.Merchant m, Picking p, String keyword, String status) {
        JsonObject j = new JsonObject();
        j.addProperty("id", p.id);
        j.addProperty("ref", p.ref);
        j.addProperty("alias", p.alias);
        j.addProperty("status", p.status());
        j.addProperty("createTime", time(p.at));
        j.add("operator", operator(m));
        JsonArray parcels = new JsonArray();
        JsonArray orders = new JsonArray();
        int delivered = 0;
        Map<String, Integer> left = new HashMap<>(p.reserved);
        for (PickParcel parcel : p.parcels) {
            delivered += "delivered".equals(parcel.status) ? 1 : 0;
            Model.Order first = findOrder(parcel.orderIds.get(0));
            List<Model.OrderLine> lines = new ArrayList<>();
            for (String id : parcel.orderIds) {
                Model.Order o = findOrder(id);
                lines.addAll(o.lines);
                JsonObject order = new JsonObject();
                order.addProperty("id", Integer.parseInt(o.id));
                order.addProperty("ref", o.ref);
                order.addProperty("placedDate", time(o.createdAt * 1000L));
                order.addProperty("paymentMethod", o.payMethod);
                order.addProperty("total", Views.money(o.total));
                order.addProperty("shipping", Views.money(o.shipping));
                order.addProperty("type", o.type);
                order.addProperty("status", o.status);
                order.addProperty("note", o.buyerNote);
                order.addProperty("couponSaved", 0);
                int quantity = 0;
                for (Model.OrderLine l : o.lines) {
                    quantity += l.quantity;
                }
                order.addProperty("quantity", quantity);
                order.addProperty("deliveredQuantity", quantity);
                order.add("lines", products(o.lines, null));
                // lines not covered by the quantity reserved for their product
                List<Model.OrderLine> short_ = new ArrayList<>();
                for (Model.OrderLine l : o.lines) {
                    String key = MallState.digits(l.goodsId == null ? l.id : l.goodsId);
                    Integer r = left.get(key);
                    if (r != null) {
                        if (r < l.quantity) {
                            short_.add(l);
                        }
                        left.put(key, Math.max(0, r - l.quantity));
                    }
                }
                order.add("insufficientLines", products(short_, null));
                orders.add(order);
            }
            if ((status == null || status.equals(parcel.status))
                    && (keyword == null || contains(parcel.ref, keyword) || contains(parcel.label, keyword)
                    || contains(first.consignee, keyword) || contains(first.deliveryAddress, keyword))) {
                JsonObject pj = new JsonObject();
                pj.addProperty("id", parcel.id);
                pj.addProperty("ref", parcel.ref);
                pj.addProperty("status", parcel.status);
                pj.addProperty("label", parcel.label);
                pj.addProperty("orderCount", parcel.orderIds.size());
                pj.addProperty("productCount", products(lines, null).size());
                JsonObject address = new JsonObject();
                address.addProperty("consignee", first.consignee);
                address.addProperty("phone", first.mobile);
                address.addProperty("address", first.deliveryAddress);
                if (first.lat != 0 || first.lng != 0) {
                    address.addProperty("lat", first.lat);
                    address.addProperty("lng", first.lng);
                }
                pj.add("address", parcel.address != null ? parcel.address : address);
                pj.addProperty("note", parcel.note);
                pj.addProperty("deliveryNote", parcel.deliveryNote);
                pj.addProperty("createTime", time(parcel.at));
                parcels.add(pj);
            }
        }
        JsonArray products = products(lines(p.parcels), p.reserved);
        j.add("parcels", parcels);
        j.add("orders", orders);
        j.add("products", products);
        j.addProperty("parcelCount", p.parcels.size());
        j.addProperty("deliveredParcelCount", delivered);
        j.addProperty("orderCount", orders.size());
        j.addProperty("productCount", products.size());
        return j;
    }

    // ---- sessions

    private String newSession(Model.Merchant m) {
        String token = state.randomToken();
        sessions.put(token, m);
        return token;
    }

    Model.Merchant merchant(Call call) {
        Model.Merchant m = sessions.get(call.token());
        if (m == null) {
            throw ApiError.unauthorized("请先登录商家账户");
        }
        return m;
    }

    // ---- orders

    private List<Model.Order> newestFirst(Model.Merchant m) {
        List<Model.Order> list = new ArrayList<>();
        for (Model.Order o : state.orders) {
            if (m.storeIds.contains(o.storeId)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        return list;
    }

    Model.Order findOrder(String id) {
        for (Model.Order o : state.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private Model.Order order(Model.Merchant m, String id) {
        Model.Order o = findOrder(id);
        if (o == null || !m.storeIds.contains(o.storeId)) {
            throw ApiError.notFound("没有这个订单");
        }
        return o;
    }

    private static void step(Model.Order o, String from, String to, String refusal) {
        if (!from.equals(o.status)) {
            throw ApiError.conflict(refusal);
        }
        BuyRoutes.setStatus(o, to);
    }

    private Model.Order firstOrderOf(Model.Merchant m, String userId) {
        Model.Order first = null;
        for (Model.Order o : state.orders) {
            if (m.storeIds.contains(o.storeId) && o.userId.equals(userId) && SOLD.contains(o.status)
                    && (first == null || o.createdAt < first.createdAt)) {
                first = o;
            }
        }
        return first;
    }

    /** The list filters of OrderViewModel.getSearchParams. */
    private boolean matches(Call call, Model.Order o) {
        String status = call.param("status");
        if (status != null) {
            boolean ok = status.equals(o.status)
                    || ("rejected".equals(status) && "cancel".equals(o.status))
                    || ("unenforced".equals(status) && o.status.startsWith("group_"));
            if (!ok) {
                return false;
            }
        }
        if (call.param("orderType") != null && !call.param("orderType").equals(o.orderType)) {
            return false;
        }
        if (call.param("type") != null && !call.param("type").equals(o.type)) {
            return false;
        }
        if (call.param("payment") != null && !call.param("payment").equals(o.payMethod)) {
            return false;
        }
        if (call.param("dealer") != null && !call.param("dealer").equals(String.valueOf(storeNumber(o.storeId)))) {
            return false;
        }
        if (call.param("district") != null && !Arrays.asList(call.param("district").split(",")).contains(o.district)) {
            return false;
        }
        String keyword = call.param("keyword");
        if (keyword != null && !(contains(o.ref, keyword) || contains(o.consignee, keyword)
                || contains(o.mobile, keyword) || contains(o.deliveryAddress, keyword))) {
            return false;
        }
        String product = call.param("product");
        if (product != null) {
            boolean any = false;
            for (Model.OrderLine l : o.lines) {
                any |= contains(l.title, product);
            }
            if (!any) {
                return false;
            }
        }
        if (call.param("dateStart") != null && call.param("dateEnd") != null) {
            long[] range = dates(call.param("dateStart"), call.param("dateEnd"));
            return o.createdAt >= range[0] && o.createdAt < range[1];
        }
        return true;
    }

    private static boolean contains(String s, String part) {
        return s != null && s.toLowerCase().contains(part.trim().toLowerCase());
    }

    /** MerchantFreshOrderBean. */
    private JsonObject order(Model.Merchant m, Model.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("ref", o.ref);
        j.addProperty("status", o.status);
        j.addProperty("type", o.type);
        JsonArray lines = new JsonArray();
        int quantity = 0;
        for (Model.OrderLine l : o.lines) {
            JsonObject line = new JsonObject();
            line.addProperty("id", l.id);
            Model.Goods g = l.goodsId == null ? null : state.goods.get(l.goodsId);
            line.addProperty("cover", g == null ? null : Views.img(state, g.cover));
            line.addProperty("title", l.title);
            line.addProperty("skuContent", l.skuContent);
            line.addProperty("price", Views.money(l.price));
            line.addProperty("quantity", String.valueOf(l.quantity));
            line.addProperty("deliveredQuantity", String.valueOf(l.deliveredQuantity == null ? l.quantity : l.deliveredQuantity));
            line.addProperty("subtotal", Views.money(l.price.multiply(BigDecimal.valueOf(l.quantity))));
            lines.add(line);
            quantity += l.quantity;
        }
        j.add("lines", lines);
        j.addProperty("quantity", String.valueOf(quantity));
        j.addProperty("shipping", Views.money(o.shipping));
        j.addProperty("total", Views.money(o.total));
        j.addProperty("paidTime", time(o.createdAt * 1000L));
        j.addProperty("orderTime", time(o.createdAt * 1000L));
        j.addProperty("payMethodText", payText(o.payMethod));
        j.addProperty("buyerNote", o.buyerNote);
        j.addProperty("sellerNote", o.sellerNote);
        j.addProperty("consignee", o.consignee);
        j.addProperty("mobile", o.mobile);
        j.addProperty("deliveryAddress", o.deliveryAddress);
        if ("pickup".equals(o.type)) {
            j.addProperty("pickupTime", time(o.createdAt * 1000L + 86400000L));
        } else {
            j.addProperty("estimateDeliveryTime", time(o.createdAt * 1000L + 86400000L));
        }
        j.addProperty("copyText", o.consignee + " " + o.mobile + " " + (o.deliveryAddress == null ? "" : o.deliveryAddress));
        if (o.lat != 0 || o.lng != 0) {
            j.addProperty("lat", String.valueOf(o.lat));
            j.addProperty("lng", String.valueOf(o.lng));
        }
        j.addProperty("isFirstOrder", firstOrderOf(m, o.userId) == o);
        return j;
    }

    // ---- reports

    private List<Model.Order> sold(Model.Merchant m, long[] range) {
        List<Model.Order> list = new ArrayList<>();
        for (Model.Order o : newestFirst(m)) {
            if (SOLD.contains(o.status) && o.createdAt >= range[0] && o.createdAt < range[1]) {
                list.add(o);
            }
        }
        return list;
    }

    private static BigDecimal sum(List<Model.Order> list) {
        BigDecimal total = BigDecimal.ZERO;
        for (Model.Order o : list) {
            total = total.add(o.total);
        }
        return total;
    }

    private static BigDecimal avg(BigDecimal total, int count) {
        return count == 0 ? BigDecimal.ZERO : total.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP);
    }

    /** Seconds [from, to) of dateRange (today, yesterday, last7days, last30days) or dateStart..dateEnd. */
    private static long[] range(Call call) {
        if (call.param("dateStart") != null && call.param("dateEnd") != null) {
            return dates(call.param("dateStart"), call.param("dateEnd"));
        }
        String r = call.param("dateRange", "last30days");
        long tomorrow = dayStart(-1);
        switch (r) {
            case "today":
                return new long[]{dayStart(0), tomorrow};
            case "yesterday":
                return new long[]{dayStart(1), dayStart(0)};
            case "last7days":
                return new long[]{dayStart(6), tomorrow};
            default:
                return new long[]{dayStart(29), tomorrow};
        }
    }

    private static long[] dates(String start, String end) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate from = LocalDate.parse(start.trim().substring(0, 10));
        LocalDate to = LocalDate.parse(end.trim().substring(0, 10)).plusDays(1);
        return new long[]{from.atStartOfDay(zone).toEpochSecond(), to.atStartOfDay(zone).toEpochSecond()};
    }

    /** Epoch seconds of the start of the day n days ago (-1 = tomorrow). */
    private static long dayStart(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static String payText(String payMethod) {
        Map<String, String> names = new HashMap<>();
        names.put("alipay", "支付宝");
        names.put("wechat", "微信");
        names.put("poli", "POLI");
        names.put("credit_card", "信用卡");
        names.put("wallet", "钱包");
        String name = names.get(payMethod);
        return name == null ? "其他" : name;
    }

    private String districtLabel(String id) {
        for (Region region : seed.regions) {
            for (Region d : region.districts) {
                if (String.valueOf(d.id).equals(id)) {
                    return d.label;
                }
            }
        }
        return "其他";
    }

    private static int storeNumber(String storeId) {
        return Integer.parseInt(MallState.digits(storeId));
    }

    /** Income of done orders less the withdrawals not rejected. */
    private BigDecimal balance(Model.Merchant m) {
        BigDecimal b = BigDecimal.ZERO;
        for (Model.Order o : newestFirst(m)) {
            if ("done".equals(o.status)) {
                b = b.add(o.total);
            }
        }
        for (Withdrawal w : withdrawals) {
            if (w.merchantId.equals(m.id) && !"rejected".equals(w.status)) {
                b = b.subtract(w.amount);
            }
        }
        return b;
    }

    // ---- vouchers, group buyings, after-sales

    private Voucher voucher(Model.Merchant m, String id) {
        for (Voucher v : seed.vouchers) {
            if (m.storeIds.contains(v.storeId) && String.valueOf(v.id).equals(id)) {
                return v;
            }
        }
        throw ApiError.notFound("没有这个代金券");
    }

    private long periodStart(Voucher v) {
        return dayStart(0) - 86400L * 5;
    }

    private boolean expired(Voucher v) {
        return System.currentTimeMillis() / 1000L > periodStart(v) + v.days * 86400L;
    }

    private int unusedCodes(String orderId) {
        int n = 0;
        for (Voucher v : seed.vouchers) {
            for (Code c : v.codes) {
                if (orderId.equals(c.orderId) && c.usedAt == null) {
                    n++;
                }
            }
        }
        return n;
    }

    private JsonObject voucher(Voucher v, boolean detail) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("title", v.title);
        o.addProperty("brief", v.brief);
        o.addProperty("price", v.price);
        o.addProperty("prevPrice", v.prevPrice);
        o.addProperty("cover", Views.img(state, v.cover));
        o.addProperty("periodStart", periodStart(v));
        o.addProperty("periodEnd", periodStart(v) + v.days * 86400L);
        o.addProperty("soldNum", v.codes.size());
        JsonArray used = new JsonArray();
        for (Code c : v.codes) {
            if (c.usedAt != null) {
                Model.User u = state.user(c.userId);
                JsonObject rec = new JsonObject();
                rec.addProperty("userId", Integer.parseInt(c.userId));
                rec.addProperty("avatar", u == null ? null : Views.img(state, u.avatar));
                rec.addProperty("simpleCode", c.code);
                rec.addProperty("usedAt", c.usedAt);
                rec.addProperty("nickname", u == null ? "" : u.nickname);
                rec.addProperty("email", u == null || u.email == null ? "" : u.email);
                used.add(rec);
            }
        }
        o.addProperty("redeemedNum", used.size());
        if (detail) {
            o.add("redeemList", used);
        }
        return o;
    }

    private JsonObject groupBuying(Model.Merchant m, GroupBuying g, boolean detail) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("title", g.title);
        o.addProperty("salePrice", g.salePrice);
        o.addProperty("listingPrice", g.listingPrice);
        o.addProperty("description", g.description);
        o.addProperty("saleTotal", g.saleTotal);
        o.addProperty("startTime", time(dayStart(g.startDay) * 1000L));
        o.addProperty("endTime", time(dayStart(g.endDay) * 1000L));
        o.addProperty("coverSrc", Views.img(state, g.cover));
        o.addProperty("status", g.status);
        JsonArray orders = new JsonArray();
        int bought = 0;
        for (String id : g.orderIds) {
            Model.Order order = findOrder(id);
            JsonObject j = new JsonObject();
            j.addProperty("id", Integer.parseInt(order.id));
            j.addProperty("ref", order.ref);
            j.addProperty("status", order.status);
            j.addProperty("consignee", order.consignee);
            j.addProperty("mobile", order.mobile);
            j.addProperty("address", order.deliveryAddress);
            j.addProperty("buyerNote", order.buyerNote);
            j.addProperty("sellerNote", order.sellerNote);
            JsonArray lines = new JsonArray();
            for (Model.OrderLine l : order.lines) {
                JsonObject line = new JsonObject();
                line.addProperty("id", Integer.parseInt(l.id));
                Model.Goods goods = l.goodsId == null ? null : state.goods.get(l.goodsId);
                line.addProperty("cover", goods == null ? null : Views.img(state, goods.cover));
                line.addProperty("title", l.title);
                line.addProperty("price", l.price);
                line.addProperty("quantity", l.quantity);
                line.addProperty("subtotal", l.price.multiply(BigDecimal.valueOf(l.quantity)));
                lines.add(line);
                bought += l.quantity;
            }
            j.add("lines", lines);
            orders.add(j);
        }
        o.addProperty("saleCount", g.orderIds.size());
        o.addProperty("boughtNum", bought);
        if (detail) {
            o.add("orders", orders);
        }
        return o;
    }

    private AfterSale afterSale(Model.Merchant m, String id) {
        for (AfterSale a : seed.afterSales) {
            Model.Order o = findOrder(a.orderId);
            if (String.valueOf(a.id).equals(id) && o != null && m.storeIds.contains(o.storeId)) {
                return a;
            }
        }
        throw ApiError.notFound("没有这个售后单");
    }

    private JsonObject afterSale(Model.Merchant m, AfterSale a, boolean detail) {
        Model.Order o = findOrder(a.orderId);
        JsonObject j = new JsonObject();
        j.addProperty("id", a.id);
        j.addProperty("status", a.status);
        j.addProperty("needReturn", a.needReturn);
        j.addProperty("received", a.received);
        j.addProperty("refundAmount", a.refundAmount);
        j.addProperty("applicationDate", time(dayStart(a.day) * 1000L + 36000000L));
        if (a.approvalDate != null) {
            JsonObject approver = new JsonObject();
            approver.addProperty("id", Integer.parseInt(MallState.digits(m.id)));
            approver.addProperty("contactName", m.name);
            j.add("approver", approver);
        }
        j.addProperty("saleOrderRef", o.ref);
        j.addProperty("saleOrderTotal", Views.money(o.total));
        if (!detail) {
            return j;
        }
        Model.User buyer = state.user(o.userId);
        j.addProperty("reason", a.reason);
        j.addProperty("description", a.description);
        j.addProperty("contact", o.consignee);
        j.addProperty("mobile", o.mobile);
        j.addProperty("email", buyer == null ? null : buyer.email);
        j.addProperty("approvalDate", a.approvalDate);
        j.addProperty("doneDate", a.doneDate);
        JsonObject order = order(m, o);
        JsonObject sale = new JsonObject();
        sale.addProperty("id", Integer.parseInt(o.id));
        sale.addProperty("ref", o.ref);
        JsonArray lines = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.addProperty("id", Integer.parseInt(line.get("id").getAsString()));
            line.addProperty("quantity", Integer.parseInt(line.get("quantity").getAsString()));
            lines.add(line);
        }
        sale.add("lines", lines);
        sale.addProperty("paidTime", order.get("paidTime").getAsString());
        sale.addProperty("consignee", o.consignee);
        sale.addProperty("mobile", o.mobile);
        sale.addProperty("address", o.deliveryAddress);
        sale.addProperty("type", o.type);
        sale.add("deliveryTime", order.get("estimateDeliveryTime"));
        sale.addProperty("total", Views.money(o.total));
        sale.addProperty("payMethod", o.payMethod);
        sale.addProperty("refund", "done".equals(a.status) ? a.refundAmount : "0.00");
        j.add("saleOrder", sale);
        return j;
    }

    private static JsonObject area(int id, String label) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("label", label);
        return o;
    }

    /** One page (offset, limit) of the list with the total in X-Total-Count. */
    static Reply page(Call call, List<JsonElement> all) {
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 10);
        JsonArray a = new JsonArray();
        for (int i = offset; i < all.size() && i - offset < limit; i++) {
            a.add(all.get(i));
        }
        return Reply.list(a, all.size());
    }
}
