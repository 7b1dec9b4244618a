/*
 * Gson adapter for strings that keeps JSON null as null, turns a JSON boolean into "true" or
 * "false", and writes a null String as "".
 */
package com.privotia.mall.basecore.repository.parse

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class StringTypeAdapter : TypeAdapter<String?>() {
    @Throws(IOException::class)
    override fun read(`in`: JsonReader): String? {
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }
        return if (`in`.peek() == JsonToken.BOOLEAN) {
            `in`.nextBoolean().toString()
        } else
            `in`.nextString()
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: String?) {
        out.value(value ?: "")
    }
}
