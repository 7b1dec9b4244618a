/*
 * Exposes the profile and notice queries to the UI as LiveData. Each call goes straight to one
 * UserRepository owned by this ViewModel, which getRepository also hands to BaseViewModel.
 */
package com.alrolix.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.BaseViewModel;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.repository.UserRepository;

/**
 * The signed-in user's profile and notice list, loaded through UserRepository.
 */
public class UserViewModel extends BaseViewModel<UserRepository> {
    private final UserRepository repository = new UserRepository();

    @Override
    protected UserRepository getRepository() {
        return repository;
    }

    /**
     * Takes no arguments; which user is loaded is decided inside the repository, and its LiveData
     * is returned as is.
     */
    public LiveData<AlrolixCallBack<UserInfoBean>> getUserInfo() {
        return repository.getUserInfo();
    }

    public LiveData<AlrolixCallBack<MsgCenterBean[]>> getNoticeList() {
        return repository.getNoticeList();
    }
}
