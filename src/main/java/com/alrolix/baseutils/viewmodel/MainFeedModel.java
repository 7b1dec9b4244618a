/*
 * Exposes two paged feed queries to the UI as LiveData. Each call goes straight to one
 * MainFeedRepository that this ViewModel owns, and getRepository hands that same instance to
 * BaseViewModel.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.repository.MainFeedRepository;

/**
 * Pages of the recommended feed and of the feed of followed users, through MainFeedRepository.
 */
public class MainFeedModel extends BaseViewModel<MainFeedRepository> {
    private final MainFeedRepository repository = new MainFeedRepository();

    @Override
    protected MainFeedRepository getRepository() {
        return repository;
    }

    /**
     * The page number is passed through unchanged, so its valid range is whatever the repository
     * accepts; the result is the repository's own LiveData for that page.
     */
    public LiveData<AlrolixCallBack<FeedBean[]>> getRecommendFeedList(int page) {
        return repository.getRecommendFeedList(page);
    }

    public LiveData<AlrolixCallBack<FeedBean[]>> getLinkUserFeedList(int page) {
        return repository.getLinkUserFeedList(page);
    }
}
