/*
 * Stands in for the merchant delivery API of the app's own backend (replacement server, see
 * MallServer): parcels of the pickings (MerchantRoutes) with address, notes, delivered, split and
 * images; sends (deliveries) made of parcels; delivery plans whose routes and stops are computed
 * from the parcels' coordinates; delivery tasks for the riders, their start, deliveries and the
 * riders' coordinate heartbeat. Records live in this class for the run.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MerchantPickRoutes {

    static class Send {
        int id;
        long at;
        String ref, alias, merchantId;
        List<MerchantRoutes.PickParcel> parcels = new ArrayList<>();

        String status() {
            boolean done = !parcels.isEmpty();
            for (MerchantRoutes.PickParcel p : parcels) {
                done &= "delivered".equals(p.status);
            }
            return done ? "delivered" : parcels.isEmpty() ? "draft" : "delivering";
        }
    }

    static class Plan {
        int id, status;
        long at, startAt;
        String alias, merchantId;
        JsonArray drivers;
        /** Per route: its stops, each the parcels at one address. */
        List<List<List<MerchantRoutes.PickParcel>>> routes = new ArrayList<>();
        Map<String, Task> tasks = new LinkedHashMap<>();
    }

    static class Task {
        int id, status;
        Plan plan;
        String routeName;
        List<String> userIds;
        List<List<MerchantRoutes.PickParcel>> stops;
        /** Parcels on their way to the door (status 2); delivered ones are 1. */
        java.util.Set<MerchantRoutes.PickParcel> underway = new java.util.HashSet<>();
        double distance;
        int time;
    }

    private final MallState state;
    private final List<Send> sends = new ArrayList<>();
    private final List<MerchantRoutes.PickParcel> lines = new ArrayList<>();
    private final Map<Integer, Integer> lineProducts = new HashMap<>();
    private final Map<Integer, String> images = new HashMap<>();
    private final List<Plan> plans = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    /** Merchant id -> last coordinates sent by its rider app. */
    final Map<String, double[]> coordinates = new HashMap<>();

    private MerchantPickRoutes(MallState state) {
        this.state = state;
    }

    static void register(Router r, MallState state) {
        new MerchantPickRoutes(state).routes(r);
    }

    private MerchantRoutes mr() {
        return state.merchantRoutes;
    }

    private void routes(Router r) {
        // ---- parcels
        r.get("business/parcels/{id}", call -> Reply.json(parcelDetail(call, parcel(call, call.pathParam("id")))));
        r.post("business/parcels/{id}/address", call -> {
            MerchantRoutes.PickParcel p = parcel(call, call.pathParam("id"));
            JsonObject a = address(p);
            a.addProperty("consignee", call.required("consignee"));
            a.addProperty("address", call.required("address"));
            a.addProperty("phone", call.param("phone"));
            a.addProperty("placeId", call.param("placeId"));
            a.addProperty("lat", Double.parseDouble(call.param("lat", "0")));
            a.addProperty("lng", Double.parseDouble(call.param("lng", "0")));
            p.address = a;
            return Reply.json(parcelDetail(call, p));
        });
        r.post("business/parcels/{id}/note", call -> {
            parcel(call, call.pathParam("id")).note = call.param("note");
            return Reply.ok();
        });
        r.post("business/parcels/{id}/delivered", call -> {
            MerchantRoutes.PickParcel p = parcel(call, call.pathParam("id"));
            deliver(p);
            return Reply.json(parcelDetail(call, p));
        });
        r.post("business/parcels/{id}/images", call -> {
            images.put(parcel(call, call.pathParam("id")).id, call.required("images"));
            return Reply.ok();
        });
        r.post("business/pickings/split", call -> {
            MerchantRoutes.PickParcel p = parcel(call, call.required("parcelId"));
            String orderId = call.required("orderId");
            if (!p.orderIds.contains(orderId) || p.orderIds.size() < 2) {
                throw ApiError.conflict("包裹只有一个订单, 不能拆分");
            }
            for (MerchantRoutes.Picking pk : mr().pickings) {
                if (pk.parcels.contains(p)) {
                    MerchantRoutes.PickParcel split = new MerchantRoutes.PickParcel();
                    split.id = ++mr().parcelCount;
                    split.at = System.currentTimeMillis();
                    split.ref = "PC" + (1000 + split.id);
                    split.label = String.valueOf(pk.parcels.size() + 1);
                    split.orderIds.add(orderId);
                    p.orderIds.remove(orderId);
                    pk.parcels.add(split);
                }
            }
            return Reply.ok();
        });

        // ---- sends (发货单)
        r.post("business/deliveries", call -> {
            Model.Merchant m = mr().merchant(call);
            Send s = new Send();
            if (call.param("pickingIds") != null) {
                for (String id : call.param("pickingIds").split(",")) {
                    for (MerchantRoutes.PickParcel p : mr().picking(m, id.trim()).parcels) {
                        if ("draft".equals(p.status)) s.parcels.add(p);
                    }
                }
            } else if (call.param("parcelIds") != null) {
                for (String id : call.param("parcelIds").split(",")) {
                    MerchantRoutes.PickParcel p = parcel(call, id.trim());
                    if (!"draft".equals(p.status)) throw ApiError.conflict("包裹" + p.ref + "已在发货中");
                    s.parcels.add(p);
                }
            }
            if (s.parcels.isEmpty() && (call.param("pickingIds") != null || call.param("parcelIds") != null)) {
                throw ApiError.conflict("没有可发货的包裹");
            }
            for (MerchantRoutes.PickParcel p : s.parcels) p.status = "delivering";
            s.id = sends.size() + 1;
            s.at = System.currentTimeMillis();
            s.ref = "SD" + (1000 + s.id);
            s.merchantId = m.id;
            sends.add(s);
            return Reply.json(send(m, s));
        });
        r.get("business/deliveries", call -> {
            Model.Merchant m = mr().merchant(call);
            String keyword = call.param("keyword");
            List<JsonElement> list = new ArrayList<>();
            for (int i = sends.size() - 1; i >= 0; i--) {
                Send s = sends.get(i);
                if (s.merchantId.equals(m.id) && call.param("cpStatus") == null
                        && (call.param("status") == null || call.param("status").equals(s.status()))
                        && (keyword == null || s.ref.contains(keyword) || (s.alias != null && s.alias.contains(keyword)))) {
                    JsonObject j = send(m, s);
                    j.remove("parcels");
                    j.addProperty("status", s.status());
                    list.add(j);
                }
            }
            return MerchantRoutes.page(call, list);
        });
        r.get("business/deliveries/{id}", call -> Reply.json(send(mr().merchant(call), send(call))));
        Router.Handler line = call -> {
            Send s = send(call);
            MerchantRoutes.PickParcel p;
            if (call.path.endsWith("update-line")) {
                p = parcel(call, call.required("parcelId"));
                if (!s.parcels.contains(p)) throw ApiError.notFound("发货单里没有这个包裹");
            } else {
                p = new MerchantRoutes.PickParcel();
                p.id = ++mr().parcelCount;
                p.at = System.currentTimeMillis();
                p.ref = call.param("ref", "PC" + (1000 + p.id));
                p.status = "delivering";
                lines.add(p);
                s.parcels.add(p);
            }
            JsonObject a = new JsonObject();
            a.addProperty("consignee", call.required("consignee"));
            a.addProperty("address", call.required("address"));
            for (String k : Arrays.asList("phone", "postcode", "note", "placeId")) a.addProperty(k, call.param(k));
            a.addProperty("lat", Double.parseDouble(call.param("lat", "0")));
            a.addProperty("lng", Double.parseDouble(call.param("lng", "0")));
            p.address = a;
            p.label = call.param("label", p.label);
            p.note = call.param("note", p.note);
            if (lines.contains(p)) lineProducts.put(p.id, call.intParam("productCount", 1));
            return Reply.json(send(mr().merchant(call), s));
        };
        r.post("business/deliveries/{id}/add-line", line);
        r.post("business/deliveries/{id}/update-line", line);
        r.post("business/deliveries/{id}/delivered", call -> {
            for (MerchantRoutes.PickParcel p : send(call).parcels) deliver(p);
            return Reply.ok();
        });
        r.post("business/deliveries/{id}/rename", call -> {
            send(call).alias = call.param("alias");
            return Reply.ok();
        });

        // ---- delivery plans (发货路线)
        r.post("business/delivery-plans/preview", call -> {
            mr().merchant(call);
            List<MerchantRoutes.PickParcel> parcels = new ArrayList<>();
            for (String id : call.required("deliveryIds").split(",")) {
                for (MerchantRoutes.PickParcel p : send(call, id.trim()).parcels) {
                    if (!"delivered".equals(p.status)) parcels.add(p);
                }
            }
            JsonArray a = new JsonArray();
            for (List<MerchantRoutes.PickParcel> stop : stops(parcels)) {
                JsonArray group = new JsonArray();
                for (MerchantRoutes.PickParcel p : stop) group.add(routeParcel(p));
                a.add(group);
            }
            return Reply.json(a);
        });
        r.post("business/delivery-plans", call -> {
            Model.Merchant m = mr().merchant(call);
            JsonObject body = call.json.getAsJsonObject();
            JsonArray drivers = body.getAsJsonArray("drivers");
            if (drivers == null || drivers.size() == 0) throw ApiError.unprocessable("请添加车辆");
            List<MerchantRoutes.PickParcel> parcels = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("orders")) {
                parcels.add(parcel(call, e.getAsJsonObject().get("id").getAsString()));
            }
            if (parcels.isEmpty()) throw ApiError.unprocessable("没有要配送的包裹");
            Plan plan = new Plan();
            plan.id = plans.size() + 1;
            plan.at = System.currentTimeMillis();
            plan.startAt = body.has("startAt") ? body.get("startAt").getAsLong() : plan.at / 1000;
            plan.merchantId = m.id;
            plan.drivers = drivers;
            // stops in nearest-next order from the first start, cut into one run per vehicle
            List<List<MerchantRoutes.PickParcel>> stops = stops(parcels);
            int per = (stops.size() + drivers.size() - 1) / drivers.size();
            for (int i = 0; i < drivers.size(); i++) {
                plan.routes.add(new ArrayList<>(stops.subList(Math.min(i * per, stops.size()), Math.min((i + 1) * per, stops.size()))));
            }
            plans.add(plan);
            return Reply.json(planDetail(plan));
        });
        r.get("business/delivery-plans", call -> {
            Model.Merchant m = mr().merchant(call);
            List<JsonElement> list = new ArrayList<>();
            for (int i = plans.size() - 1; i >= 0; i--) {
                Plan p = plans.get(i);
                if (!p.merchantId.equals(m.id)) continue;
                JsonObject j = new JsonObject();
                j.addProperty("id", p.id);
                j.addProperty("jobId", "JOB" + p.id);
                j.addProperty("planId", "RP" + (1000 + p.id));
                j.addProperty("alias", p.alias);
                j.addProperty("status", p.tasks.size() == p.routes.size() ? 1 : 0);
                j.addProperty("routeCount", p.routes.size());
                int time = 0;
                for (int k = 0; k < p.routes.size(); k++) time += minutes(p, k);
                j.addProperty("totalTime", time);
                j.addProperty("startAddress", p.drivers.get(0).getAsJsonObject().get("startAddress").getAsString());
                j.addProperty("createAt", MerchantRoutes.time(p.at));
                JsonArray orders = new JsonArray();
                for (List<List<MerchantRoutes.PickParcel>> route : p.routes) {
                    for (List<MerchantRoutes.PickParcel> stop : route) {
                        JsonArray g = new JsonArray();
                        for (MerchantRoutes.PickParcel parcel : stop) {
                            JsonObject o = new JsonObject();
                            o.addProperty("name", parcel.ref);
                            o.addProperty("mobile", str(address(parcel), "phone"));
                            g.add(o);
                        }
                        orders.add(g);
                    }
                }
                j.add("orders", orders);
                j.add("assignees", assignees(p));
                j.add("drivers", p.drivers);
                list.add(j);
            }
            return MerchantRoutes.page(call, list);
        });
        r.get("business/delivery-plans/{id}", call -> Reply.json(planDetail(plan(call))));
        r.post("business/delivery-plans/{id}/rename", call -> {
            plan(call).alias = call.param("alias");
            return Reply.ok();
        });
        r.post("business/delivery-plans/{id}/tasks", call -> {
            Plan plan = plan(call);
            String routeName = call.required("routeName");
            int index = Integer.parseInt(routeName.replaceAll("\\D", "")) - 1;
            if (index < 0 || index >= plan.routes.size()) throw ApiError.notFound("没有这条路线");
            if (plan.tasks.containsKey(routeName)) throw ApiError.conflict("这条路线已分配骑手");
            Task t = new Task();
            t.id = tasks.size() + 1;
            t.plan = plan;
            t.routeName = routeName;
            t.userIds = Arrays.asList(call.required("userId").split(","));
            t.stops = plan.routes.get(index);
            t.distance = km(plan, index);
            t.time = minutes(plan, index);
            plan.tasks.put(routeName, t);
            tasks.add(t);
            return Reply.ok();
        });

        // ---- delivery tasks (配送任务) of the logged-in rider
        r.get("business/delivery-tasks", call -> {
            Model.Merchant m = mr().merchant(call);
            List<String> statuses = call.param("status") == null ? null : Arrays.asList(call.param("status").split(","));
            List<JsonElement> list = new ArrayList<>();
            for (int i = tasks.size() - 1; i >= 0; i--) {
                Task t = tasks.get(i);
                if (t.userIds.contains(MallState.digits(m.id)) && (statuses == null || statuses.contains(String.valueOf(t.status)))) {
                    JsonObject j = new JsonObject();
                    j.addProperty("id", t.id);
                    j.addProperty("stopCount", t.stops.size());
                    j.addProperty("time", t.time);
                    j.addProperty("distance", t.distance);
                    j.addProperty("status", t.status);
                    j.addProperty("courierName", m.name);
                    int count = 0, done = 0;
                    for (List<MerchantRoutes.PickParcel> stop : t.stops) {
                        for (MerchantRoutes.PickParcel p : stop) {
                            count++;
                            done += "delivered".equals(p.status) ? 1 : 0;
                        }
                    }
                    j.addProperty("orderCount", String.valueOf(count));
                    j.addProperty("completeOrderCount", String.valueOf(done));
                    j.addProperty("planId", String.valueOf(t.plan.id));
                    j.addProperty("planAlias", t.plan.alias);
                    j.addProperty("planCreateAt", MerchantRoutes.time(t.plan.at));
                    list.add(j);
                }
            }
            return MerchantRoutes.page(call, list);
        });
        r.get("business/delivery-tasks/{id}", call -> {
            Task t = task(call);
            JsonObject j = new JsonObject();
            j.addProperty("id", t.id);
            j.addProperty("time", t.time);
            j.addProperty("distance", t.distance);
            JsonArray orders = new JsonArray();
            for (List<MerchantRoutes.PickParcel> stop : t.stops) {
                JsonArray g = new JsonArray();
                for (MerchantRoutes.PickParcel p : stop) {
                    JsonObject o = routeParcel(p);
                    o.addProperty("parcelId", p.id);
                    o.addProperty("quantity", String.valueOf(products(p)));
                    o.addProperty("merchantNote", p.note);
                    o.addProperty("status", "delivered".equals(p.status) ? 1 : t.underway.contains(p) ? 2 : 0);
                    JsonArray pics = new JsonArray();
                    if (images.containsKey(p.id)) Arrays.stream(images.get(p.id).split(",")).forEach(pics::add);
                    o.add("images", pics);
                    g.add(o);
                }
                orders.add(g);
            }
            j.add("orders", orders);
            return Reply.json(j);
        });
        r.put("business/delivery-tasks/{id}", call -> {
            Task t = task(call);
            int status = call.intParam("status", -1);
            if (status != 1 || t.status != 0) throw ApiError.conflict("任务不能改为这个状态");
            t.status = 1;
            return Reply.ok();
        });
        r.put("business/delivery-tasks/{id}/orders/{refs}", call -> {
            Task t = task(call);
            List<MerchantRoutes.PickParcel> found = new ArrayList<>();
            for (String ref : call.pathParam("refs").split(",")) {
                MerchantRoutes.PickParcel hit = null;
                for (List<MerchantRoutes.PickParcel> stop : t.stops) {
                    for (MerchantRoutes.PickParcel p : stop) if (p.ref.equals(ref.trim())) hit = p;
                }
                if (hit == null) throw ApiError.notFound("任务里没有包裹" + ref);
                found.add(hit);
            }
            if (call.param("deliveryNote") != null) {
                for (MerchantRoutes.PickParcel p : found) p.deliveryNote = call.param("deliveryNote");
                return Reply.ok();
            }
            if (t.status == 0) throw ApiError.conflict("请先开始任务");
            if ("2".equals(call.param("status"))) {
                t.underway.addAll(found);
            } else if ("1".equals(call.param("status"))) {
                for (MerchantRoutes.PickParcel p : found) deliver(p);
                boolean all = true;
                for (List<MerchantRoutes.PickParcel> stop : t.stops) {
                    for (MerchantRoutes.PickParcel p : stop) all &= "delivered".equals(p.status);
                }
                if (all) t.status = 2;
            }
            return Reply.ok();
        });
        r.post("business/coordinates", call -> {
            Model.Merchant m = mr().merchant(call);
            try {
                coordinates.put(m.id, new double[]{Double.parseDouble(call.required("lat")), Double.parseDouble(call.required("lng"))});
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("坐标不对");
            }
            return Reply.ok();
        });
    }

    // ---- parcels

    private MerchantRoutes.PickParcel parcel(Call call, String id) {
        Model.Merchant m = mr().merchant(call);
        for (MerchantRoutes.Picking pk : mr().pickings) {
            for (MerchantRoutes.PickParcel p : pk.parcels) {
                if (pk.merchantId.equals(m.id) && String.valueOf(p.id).equals(id)) return p;
            }
        }
        for (Send s : sends) {
            for (MerchantRoutes.PickParcel p : s.parcels) {
                if (s.merchantId.equals(m.id) && String.valueOf(p.id).equals(id)) return p;
            }
        }
        throw ApiError.notFound("没有这个包裹");
    }

    /** Delivered: the parcel, and its orders that were being picked. */
    private void deliver(MerchantRoutes.PickParcel p) {
        p.status = "delivered";
        for (String id : p.orderIds) {
            Model.Order o = mr().findOrder(id);
            if ("picking".equals(o.status)) BuyRoutes.setStatus(o, "delivered");
        }
    }

    private JsonObject address(MerchantRoutes.PickParcel p) {
        if (p.address != null) return p.address.deepCopy();
        Model.Order o = mr().findOrder(p.orderIds.get(0));
        JsonObject a = new JsonObject();
        a.addProperty("consignee", o.consignee);
        a.addProperty("phone", o.mobile);
        a.addProperty("address", o.deliveryAddress);
        a.addProperty("lat", o.lat);
        a.addProperty("lng", o.lng);
        return a;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private int products(MerchantRoutes.PickParcel p) {
        if (lineProducts.containsKey(p.id)) return lineProducts.get(p.id);
        int n = 0;
        for (String id : p.orderIds) {
            for (Model.OrderLine l : mr().findOrder(id).lines) n += l.quantity;
        }
        return n;
    }

    /** Parcel (the rows of picks and sends). */
    private JsonObject parcelJson(MerchantRoutes.PickParcel p) {
        JsonObject j = new JsonObject();
        j.addProperty("id", p.id);
        j.addProperty("ref", p.ref);
        j.addProperty("status", p.status);
        j.addProperty("label", p.label);
        j.addProperty("orderCount", p.orderIds.size());
        j.addProperty("productCount", products(p));
        j.add("address", address(p));
        j.addProperty("note", p.note);
        j.addProperty("deliveryNote", p.deliveryNote);
        j.addProperty("createTime", MerchantRoutes.time(p.at));
        return j;
    }

    /** ParcelDetail: the parcel with its orders and products, as the picking detail counts them. */
    private JsonObject parcelDetail(Call call, MerchantRoutes.PickParcel p) {
        Model.Merchant m = mr().merchant(call);
        JsonObject j = parcelJson(p);
        j.add("operator", mr().operator(m));
        JsonArray orders = new JsonArray(), products = new JsonArray();
        if (!p.orderIds.isEmpty()) {
            MerchantRoutes.Picking one = new MerchantRoutes.Picking();
            one.parcels.add(p);
            JsonObject d = mr().picking(m, one, null, null);
            orders = d.getAsJsonArray("orders");
            products = d.getAsJsonArray("products");
            j.addProperty("merchantNote", mr().findOrder(p.orderIds.get(0)).sellerNote);
        }
        j.add("orders", orders);
        j.add("products", products);
        return j;
    }

    // ---- sends

    private Send send(Call call) {
        return send(call, call.pathParam("id"));
    }

    private Send send(Call call, String id) {
        Model.Merchant m = mr().merchant(call);
        for (Send s : sends) {
            if (s.merchantId.equals(m.id) && String.valueOf(s.id).equals(id)) return s;
        }
        throw ApiError.notFound("没有这个发货单");
    }

    /** SendDetail (and, without parcels, SendOrder). */
    private JsonObject send(Model.Merchant m, Send s) {
        JsonObject j = new JsonObject();
        j.addProperty("id", s.id);
        j.addProperty("ref", s.ref);
        j.addProperty("alias", s.alias);
        j.addProperty("parcelCount", s.parcels.size());
        j.add("operator", mr().operator(m));
        JsonArray parcels = new JsonArray();
        for (MerchantRoutes.PickParcel p : s.parcels) parcels.add(parcelJson(p));
        j.add("parcels", parcels);
        j.addProperty("createTime", MerchantRoutes.time(s.at));
        return j;
    }

    // ---- plans and routes

    /** Parcels grouped by address (one stop each), in nearest-next order from the first parcel. */
    private List<List<MerchantRoutes.PickParcel>> stops(List<MerchantRoutes.PickParcel> parcels) {
        Map<String, List<MerchantRoutes.PickParcel>> byAddress = new LinkedHashMap<>();
        for (MerchantRoutes.PickParcel p : parcels) {
            byAddress.computeIfAbsent(str(address(p), "address"), k -> new ArrayList<>()).add(p);
        }
        List<List<MerchantRoutes.PickParcel>> left = new ArrayList<>(byAddress.values()), ordered = new ArrayList<>();
        while (!left.isEmpty()) {
            List<MerchantRoutes.PickParcel> next = left.get(0);
            if (!ordered.isEmpty()) {
                double[] at = point(ordered.get(ordered.size() - 1).get(0));
                for (List<MerchantRoutes.PickParcel> s : left) {
                    if (distance(at, point(s.get(0))) < distance(at, point(next.get(0)))) next = s;
                }
            }
            left.remove(next);
            ordered.add(next);
        }
        return ordered;
    }

    private double[] point(MerchantRoutes.PickParcel p) {
        JsonObject a = address(p);
        return new double[]{a.get("lat").getAsDouble(), a.get("lng").getAsDouble()};
    }

    /** Great-circle distance in km. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static double[] start(Plan plan, int route, String end) {
        JsonObject d = plan.drivers.get(route).getAsJsonObject();
        String lat = end + "Lat", lng = end + "Lng";
        return new double[]{d.has(lat) ? d.get(lat).getAsDouble() : 0, d.has(lng) ? d.get(lng).getAsDouble() : 0};
    }

    /** The route's points: start, its stops, end. */
    private List<double[]> points(Plan plan, int route) {
        List<double[]> points = new ArrayList<>();
        points.add(start(plan, route, "start"));
        for (List<MerchantRoutes.PickParcel> stop : plan.routes.get(route)) points.add(point(stop.get(0)));
        points.add(start(plan, route, plan.drivers.get(route).getAsJsonObject().has("endLat") ? "end" : "start"));
        return points;
    }

    private double km(Plan plan, int route) {
        List<double[]> points = points(plan, route);
        double km = 0;
        for (int i = 1; i < points.size(); i++) km += distance(points.get(i - 1), points.get(i));
        return Math.round(km * 10) / 10.0;
    }

    /** Driving at 40 km/h plus five minutes at each stop. */
    private int minutes(Plan plan, int route) {
        return (int) Math.round(km(plan, route) * 1.5) + 5 * plan.routes.get(route).size();
    }

    private JsonObject assignees(Plan plan) {
        JsonObject a = new JsonObject();
        for (Task t : plan.tasks.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.id);
            JsonArray users = new JsonArray();
            for (String id : t.userIds) {
                JsonObject u = new JsonObject();
                u.addProperty("id", Integer.parseInt(id));
                for (Model.Merchant m : state.seed.merchants) {
                    if (MallState.digits(m.id).equals(id)) u.addProperty("nickname", m.name);
                }
                users.add(u);
            }
            o.add("users", users);
            a.add(t.routeName, o);
        }
        return a;
    }

    private static JsonObject feature(JsonObject attributes, JsonObject geometry) {
        JsonObject f = new JsonObject();
        f.add("attributes", attributes);
        f.add("geometry", geometry);
        return f;
    }

    private static JsonObject result(JsonArray features) {
        JsonObject set = new JsonObject(), value = new JsonObject(), result = new JsonObject();
        set.add("features", features);
        value.add("featureSet", set);
        result.add("value", value);
        return result;
    }

    private JsonObject stopFeature(String route, String type, String address, double[] at) {
        JsonObject attributes = new JsonObject(), geometry = new JsonObject();
        attributes.addProperty("routeName", route);
        attributes.addProperty("stopType", type);
        attributes.addProperty("address", address);
        geometry.addProperty("x", at[1]);
        geometry.addProperty("y", at[0]);
        return feature(attributes, geometry);
    }

    /** RoutePlanDetail: routes with their lines, stops and the parcels at each stop. */
    private JsonObject planDetail(Plan plan) {
        JsonArray routes = new JsonArray(), stops = new JsonArray(), orders = new JsonArray();
        for (int i = 0; i < plan.routes.size(); i++) {
            String name = "Route " + (i + 1);
            List<double[]> points = points(plan, i);
            JsonObject attributes = new JsonObject(), geometry = new JsonObject();
            attributes.addProperty("routeName", name);
            attributes.addProperty("stopCount", plan.routes.get(i).size());
            attributes.addProperty("totalTime", minutes(plan, i));
            attributes.addProperty("totalMiles", Math.round(km(plan, i) / 1.609344 * 10) / 10.0);
            JsonArray path = new JsonArray();
            for (double[] p : points) {
                JsonArray xy = new JsonArray();
                xy.add(p[1]);
                xy.add(p[0]);
                path.add(xy);
            }
            JsonArray paths = new JsonArray();
            paths.add(path);
            geometry.add("paths", paths);
            routes.add(feature(attributes, geometry));
            JsonObject d = plan.drivers.get(i).getAsJsonObject();
            stops.add(stopFeature(name, "Route start", str(d, "startAddress"), points.get(0)));
            for (List<MerchantRoutes.PickParcel> stop : plan.routes.get(i)) {
                String address = str(address(stop.get(0)), "address");
                stops.add(stopFeature(name, "Stop", address, point(stop.get(0))));
                JsonArray g = new JsonArray();
                for (MerchantRoutes.PickParcel p : stop) {
                    JsonObject o = routeParcel(p);
                    o.addProperty("address", address);
                    g.add(o);
                }
                orders.add(g);
            }
            stops.add(stopFeature(name, "Route end", str(d, d.has("endAddress") ? "endAddress" : "startAddress"), points.get(points.size() - 1)));
        }
        JsonObject j = new JsonObject();
        j.addProperty("id", plan.id);
        j.addProperty("status", plan.tasks.size() == plan.routes.size() ? 1 : 0);
        j.add("assignees", assignees(plan));
        j.add("routes", result(routes));
        j.add("stops", result(stops));
        j.add("orders", orders);
        return j;
    }

    /** RouteParcel (also the order of a plan's stop and the parcel of a task). */
    private JsonObject routeParcel(MerchantRoutes.PickParcel p) {
        JsonObject a = address(p), j = new JsonObject();
        j.addProperty("id", p.id);
        j.addProperty("name", p.ref);
        j.addProperty("type", "delivery");
        j.addProperty("tag", p.label);
        j.addProperty("address", str(a, "address"));
        j.addProperty("lat", a.get("lat").getAsDouble());
        j.addProperty("lng", a.get("lng").getAsDouble());
        j.addProperty("quantity", products(p));
        j.addProperty("mobile", str(a, "phone"));
        j.addProperty("nickname", str(a, "consignee"));
        j.addProperty("note", p.note);
        j.addProperty("deliveryNote", p.deliveryNote);
        return j;
    }

    private Plan plan(Call call) {
        Model.Merchant m = mr().merchant(call);
        for (Plan p : plans) {
            if (p.merchantId.equals(m.id) && String.valueOf(p.id).equals(call.pathParam("id"))) return p;
        }
        throw ApiError.notFound("没有这个路线");
    }

    private Task task(Call call) {
        Model.Merchant m = mr().merchant(call);
        for (Task t : tasks) {
            if (String.valueOf(t.id).equals(call.pathParam("id")) && t.userIds.contains(MallState.digits(m.id))) return t;
        }
        throw ApiError.notFound("没有这个任务");
    }
}
