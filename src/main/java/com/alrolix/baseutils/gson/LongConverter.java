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
 * Gson adapter for Long that never throws on bad input: anything that cannot be read as a whole
 * number gives 0.
 */
public class LongConverter implements JsonSerializer<Long>, JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type
            typeOfT, JsonDeserializationContext context) throws JsonParseException {
        long result = 0L;
        if (json.isJsonNull() || json.isJsonArray()
                || json.isJsonObject()) {
            // Null, arrays and objects give 0.
            return result;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            // A fraction is cut off: 1600000000.7 gives 1600000000.
            result = primitive.getAsNumber().longValue();
        } else if (primitive.isString()) {
            // Numeric text is read as well, e.g. unix times sent as "1600000000"; other text gives
            // 0.
            String text = primitive.getAsString().trim();
            try {
                result = Long.parseLong(text);
            } catch (Exception e) {
                try {
                    result = (long) Double.parseDouble(text);
                } catch (Exception e1) {
                    result = 0L;
                }
            }
        }
        // true and false give 0.
        return result;
    }

    @Override
    public JsonElement serialize(Long src, Type
            typeOfSrc, JsonSerializationContext context) {
        // A null Long is written as 0, never as JSON null.
        return new JsonPrimitive(src == null ? 0L : src);
    }
}
