/*
 * Top-level helpers shared by the ViewModels: typed factories for empty MutableLiveData and
 * ResourceLiveData, a builder for offset/limit paging maps, and a joiner that turns a list into
 * comma-separated text. JvmName fixes the Java class name for these functions.
 */
@file:JvmName("ExtendKt")

package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData

import com.privotia.mall.basecore.ResourceLiveData

fun <T> liveOfData(): MutableLiveData<T> {
    return MutableLiveData()
}

fun <T> liveOfResource(): ResourceLiveData<T> {
    return ResourceLiveData()
}

fun liveOfBoolean(): MutableLiveData<Boolean> {
    return MutableLiveData()
}

fun liveOfInt(): MutableLiveData<Int> {
    return MutableLiveData()
}

fun liveOfString(): MutableLiveData<String> {
    return MutableLiveData()
}

fun liveOfStringMap(): MutableLiveData<Map<String, String>> {
    return MutableLiveData()
}

fun liveOfMap(): MutableLiveData<Map<String, Any>> {
    return MutableLiveData()
}

/**
 * The map stays mutable so callers can add filters, as AfterSaleViewModel adds status.
 */
fun pagingParam(offset: Int, limit: Int) = mutableMapOf<String, Any>().apply {
    put("offset", offset)
    put("limit", limit)
}

/**
 * For example [1, 2, 3] with { it * 10 } gives "10,20,30". A null from convert is appended as
 * "null".
 */
fun <E> splitParam(list: List<E>, convert: (E) -> Any?) =
    StringBuilder().apply {
        list.forEachIndexed { index, obj ->
            append(convert(obj))
            // Skipping the comma at lastIndex leaves no trailing separator.
            if (index != list.lastIndex) append(",")
        }
    }.toString()
