/*
 * Turns an RxJava stream of Result values into a LiveData of Resource states. Subscription start
 * sets Loading, each emission sets Success with the result's data, and an error sets Error. A
 * throwable that is not a ResultError is wrapped, so the Error always carries a ResultError.
 */
package com.privotia.mall.basecore

import androidx.lifecycle.MutableLiveData
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.model.Result
import com.privotia.mall.basecore.model.ResultError
import io.reactivex.observers.DisposableObserver

open class LiveDataObserver<T>(private val liveData: MutableLiveData<Resource<T>>) : DisposableObserver<Result<T>>() {

    /**
     * Every callback uses setValue, so this observer must receive events on the main thread, or
     * LiveData throws.
     */
    override fun onError(e: Throwable) {
        System.out.println("error ->>>> ${e.localizedMessage}")
        if (e is ResultError) {
            liveData.value = Resource.Error(e.message ?: "", e)
        } else {
            // The original throwable becomes the cause, and a null message becomes an empty
            // string.
            liveData.value = Resource.Error(e.message ?: "", ResultError(message = e.message, cause = e))
        }
    }

    override fun onStart() {
        super.onStart()
        liveData.value = Resource.Loading()
    }

    override fun onNext(result: Result<T>) {
        liveData.value = Resource.Success(result.data)
    }

    override fun onComplete() {

    }

}
