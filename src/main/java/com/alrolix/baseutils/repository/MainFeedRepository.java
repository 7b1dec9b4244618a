/*
 * Serves two paged feed lists, one recommended and one linked to other users, and two checks that
 * report how many new items exist after a given lastId. Every method returns a new LiveData
 * wrapping one AlrolixCallBack. The start state is set synchronously with setValue, which ties the
 * call to the main thread. The same callback is then changed and posted with postValue from the
 * API listener. The list methods separate first and later pages through LOAD_* versus LOAD_MORE_*
 * states. The count methods reduce the response to a display string.
 */
package com.alrolix.baseutils.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MainFeedRepository extends BaseRepository {

    /**
     * Loads one page of the recommended feed through FeedApi.recommendFeedList.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getRecommendFeedList(int page) {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<FeedBean[]> callBack = new AlrolixCallBack<>();
        // Page 0 uses LOAD_START, LOAD_SUCCEED and LOAD_FAIL. Any other page uses the LOAD_MORE_
        // states, so the UI can append instead of replace.
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        FeedApi.recommendFeedList(page, new HttpNewListener<FeedBean[]>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, FeedBean[] result) {
                // A null array is treated as a failed load with no payload. An empty array is
                // non-null and reports success.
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

    /**
     * Same flow as getRecommendFeedList, but the data comes from FeedApi.linkUserFeedList.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getLinkUserFeedList(int page) {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<FeedBean[]> callBack = new AlrolixCallBack<>();
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);
        FeedApi.linkUserFeedList(page, new HttpNewListener<FeedBean[]>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, FeedBean[] result) {
                // Null result becomes the failure state for the page kind; only a non-null array
                // carries bean and data.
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

    /**
     * Asks the server how many recommended items are newer than lastId. The answer is the "count"
     * field, read from the raw JSON text, because the typed object passed to the listener is not
     * used.
     */
    public LiveData<AlrolixCallBack<String>> getRecommendFeedNew(String lastId) {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<String> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        FeedApi.recommendFeedNew(lastId, new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, Object object) {
                // JSONObject.getString converts a numeric count to its text. For example,
                // {"count":5} gives "5". If the key is missing or the JSON is malformed, an
                // exception is thrown and num stays null.
                String num = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    num = jsonObject.getString("count");
                } catch (Exception e) {
                    e.printStackTrace();
                    num = null;
                }
                callBack.setData(data);
                // TextUtils.isEmpty treats null as empty. So a parse failure, an empty string and
                // "0" all become an empty bean. Only a real nonzero count, such as "12", is passed
                // on.
                if (TextUtils.isEmpty(num) || TextUtils.equals(num, "0")) {
                    callBack.setBean("");
                } else {
                    callBack.setBean(num);
                }
                // A successful HTTP response always ends in LOAD_SUCCEED, even when the count
                // could not be parsed. In that case observers get an empty bean rather than a
                // failure state.
                callBack.setState(AlrolixState.LOAD_SUCCEED);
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

    /**
     * Same counting flow as getRecommendFeedNew, applied to the linked-user feed through
     * FeedApi.linkUserFeedNew.
     */
    public LiveData<AlrolixCallBack<String>> getLinkUserFeedNew(String lastId) {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<String> callBack = new AlrolixCallBack<>();
        callBack.setState(AlrolixState.LOAD_START);
        liveData.setValue(callBack);
        FeedApi.linkUserFeedNew(lastId, new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, Object object) {
                // The count is read as a string from the raw response. Any parsing exception
                // leaves num null instead of failing the load.
                String num = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    num = jsonObject.getString("count");
                } catch (Exception e) {
                    e.printStackTrace();
                    num = null;
                }
                callBack.setData(data);
                // Null, an empty string and "0" collapse to an empty bean. For example,
                // {"count":0} gives "0", which becomes "". Other values pass through unchanged.
                if (TextUtils.isEmpty(num) || TextUtils.equals(num, "0")) {
                    callBack.setBean("");
                } else {
                    callBack.setBean(num);
                }
                // Reached on every successful HTTP response; only HttpFail produces LOAD_FAIL for
                // this request.
                callBack.setState(AlrolixState.LOAD_SUCCEED);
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
}
