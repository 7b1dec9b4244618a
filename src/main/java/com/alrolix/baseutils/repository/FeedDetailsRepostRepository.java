/*
 * Fetches one page of reposts for an id via FeedApi.repostList and exposes the outcome as a
 * LiveData carrying one AlrolixCallBack. The start state is set synchronously before the request.
 * The listener then changes the same callback and posts it, so each call to getData yields its own
 * LiveData with exactly one object moving through start, success or fail.
 */
package com.alrolix.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alrolix.baseutils.aac.BaseRepository;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixState;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedRepostBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.http.exception.ApiException;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class FeedDetailsRepostRepository extends BaseRepository {
    /**
     * Must be called on the main thread, because setValue is used here. Completion uses postValue,
     * which works from a background thread.
     */
    public LiveData<AlrolixCallBack<FeedRepostBean[]>> getData(String id, int page) {
        final MutableLiveData liveData = new MutableLiveData();
        final AlrolixCallBack<FeedRepostBean[]> callBack = new AlrolixCallBack<>();
        // The page number decides the state family. Page 0 uses LOAD_START, LOAD_SUCCEED and
        // LOAD_FAIL, while page 1 or higher uses the LOAD_MORE_ counterparts.
        if (page == 0) {
            callBack.setState(AlrolixState.LOAD_START);
        } else {
            callBack.setState(AlrolixState.LOAD_MORE_START);
        }
        liveData.setValue(callBack);

        FeedApi.repostList(id, page, new HttpNewListener<FeedRepostBean[]>() {
            @Override
            public void HttpSucceed(@NotNull String data, Headers headers, FeedRepostBean[] result) {
                // A missing result is reported the same way as an HTTP failure. An empty array
                // still reports success with a zero-length bean.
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
                    // Both the typed array and the raw response text are kept on the callback
                    // before the single post.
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
