/*
 * Loads one page of comments for an id through FeedApi.commentList and reports progress through a
 * LiveData that wraps a single AlrolixCallBack. The method returns at once with the start state
 * already set. The listener later changes that same callback object and posts it again, so
 * observers see one instance move from start to success or failure.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedCommentBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class FeedDetailsCommentRepository extends BaseRepository {
    /**
     * Call this on the main thread because LiveData.setValue requires it. The listener's results
     * go out through postValue, which any thread may call.
     */
    public LiveData<AlrolixCallBack<FeedCommentBean[]>> getData(String id, int page) {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<FeedCommentBean[]> callBack = new AlrolixCallBack<>();
        // Page 0 selects the LOAD_* states and any other page selects LOAD_MORE_*. For example,
        // page 2 gives LOAD_MORE_START and then LOAD_MORE_SUCCEED or LOAD_MORE_FAIL.
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);

        FeedApi.commentList(id, page, new HttpNewListener<FeedCommentBean[]>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, FeedCommentBean[] result) {
                // A null result counts as failure and leaves bean and data unset. An empty array
                // is not null, so it is reported as success.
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
                    // Every setter runs before postValue, so observers never see the success state
                    // without the parsed array and raw response string.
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
}
