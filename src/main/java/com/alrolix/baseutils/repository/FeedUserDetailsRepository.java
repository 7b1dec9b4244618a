/*
 * Wraps requests for a user's profile, that user's paged feed and agent details, each returning a
 * fresh LiveData that holds one AlrolixCallBack. Each request method sets the start state with
 * setValue, so it must run on the main thread. The API listener then changes the same callback and
 * publishes the final state with postValue. Only the paged feed distinguishes a first load from a
 * later one through LOAD_MORE_ states. The single-object loads use LOAD_START, LOAD_SUCCEED and
 * LOAD_FAIL only.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.AgentApi;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.AgentDetailsBean;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class FeedUserDetailsRepository extends BaseRepository {

    /**
     * Loads one user's profile via FeedApi.userDetails. There is no paging, so the flow is always
     * LOAD_START followed by LOAD_SUCCEED or LOAD_FAIL.
     */
    public LiveData<AlrolixCallBack<FeedUserBean>> getUserDetails(String userId) {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<FeedUserBean> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        FeedApi.userDetails(userId, new HttpNewListener<FeedUserBean>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, FeedUserBean result) {
                // A null bean is reported as LOAD_FAIL with no bean or data attached.
                if (result == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                    liveData.postValue(callBack);
                } else {
                    // The state, bean and raw data are all set before postValue, so observers
                    // receive a complete success snapshot.
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    callBack.setBean(result);
                    callBack.setData(data);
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
     * Loads one page of the user's feed with FeedApi.userFeedList, reusing one callback across the
     * start and final posts.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getFeedList(String userId, int page) {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<FeedBean[]> callBack = new AlrolixCallBack<>();
        // Page 0 maps to LOAD_START and then LOAD_SUCCEED or LOAD_FAIL. Page 1 or higher maps to
        // LOAD_MORE_START and then LOAD_MORE_SUCCEED or LOAD_MORE_FAIL.
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        FeedApi.userFeedList(userId, page, new HttpNewListener<FeedBean[]>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, FeedBean[] result) {
                // Null counts as failure for the current page kind, while an empty array counts as
                // success.
                if (result == null) {
                    if (page == 0) {
                        callBack.setState(AlrolixState.LOAD_FAIL);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                    }
                    liveData.postValue(callBack);
                } else {
                    if (page == 0) {
                        callBack.setState(AlrolixState.LOAD_SUCCEED);
                    } else {
                        callBack.setState(AlrolixState.LOAD_MORE_SUCCEED);
                    }
                    callBack.setBean(result);
                    callBack.setData(data);
                    liveData.postValue(callBack);
                }
            }

            @Override
            public void HttpFail(ApiException ex) {
                if (page == 0) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_MORE_FAIL);
                }
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    public LiveData<AlrolixCallBack<HouseListBean[]>> getAgentHouseList(String agentId, int page) {
        return new MutableLiveData();
    }

    /**
     * Fetches agent details through the AgentApi singleton, using the same start, then success or
     * fail flow as getUserDetails.
     */
    public LiveData<AlrolixCallBack<AgentDetailsBean>> getAgentDetails(String agentId) {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<AgentDetailsBean> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        AgentApi.getInstance().agentDetails(agentId, new HttpNewListener<AgentDetailsBean>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, AgentDetailsBean result) {
                // Unlike the other methods, both branches fall through to one shared postValue
                // below. Fields are set before that post, so the observer never sees a partly
                // filled success.
                if (result == null) {
                    callBack.setState(AlrolixState.LOAD_FAIL);
                } else {
                    callBack.setState(AlrolixState.LOAD_SUCCEED);
                    callBack.setBean(result);
                    callBack.setData(data);
                }
                liveData.postValue(callBack);
            }

            @Override
            public void HttpFail(ApiException ex) {
                callBack.setState(AlrolixState.LOAD_FAIL);
                liveData.postValue(callBack);
            }
        });
        return liveData;
    }

    public LiveData<AlrolixCallBack<HouseListBean[]>> getAgentSoldList(String agentId, int page) {
        return new MutableLiveData();
    }
}
