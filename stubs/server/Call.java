/*
 * Stands in for the request side of the app's own backend (replacement server, see MallServer):
 * one API call as the handlers see it: method, path below /api/v<version>/, path parameters,
 * and the parameters from the query, a form body or a JSON object body, merged.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

final class Call {
    final String method;
    /** The path below the API prefix, without leading or trailing slash, e.g. "ads/1". */
    final String path;
    final Map<String, String> pathParams = new HashMap<>();
    final Map<String, String> params = new LinkedHashMap<>();
    final Headers headers;
    final String body;
    /** The body parsed as JSON when it is JSON, else null. */
    final JsonElement json;
    private final MallState state;
    private Model.User user;
    private boolean userResolved;

    Call(RecordedRequest request, String path, MallState state) {
        this.method = request.getMethod();
        this.path = path;
        this.headers = request.getHeaders();
        this.state = state;
        HttpUrl url = request.getRequestUrl();
        if (url != null) {
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
        }
        this.body = request.getBody().clone().readUtf8();
        JsonElement parsed = null;
        String type = request.getHeader("Content-Type");
        String trimmed = body.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                parsed = JsonParser.parseString(trimmed);
            } catch (RuntimeException ignored) {
                parsed = null;
            }
        }
        this.json = parsed;
        if (parsed != null && parsed.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive()) {
                    params.put(e.getKey(), v.getAsString());
                }
            }
        } else if (!trimmed.isEmpty() && (type == null || type.contains("form-urlencoded"))) {
            parseForm(trimmed);
        }
    }

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    String pathParam(String name) {
        return pathParams.get(name);
    }

    /** A parameter, or null when absent; an empty value counts as absent. */
    String param(String name) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    /** A parameter that must be there: 400 otherwise. */
    String required(String name) {
        String v = param(name);
        if (v == null) {
            throw ApiError.badRequest(name + " is required");
        }
        return v;
    }

    int intParam(String name, int fallback) {
        String v = param(name);
        if (v == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(name + " must be a number");
        }
    }

    JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /**
     * The token the app sends in the Authorization header ("Bearer <token>" or the bare token).
     */
    String token() {
        String auth = headers.get("Authorization");
        if (auth == null || auth.trim().isEmpty()) {
            return null;
        }
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            auth = auth.substring(7).trim();
        }
        return auth.isEmpty() ? null : auth;
    }

    /** The logged-in user, or null when the call carries no valid token. */
    Model.User user() {
        if (!userResolved) {
            user = state.userByToken(token());
            userResolved = true;
        }
        return user;
    }

    /** The logged-in user: 401 when the call carries no valid token. */
    Model.User requireUser() {
        Model.User u = user();
        if (u == null) {
            throw ApiError.unauthorized(token() == null ? "请先登录" : "登录已过期，请重新登录");
        }
        return u;
    }

    /**
     * The cart uuid of this call: the logged-in user's own uuid, else the uuid parameter or the
     * "uuid" header the app sends for a guest.
     */
    String cartUuid() {
        Model.User u = user();
        if (u != null) {
            return u.uuid;
        }
        String uuid = param("uuid");
        if (uuid == null) {
            uuid = headers.get("uuid");
        }
        return uuid == null || uuid.isEmpty() ? null : uuid;
    }
}
