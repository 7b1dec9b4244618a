/*
 * Stands in for the start-up API of the app's own backend (replacement server, see MallServer),
 * as StartActivity/FreshMain call it: app-update, get-uuid (a guest cart uuid), shopping/notice,
 * ads/{place} and push-callback/{pushId}.
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(Router r, MallState state) {
        // UserApi.appUpdate (?client=1 = Android): the latest published version.
        r.get("app-update", call -> {
            String client = call.required("client");
            if (!"1".equals(client)) {
                throw ApiError.notFound("no version for client " + client);
            }
            Model.AppVersion v = state.seed.appVersion;
            JsonObject o = new JsonObject();
            if (v != null) {
                o.addProperty("version", v.version);
                o.addProperty("versionCode", v.versionCode);
                o.addProperty("url", v.url);
                o.addProperty("content", v.content);
                o.addProperty("force", v.force);
            }
            return Reply.json(o);
        });

        // UserApi.getUuid: a new guest uuid, under which a logged-out device keeps its cart.
        r.get("get-uuid", call -> Reply.of("uuid", state.newGuestUuid()));

        // UserApi.getNotice: the shop notice (NoticeBean); {} when there is none.
        r.get("shopping/notice", call -> {
            JsonObject o = new JsonObject();
            Model.Notice n = state.seed.notice;
            if (n != null && n.message != null && !n.message.isEmpty()) {
                o.addProperty("message", n.message);
                o.addProperty("closeable", n.closeable == null || n.closeable);
            }
            return Reply.json(o);
        });

        // AdApi.adDetails / adFreshDetails: the ads of a place ("1" splash, "1051" goods list,
        // "1052" special event) as a list of ADBean; an unknown place has none.
        r.get("ads/{place}", call -> {
            List<Model.Ad> list = state.seed.ads == null ? null : state.seed.ads.get(call.pathParam("place"));
            return Reply.list(Views.ads(state, list), list == null ? 0 : list.size());
        });

        // UserApi.pushAnalyze: a push was opened; counted per push id.
        r.get("push-callback/{pushId}", call -> {
            String id = call.pathParam("pushId");
            int n = state.pushReports.merge(id, 1, Integer::sum);
            JsonObject o = new JsonObject();
            o.addProperty("pushId", id);
            o.addProperty("count", n);
            return Reply.json(o);
        });
    }
}
