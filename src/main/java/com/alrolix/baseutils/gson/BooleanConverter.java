/*
 * Gson adapter that reads any JSON into a non-null Boolean and writes a Boolean as a JSON boolean
 * primitive, so a field passing through it never ends up null.
 */
package com.alrolix.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanConverter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type
            typeOfT, JsonDeserializationContext context) throws JsonParseException {
        boolean result = false;
        // Null, arrays and objects read as false instead of throwing.
        if (json.isJsonNull() || json.isJsonArray()
                || json.isJsonObject()) {
            return false;
        } else if (json.getAsJsonPrimitive().isBoolean()) {
            result = json.getAsJsonPrimitive().getAsBoolean();
        } else {
            // A string or number, such as "true" or 1, also reads as false; only a real JSON
            // boolean keeps its value.
            result = false;
        }
        return result;
    }

    @Override
    public JsonElement serialize(Boolean src, Type
            typeOfSrc, JsonSerializationContext context) {
        // A null input is written as false, not as JSON null.
        return new JsonPrimitive(src != null && src);
    }
}
