package com.alrolix.baseutils.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for JsonArray fields: anything that is not a JSON array reads as an empty array.
 */
public class ListConverter implements JsonSerializer<JsonArray>, JsonDeserializer<JsonArray> {
    @Override
    public JsonArray deserialize(JsonElement json, Type
            typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Null, objects and primitives (a server sending "" or false for an empty list) give [].
        if (json.isJsonArray()) {
            return json.getAsJsonArray();
        }
        return new JsonArray();
    }

    @Override
    public JsonElement serialize(JsonArray src, Type
            typeOfSrc, JsonSerializationContext context) {
        // A null array is written as [], never as JSON null.
        return src == null ? new JsonArray() : src;
    }
}
