/*
 * Provides a string-keyed publish/subscribe bus with one lazily created BusMutableLiveData per
 * subject. publish sets the value directly on the main thread and posts it otherwise. Subscribers
 * attach through a LifecycleOwner, either normally or through the sticky variant. Lookup and
 * removal are synchronized, so a subject name maps to a single instance until unsubscribe drops
 * it.
 */
package com.privotia.mall.basecore.eventbus

import android.os.Looper
import androidx.annotation.NonNull
import androidx.lifecycle.BusMutableLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

object LiveDataBus {

    private val subjectMap = HashMap<String, BusMutableLiveData<Any>>()

    @NonNull
    @Synchronized
    private fun <T> getLiveData(subject: String): BusMutableLiveData<T> {
        var liveData: BusMutableLiveData<Any>? = subjectMap[subject]
        if (liveData == null) {
            liveData = BusMutableLiveData(subject)
            subjectMap[subject] = liveData
        }
        // Unchecked cast: the caller's T is not checked against the types that earlier callers
        // published on this subject.
        return liveData as BusMutableLiveData<T>
    }

    /**
     * 发布事件
     * @param subject 事件的标识
     * @param message 传输的内容
     */
    fun publish(subject: String, message: Any? = null) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            getLiveData<Any>(subject).value = message
        } else {
            // postValue hands delivery to the main thread; if several posts happen before it runs,
            // only the last value is delivered.
            getLiveData<Any>(subject).postValue(message)
        }
    }


    /**
     * 订阅事件
     * @param subject 事件的标识
     * @param action Observer
     */
    fun <T> subscribe(subject: String, @NonNull lifecycle: LifecycleOwner, @NonNull action: Observer<in T>) {
        getLiveData<T>(subject).observe(lifecycle, action)
    }

    /**
     * 订阅事件
     * @param subject 事件的标识
     * @param action Observer
     */
    fun <T> subscribeSticky(subject: String, @NonNull lifecycle: LifecycleOwner, @NonNull action: Observer<in T>) {
        getLiveData<T>(subject).observeSticky(lifecycle, action)
    }

    /**
     * 取消订阅
     * @param subject 事件的标识
     */
    @Synchronized
    fun unsubscribe(subject: String) {
        // Observers already attached keep the removed instance, and the next lookup creates a
        // fresh one that they do not see.
        subjectMap.remove(subject)
    }
}
