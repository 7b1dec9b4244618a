package com.alrolix.baseutils.aac;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData of a loaded value with a companion errorLiveData, which repositories set when the load
 * fails, so a screen can observe both.
 */
public class BaseLiveData<T> extends MutableLiveData<T> {
    // Not named errorLiveData: Kotlin would see the private field instead of the getter.
    private final MutableLiveData<Throwable> error = new MutableLiveData<>();

    public MutableLiveData<Throwable> getErrorLiveData() {
        return error;
    }
}
