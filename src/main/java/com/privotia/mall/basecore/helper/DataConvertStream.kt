/*
 * Wraps a ResourceLiveData in a fluent chain. Each convert or switch step builds a new derived
 * stream through DataConvertHelper and wraps it again. result or convertToLiveData ends the chain,
 * and mapLiveResource pipes the current source into a target supplied by the caller.
 */
package com.privotia.mall.basecore.helper

import androidx.lifecycle.LiveData
import com.privotia.mall.basecore.ResourceLiveData

class DataConvertStream<X>(private val source: ResourceLiveData<X>) {
    fun <Y> convertData(converter: (X) -> Y?): DataConvertStream<Y> {
        return create(DataConvertHelper.convertData(source, converter))
    }

    fun <Y> convertToLiveData(converter: (ResourceLiveData<X>) -> LiveData<Y>): LiveData<Y> {
        return converter(source)
    }

    fun mapLiveResource(target: ResourceLiveData<X>) {
        return DataConvertHelper.mapData(source, target)
    }

    fun result(): ResourceLiveData<X> {
        return source
    }

    fun <Y> switchLiveResource(converter: (X) -> ResourceLiveData<Y>): DataConvertStream<Y> {
        return create(DataConvertHelper.switchLiveResource(source, converter))
    }

    companion object {
        fun <X> create(source: ResourceLiveData<X>): DataConvertStream<X> {
            return DataConvertStream(source)
        }
    }
}
