/*
 * Each public method forwards its arguments unchanged to one repository created with the model and
 * returns that repository's LiveData, whose results are wrapped in AlrolixCallBack. The same
 * instance is returned from getRepository.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.bean.AgentDetailsBean;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.repository.FeedUserDetailsRepository;

/**
 * A user's page: profile, agent profile, feeds and the agent's house lists, through
 * FeedUserDetailsRepository.
 */
public class FeedUserDetailsModel extends BaseViewModel<FeedUserDetailsRepository> {
    /**
     * Created once per model, so every call below shares it for the model's lifetime.
     */
    private final FeedUserDetailsRepository repository = new FeedUserDetailsRepository();

    @Override
    protected FeedUserDetailsRepository getRepository() {
        return repository;
    }

    /**
     * Profile data is keyed by user id, while the agent methods below take a separate agent id.
     */
    public LiveData<AlrolixCallBack<FeedUserBean>> getUserDetails(String userId) {
        return repository.getUserDetails(userId);
    }

    public LiveData<AlrolixCallBack<AgentDetailsBean>> getAgentDetails(String agentId) {
        return repository.getAgentDetails(agentId);
    }

    public LiveData<AlrolixCallBack<FeedBean[]>> getFeedList(String userId, int page) {
        return repository.getFeedList(userId, page);
    }

    /**
     * Listings of the agent, paged by page, which passes through unchanged.
     */
    public LiveData<AlrolixCallBack<HouseListBean[]>> getAgentHouseList(String agentId, int page) {
        return repository.getAgentHouseList(agentId, page);
    }

    /**
     * Same shape as getAgentHouseList but for sold listings, served by a separate repository call.
     */
    public LiveData<AlrolixCallBack<HouseListBean[]>> getAgentSoldList(String agentId, int page) {
        return repository.getAgentSoldList(agentId, page);
    }
}
