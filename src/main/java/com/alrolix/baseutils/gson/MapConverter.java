package com.alrolix.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for JsonObject fields: anything that is not a JSON object reads as an empty object.
 */
public class MapConverter implements JsonSerializer<JsonObject>, JsonDeserializer<JsonObject> {
    @Override
    public JsonObject deserialize(JsonElement json, Type
            typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Null, arrays and primitives (a server sending [] or "" for an empty map) give {}.
        if (json.isJsonObject()) {
            return json.getAsJsonObject();
        }
        return new JsonObject();
    }

    @Override
    public JsonElement serialize(JsonObject src, Type
            typeOfSrc, JsonSerializationContext context) {
        // A null object is written as {}, never as JSON null.
        return src == null ? new JsonObject() : src;
    }
}
