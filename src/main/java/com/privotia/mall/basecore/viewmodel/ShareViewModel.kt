/*
 * Reference-counted ViewModel: each factory create increments the count, each onCleared decrements
 * it, and only the drop to zero cancels tasks and unregisters the instance.
 */
package com.privotia.mall.basecore.viewmodel

import java.util.concurrent.atomic.AtomicInteger

abstract class ShareViewModel : BaseTaskViewModel() {
    private val refCount = AtomicInteger()

    internal fun addRef() {
        println("*****************ShareViewModel ${refCount.incrementAndGet()}")
    }

    override fun onCleared() {
        if (refCount.decrementAndGet() == 0) {
           super.onCleared()
            println("*************ShareViewModel onCleared $this")
           ViewModeManger.remove(javaClass)
        }
    }
}
