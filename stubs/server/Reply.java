/*
 * Stands in for the responses of the app's own backend (replacement server, see MallServer):
 * the bare JSON payload the app's beans read (no envelope), with list totals in X-Total-Count.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    final int status;
    final String body;
    final String contentType;
    final byte[] bytes;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String body, byte[] bytes, String contentType) {
        this.status = status;
        this.body = body;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    static Reply json(JsonElement payload) {
        return new Reply(200, payload.toString(), null, "application/json; charset=utf-8");
    }

    /** A list with its total count (of all pages) in the X-Total-Count header. */
    static Reply list(JsonElement payload, int total) {
        return json(payload).header("X-Total-Count", String.valueOf(total));
    }

    /** A one-key object such as {"count": 3} or {"uuid": "..."}. */
    static Reply of(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else {
            o.addProperty(key, value == null ? null : value.toString());
        }
        return json(o);
    }

    /** An empty object: the call worked and has nothing to return. */
    static Reply ok() {
        return json(new JsonObject());
    }

    static Reply error(ApiError e) {
        JsonObject o = new JsonObject();
        o.addProperty("code", e.status);
        o.addProperty("message", e.getMessage());
        return new Reply(e.status, o.toString(), null, "application/json; charset=utf-8");
    }

    static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, null, data, contentType);
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
