/*
 * Derives ResourceLiveData streams from other ResourceLiveData through MediatorLiveData sources.
 * Loading passes through, Error is rebuilt from its message alone, and Success data is converted.
 * switchLiveResource instead builds an inner stream from each Success and feeds the result from
 * the newest one only. A result updates only while it has active observers, because a
 * MediatorLiveData observes its sources only then.
 */
package com.privotia.mall.basecore.helper

import androidx.lifecycle.MediatorLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.model.Resource

object DataConvertHelper {
    fun <X, Y> convertData(source: ResourceLiveData<X>, converter: (X) -> Y?): ResourceLiveData<Y> {
        val result = ResourceLiveData<Y>()
        result.addSource(source) {
            when (it) {
                is Resource.Loading -> {
                    result.value = Resource.Loading()
                }
                is Resource.Error -> {
                    // Only the message is carried over, with null mapped to an empty string.
                    result.value = Resource.Error(it.message ?: "")
                }
                is Resource.Success -> {
                    // The converter may return null, which gives a Success with null data.
                    result.value = Resource.Success(converter(it.data))
                }
            }
        }
        return result
    }

    fun <X, Y> switchLiveResource(source: ResourceLiveData<X>, converter: (X) -> ResourceLiveData<Y>): ResourceLiveData<Y> {
        val result = ResourceLiveData<Y>()
        // Holds the inner stream currently feeding result, so that the next Success can detach it.
        var currentInner: ResourceLiveData<Y>? = null
        result.addSource(source) {
            when (it) {
                is Resource.Loading -> {
                    result.value = Resource.Loading()
                }
                is Resource.Error -> {
                    result.value = Resource.Error(it.message ?: "")
                }
                is Resource.Success -> {
                    val realLiveData = converter(it.data)
                    // Detaching the old inner stream first stops a superseded request from
                    // overwriting newer values. It also lets the converter return the same
                    // instance again, because addSource rejects a source that is already added
                    // with a different observer.
                    currentInner?.let { previous -> result.removeSource(previous) }
                    currentInner = realLiveData
                    result.addSource(realLiveData) { resource ->
                        if (resource !is Resource.Loading) {
                            result.value = resource
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Forwards every Resource unchanged. Calling this twice with the same source and target
     * throws, because each call passes a new observer to addSource.
     */
    fun <X> mapData(source: ResourceLiveData<X>, target: MediatorLiveData<Resource<X>>) {
        target.addSource(source) {
            target.value = it
        }
    }

    /**
     * Same mapping as convertData, but written into a target that the caller owns.
     */
    fun <X, Y> mapData(source: ResourceLiveData<X>, target: MediatorLiveData<Resource<Y>>, converter: (X) -> Y?) {
        target.addSource(source) {
            when (it) {
                is Resource.Loading -> {
                    target.value = Resource.Loading()
                }
                is Resource.Error -> {
                    target.value = Resource.Error(it.message ?: "")
                }
                is Resource.Success -> {
                    target.value = Resource.Success(converter(it.data))
                }
            }
        }
    }

}
