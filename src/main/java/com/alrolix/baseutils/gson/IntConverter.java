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
 * Gson adapter for Integer that never throws on bad input: anything that cannot be read as a
 * whole number gives 0.
 */
public class IntConverter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type
            typeOfT, JsonDeserializationContext context) throws JsonParseException {
        int result = 0;
        if (json.isJsonNull() || json.isJsonArray()
                || json.isJsonObject()) {
            // Null, arrays and objects give 0.
            return result;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            // A fraction is cut off: 2.9 gives 2.
            result = primitive.getAsNumber().intValue();
        } else if (primitive.isString()) {
            // Servers often send numbers as text: "12" gives 12, "12.5" gives 12, "abc" gives 0.
            try {
                result = (int) Double.parseDouble(primitive.getAsString().trim());
            } catch (Exception e) {
                result = 0;
            }
        }
        // true and false give 0.
        return result;
    }

    @Override
    public JsonElement serialize(Integer src, Type
            typeOfSrc, JsonSerializationContext context) {
        // A null Integer is written as 0, never as JSON null.
        return new JsonPrimitive(src == null ? 0 : src);
    }
}
