package com.privotia.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.adapter.FeedRepostAdapter;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.privotia.mall.recyclerview.LoadMoreUtils;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.FeedRepostBean;
import com.alrolix.baseutils.repository.FeedDetailsRepostRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Reposts of one feed (a tab of FeedDetails), paged from page 0 like FeedDetailsThumb; avatar and
 * name open the user.
 */
public class FeedDetailsRepost extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private MyRecyclerView recyclerView;
    private int   page     = 0;
    private List<FeedRepostBean> list     = new ArrayList<>();
    private FeedRepostAdapter adapter;
    private String              feedId;
    private FeedDetailsRepostRepository repository;

    private void loadThumbList() {
        if (repository == null) {
            repository = new FeedDetailsRepostRepository();
        }
        repository.getData(feedId, page).observe(this, pageObserver);
    }

    AlrolixPageObserver  pageObserver = new AlrolixPageObserver<FeedRepostBean[]>() {
        @Override
        protected void onLoadStart() {
        }
        @Override
        protected void onLoadMoreStart() {
        }
        @Override
        protected void onLoadMoreFail(String error) {
            // Undoes the increment made in onLoadMoreRequested, so the next load-more request asks
            // for the same page again.
            page--;
            adapter.loadMoreFail();
        }
        @Override
        protected void onLoadFail(String error) {
        }
        @Override
        protected void onLoadMoreSucceed(String result, FeedRepostBean[] datas) {
            // Null entries are dropped, so list can grow by fewer items than datas.length.
            // FinishLoading still receives the raw array length.
            for (FeedRepostBean data : datas) {
                if(data != null){
                    list.add(data);
                }
            }
            LoadMoreUtils.FinishLoading(datas.length, adapter);
            adapter.notifyDataSetChanged();
        }
        @Override
        protected void onLoadSucceed(String result, String msg, FeedRepostBean[] datas) {
            // The adapter was built on this same list instance, so a first-page result clears it
            // in place rather than assigning a new list.
            list.clear();
            for (FeedRepostBean data : datas) {
                if(data != null){
                    list.add(data);
                }
            }
            LoadMoreUtils.FinishLoading(datas.length, adapter);
            adapter.notifyDataSetChanged();
        }
    };

    public static FeedDetailsRepost newInstance(String feedId) {
        FeedDetailsRepost fragment = new FeedDetailsRepost();
        Bundle           bundle   = new Bundle();
        // A null or empty id is left out of the bundle, and initData then returns without loading
        // anything.
        if (!TextUtils.isEmpty(feedId)) {
            bundle.putSerializable("feedId", feedId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_details_comment;
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        if (getArguments() == null) {
            return;
        }
        feedId = getArguments().getString("feedId");
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        // A fresh load always starts from page 0.
        page = 0;
        loadThumbList();
    }

    @Override
    protected void setupViews() {
        recyclerView.setVertical();
        adapter = new FeedRepostAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(LayoutInflater.from(getActivity())
                                     .inflate(R.layout.include_no_data, null));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.feed_comment_item_pic:
                    case R.id.feed_comment_item_tv_userName:
                        // position comes from the adapter, so it is checked against the list
                        // before use. Entries without a sender open nothing.
                        if (list != null
                                && position < list.size()
                                && list.get(position) != null
                                && list.get(position).getFrom() != null) {
                            FeedUserDetails.start(getActivity(), list.get(position)
                                    .getFrom()
                                    .getId());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reloads from page 0; the current items are replaced once the result arrives.
     */
    public void notifyRepostList() {
        page = 0;
        loadThumbList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request is made; onLoadMoreFail steps it back.
        page++;
        loadThumbList();
    }
}
