/*
 * Loads the current user's info and the message list through the UserApi singleton. Neither
 * request is paged. Each method returns a new LiveData holding one AlrolixCallBack. That callback
 * is first set to LOAD_START with setValue, which needs the main thread. The API listener then
 * reuses the callback, fills in the outcome and posts it with postValue. Observers therefore see
 * at most two emissions of the same object: the start state, then success or failure.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class UserRepository extends BaseRepository {

    /**
     * Requests the current user's info. The method takes no arguments, so it relies on whatever
     * context UserApi.getInstance() holds.
     */
    public LiveData<AlrolixCallBack<UserInfoBean>> getUserInfo() {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<UserInfoBean> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        UserApi.getInstance().getUserInfo(new HttpNewListener<UserInfoBean>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, UserInfoBean result) {
                // A null UserInfoBean is reported as LOAD_FAIL with no data or bean attached.
                if (result == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                } else {
                    // Data, state and bean are all set before the post, so their order among
                    // themselves does not change what observers receive.
                    callBack.setData(data);
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    callBack.setBean(result);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(ApiException ex) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    /**
     * Fetches the message list as an array through UserApi.msgList, using the same start, then
     * success or fail flow as getUserInfo.
     */
    public LiveData<AlrolixCallBack<MsgCenterBean[]>> getNoticeList() {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<MsgCenterBean[]> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        UserApi.getInstance().msgList(new HttpNewListener<MsgCenterBean[]>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, MsgCenterBean[] result) {
                // Null is treated as failure, but an empty array is a successful load with no
                // entries.
                if (result == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                } else {
                    // The raw response text is stored alongside the parsed array for observers
                    // that need fields the bean does not expose.
                    callBack.setData(data);
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    callBack.setBean(result);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(ApiException ex) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }
}
