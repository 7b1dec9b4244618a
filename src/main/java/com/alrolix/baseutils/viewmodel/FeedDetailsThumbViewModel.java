/*
 * Forwards like-list requests for a feed to the single repository instance it owns, which is also
 * what getRepository returns.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.bean.FeedThumbBean;
import com.alrolix.baseutils.repository.FeedDetailsThumbRepository;

/**
 * Pages of the users who liked a feed, through FeedDetailsThumbRepository.
 */
public class FeedDetailsThumbViewModel extends BaseViewModel<FeedDetailsThumbRepository> {
    private final FeedDetailsThumbRepository repository = new FeedDetailsThumbRepository();

    @Override
    protected FeedDetailsThumbRepository getRepository() {
        return repository;
    }

    /**
     * feedId and page pass through unchanged; the LiveData and the page numbering belong to the
     * repository.
     */
    public LiveData<AlrolixCallBack<FeedThumbBean[]>> getData(String feedId, int page) {
        return repository.getData(feedId, page);
    }
}
