/*
 * Ties each ViewModel to one repository and forwards request cancellation to it.
 */
package com.alrolix.baseutils.aac;

import androidx.lifecycle.ViewModel;

public abstract class  BaseViewModel<T extends BaseRepository> extends ViewModel {

    /**获取对应的 Repository*/
    protected abstract T getRepository();

    public void cancelHttpRequest(){
        getRepository().cancelHttpRequest();
    }
}
