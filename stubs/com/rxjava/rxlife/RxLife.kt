// Stand-in for RxLife (com.rxjava.rxlife, not served by any reachable registry), written from this
// project's caller: `observable.life(owner)` ties a subscription to a LifecycleOwner. The returned
// Observable, once subscribed, is disposed when the owner reaches ON_DESTROY (or at once if it is
// already destroyed); the lifecycle observer is removed again when the stream ends.
package com.rxjava.rxlife

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

fun <T> Observable<T>.life(owner: LifecycleOwner): Observable<T> = LifeObservable(this, owner)

private class LifeObservable<T>(
    private val upstream: Observable<T>,
    private val owner: LifecycleOwner
) : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        upstream.subscribe(LifeObserver(observer, owner))
    }
}

private class LifeObserver<T>(
    private val downstream: Observer<in T>,
    private val owner: LifecycleOwner
) : AtomicReference<Disposable>(), Observer<T>, Disposable, LifecycleEventObserver {

    override fun onSubscribe(d: Disposable) {
        if (DisposableHelper.setOnce(this, d)) {
            onMain { owner.lifecycle.addObserver(this) }
            downstream.onSubscribe(this)
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                dispose()
            }
        }
    }

    override fun onNext(t: T) {
        if (!isDisposed) downstream.onNext(t)
    }

    override fun onError(e: Throwable) {
        if (isDisposed) return
        lazySet(DisposableHelper.DISPOSED)
        removeObserver()
        downstream.onError(e)
    }

    override fun onComplete() {
        if (isDisposed) return
        lazySet(DisposableHelper.DISPOSED)
        removeObserver()
        downstream.onComplete()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dispose()
        }
    }

    override fun dispose() {
        if (DisposableHelper.dispose(this)) {
            removeObserver()
        }
    }

    override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED

    private fun removeObserver() {
        onMain { owner.lifecycle.removeObserver(this) }
    }

    /** Lifecycle observers may only be added or removed on the main thread. */
    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
