/*
 * Wraps view clicks in RxJava streams that pass the first click and drop the rest within a time
 * window, plus a helper that registers the resulting Disposable in a container.
 */
@file:JvmName("RxJavaExtentionKt")

package com.privotia.mall.extension

import android.view.View

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableContainer

import java.util.concurrent.TimeUnit

/**
 * Passes the first click, ignores clicks for the next 400 ms, and delivers on the main thread; the
 * caller owns the returned Disposable.
 */
fun View.debounceClick(consumer: Consumer<Any>): Disposable{
    return RxView.clicks(this).throttleFirst(
        400, TimeUnit.MILLISECONDS
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer)

}

/**
 * The same as view.debounceClick(consumer), for calls written as debounceClick(view) { }.
 */
@JvmName("debounceClickOf")
fun debounceClick(view: View, consumer: Consumer<Any>): Disposable = view.debounceClick(consumer)

fun Disposable.joinDisposableContainer(disposableContainer: DisposableContainer){
    disposableContainer.add(this)
}

/**
 * Same throttling with a caller-chosen window in milliseconds, but without switching to the main
 * thread.
 */
fun View.debounceClick(time:Long,consumer: Consumer<Any>): Disposable{
    return RxView.clicks(this).throttleFirst(
        time, TimeUnit.MILLISECONDS
    ).subscribe(consumer)

}
