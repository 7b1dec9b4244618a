/*
 * Gson adapter that reads any JSON into a non-null Double, defaulting to 0, and writes
 * whole-valued doubles as integers so 3.0 goes out as 3.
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

public class DoubleConverter implements JsonSerializer<Double>, JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type
            typeOfT, JsonDeserializationContext context) throws JsonParseException {
        double result = 0;
        // Null, arrays and objects give 0 instead of throwing.
        if (json.isJsonNull() || json.isJsonArray()
                || json.isJsonObject()) {
            return result;
        } else if (json.getAsJsonPrimitive().isNumber()) {
            try {
                // On a conversion failure the trace is printed and 0 is returned.
                result = json.getAsJsonPrimitive().getAsDouble();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A string primitive such as "2.5" is not parsed and gives 0.
            return result;
        }
        return result;
    }

    @Override
    public JsonElement serialize(Double src, Type
            typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            // Null is written as the string "0.0", not as a number.
            return new JsonPrimitive("0.0");
        } else if (src == src.longValue()) {
            return new JsonPrimitive(src.longValue());
        }
        return new JsonPrimitive(src);
    }
}
