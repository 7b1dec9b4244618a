/*
 * Stands in for the routing of the app's own backend (replacement server, see MallServer): the
 * table of API paths (below /api/v<version>/) and their handlers. Patterns are slash-separated
 * segments; "{name}" matches one segment and is handed over as a path parameter.
 */
package server;

import java.util.ArrayList;
import java.util.List;

final class Router {

    interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    Router get(String pattern, Handler h) {
        return add("GET", pattern, h);
    }

    Router post(String pattern, Handler h) {
        return add("POST", pattern, h);
    }

    Router put(String pattern, Handler h) {
        return add("PUT", pattern, h);
    }

    Router delete(String pattern, Handler h) {
        return add("DELETE", pattern, h);
    }

    Router add(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
        return this;
    }

    /**
     * Runs the handler of the first route whose method and path match: 404 for an unknown
     * path, 405 for a known path with another method.
     */
    Reply route(Call call) {
        String[] parts = call.path.isEmpty() ? new String[0] : call.path.split("/");
        boolean pathKnown = false;
        for (Route r : routes) {
            if (!matches(r, parts, call, false)) {
                continue;
            }
            pathKnown = true;
            if (r.method.equals(call.method)) {
                matches(r, parts, call, true);
                return r.handler.handle(call);
            }
        }
        if (pathKnown) {
            throw new ApiError(405, call.method + " not allowed on " + call.path);
        }
        throw ApiError.notFound("no such API: " + call.path);
    }

    private static boolean matches(Route r, String[] parts, Call call, boolean bind) {
        if (r.segments.length != parts.length) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            String s = r.segments[i];
            if (s.startsWith("{") && s.endsWith("}")) {
                if (parts[i].isEmpty()) {
                    return false;
                }
                if (bind) {
                    call.pathParams.put(s.substring(1, s.length() - 1), parts[i]);
                }
            } else if (!s.equals(parts[i])) {
                return false;
            }
        }
        return true;
    }
}
