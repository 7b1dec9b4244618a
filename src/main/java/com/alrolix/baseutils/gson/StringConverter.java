package com.alrolix.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for String that never throws on bad input: any JSON value is accepted where a
 * String field is declared.
 */
public class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type
            typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return "";
        }
        // Arrays and objects are kept as their JSON text instead of failing the whole parse.
        if (json.isJsonArray() || json.isJsonObject()) {
            return json.toString();
        }
        // Numbers and booleans become their text: 12 gives "12", true gives "true".
        return json.getAsJsonPrimitive().getAsString();
    }

    @Override
    public JsonElement serialize(String src, Type
            typeOfSrc, JsonSerializationContext context) {
        // A null String is written as "", never as JSON null.
        return new JsonPrimitive(src == null ? "" : src);
    }
}
