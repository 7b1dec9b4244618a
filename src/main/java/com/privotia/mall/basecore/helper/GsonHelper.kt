/*
 * Serializes any object to JSON using a Gson whose String handling is replaced by
 * StringTypeAdapter; each call builds a new Gson.
 */
package com.privotia.mall.basecore.helper

import com.privotia.mall.basecore.repository.parse.StringTypeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.TypeAdapters

object GsonHelper {
     fun stringNotNull(`object`: Any): String {
        val gson = GsonBuilder().registerTypeAdapterFactory(
            TypeAdapters.newFactory(
                String::class.java,
                StringTypeAdapter()
            )
        ).create()
        return gson.toJson(`object`)
    }
}
