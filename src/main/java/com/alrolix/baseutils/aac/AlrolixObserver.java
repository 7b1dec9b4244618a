package com.alrolix.baseutils.aac;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

/**
 * Raw Observer, so any value arrives here. Nulls, values that are not AlrolixCallBack, and the
 * LOAD_MORE states are all ignored.
 */
public abstract class AlrolixObserver<T> implements Observer {


    @Override
    public void onChanged(@Nullable Object o) {

        if (null != o && o instanceof AlrolixCallBack) {
            AlrolixCallBack alrolixCallBack = (AlrolixCallBack) o;

            //请求刚开始
            if (alrolixCallBack.getState() == AlrolixState.LOAD_START) {
                onLoadStart();
            }
            //请求成功
            if (alrolixCallBack.getState() == AlrolixState.LOAD_SUCCEED) {
                // Unchecked cast. A bean of another type fails inside the subclass, not here.
                onLoadSucceed(alrolixCallBack.getData(), (T) alrolixCallBack.getBean());
            }
            //请求失败
            if (alrolixCallBack.getState() == AlrolixState.LOAD_FAIL) {
                // A null or empty message becomes "", so onLoadFail never receives null.
                onLoadFail(TextUtils.isEmpty(alrolixCallBack.getMessage()) ? "" : alrolixCallBack.getMessage());
            }
        }

    }


    /**
     * 请求开始
     */
    protected abstract void onLoadStart();

    /**
     * 请求成功
     *
     * @param data
     * @param bean
     */
    protected abstract void onLoadSucceed(String data, T bean);

    /**
     * 请求失败
     *
     * @param state
     */
    protected abstract void onLoadFail(String state);


}
