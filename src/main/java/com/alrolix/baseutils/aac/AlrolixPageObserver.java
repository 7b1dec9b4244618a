/*
 * Receives AlrolixCallBack values from LiveData and routes each one, by its state, to one of six
 * abstract hooks, so a paged screen handles first-page and load-more results separately.
 */
package com.alrolix.baseutils.aac;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

/**
 * Same dispatch as AlrolixObserver, plus the three paging states.
 */
public abstract class AlrolixPageObserver<T>  implements Observer {



    @Override
    public void onChanged(@Nullable Object o) {

        // Because this is a raw Observer, any value can arrive. Null and non-AlrolixCallBack
        // values are dropped, and a state outside the six constants fires nothing.
        if (null!=o&&o instanceof AlrolixCallBack){
            AlrolixCallBack alrolixCallBack= (AlrolixCallBack) o;

            //请求刚开始
            if (alrolixCallBack.getState()== AlrolixState.LOAD_START){
                onLoadStart();
            }
            //请求成功
            if (alrolixCallBack.getState()==AlrolixState.LOAD_SUCCEED){
                // Only the first-page success passes dataSize. Because of erasure the cast to T is
                // unchecked here, so a mismatched bean fails later, where the subclass uses it.
                onLoadSucceed(alrolixCallBack.getData(),alrolixCallBack.getDataSize(), (T) alrolixCallBack.getBean());
            }
            //请求失败
            if (alrolixCallBack.getState()==AlrolixState.LOAD_FAIL){
                // The message is passed as is and may be null, unlike in AlrolixObserver.
                onLoadFail(alrolixCallBack.getMessage());
            }
            //开始加载
            if (alrolixCallBack.getState()==AlrolixState.LOAD_MORE_START){
                onLoadMoreStart();
            }
            //加载成功
            if (alrolixCallBack.getState()==AlrolixState.LOAD_MORE_SUCCEED){
                // The load-more success gets data and bean only, with no dataSize.
                onLoadMoreSucceed(alrolixCallBack.getData(), (T) alrolixCallBack.getBean());
            }
            //加载失败
            if (alrolixCallBack.getState()==AlrolixState.LOAD_MORE_FAIL){
                onLoadMoreFail(alrolixCallBack.getMessage());
            }

        }

    }


    /**请求开始 */
    protected abstract void onLoadStart();

    /**请求成功 */
    protected abstract void onLoadSucceed(String data, String dataSize, T bean);

    /**请求失败 */
    protected abstract void onLoadFail(String state);

    /**
     * 分页开始加载
     */
    protected abstract  void onLoadMoreStart();

    /**
     *分页加载成功
     */
    protected abstract  void onLoadMoreSucceed(String data, T bean);
    /**
     * 分页加载失败
     */
    protected abstract  void onLoadMoreFail(String message);

}
