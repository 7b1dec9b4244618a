/*
 * Gson adapter that reads an Int from a JSON number or a numeric string, mapping JSON null to -1
 * and writing a null Int as 0.
 */
package com.privotia.mall.basecore.repository.parse

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class IntTypeAdapter : TypeAdapter<Int?>() {
    @Throws(IOException::class)
    override fun read(`in`: JsonReader): Int {
        val type = `in`.peek()
        return when (type) {
            JsonToken.NULL -> {
                `in`.nextNull()
                -1
            }
            JsonToken.STRING -> {
                val strValue = `in`.nextString()
                // Example: "" gives 0, "null" gives -1 and "12" gives 12; any other non-numeric
                // text makes toInt throw NumberFormatException.
                if (strValue.isEmpty()) 0
                else if (strValue == "null") -1
                else strValue.toInt()
            }
            else -> `in`.nextInt()
        }
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Int?) {
        out.value(value ?: 0)
    }
}
