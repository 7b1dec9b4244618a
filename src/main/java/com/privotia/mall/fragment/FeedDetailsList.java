/*
 * Shows one paged list of items for a feed. initData reads the feed id from the arguments set by
 * withFeedId and asks for page 0, and onLoadMoreRequested asks for the next page. Each request
 * observes the LiveData from getData with the same pageObserver, which fills the shared list and
 * refreshes the adapter. setupViews creates the adapter over that list, so it has to run before
 * any result arrives. reload starts again from page 0.
 */
package com.privotia.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.privotia.mall.recyclerview.LoadMoreUtils;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.aac.AlrolixPageObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * One list tab of FeedDetails (thumbs, comments, reposts) for one feed. It pages with a zero-based
 * page counter, and one observer handles both the first load and load-more results.
 */
public abstract class FeedDetailsList<T> extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private MyRecyclerView recyclerView;
    /**
     * Zero-based index of the page last requested. It goes up before each load-more and back down
     * when that load fails, so a retry asks for the same page again.
     */
    private int   page     = 0;
    /**
     * Backs the adapter: the observer changes this list in place and then calls
     * notifyDataSetChanged, so the list object is never replaced.
     */
    private List<T> list     = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private String              feedId;

    /** The page of this tab's items for the feed. */
    protected abstract LiveData<AlrolixCallBack<T[]>> getData(String feedId, int page);

    protected abstract BaseQuickAdapter newAdapter(List<T> list);

    /** A tap on a child view of an item that is in the list. */
    protected abstract void onItemChildClick(View view, T item);

    private void loadList() {
        // Each call starts a new observation with the same observer, bound to this fragment's
        // lifecycle.
        getData(feedId, page).observe(this, pageObserver);
    }

    AlrolixPageObserver  pageObserver = new AlrolixPageObserver<T[]>() {
        @Override
        protected void onLoadStart() {
        }
        @Override
        protected void onLoadMoreStart() {
        }
        @Override
        protected void onLoadMoreFail(String error) {
            // Undoes the increment from onLoadMoreRequested. For example, if asking for page 3
            // fails, page goes back to 2, and the next request asks for 3 again.
            page--;
            adapter.loadMoreFail();
        }
        @Override
        protected void onLoadFail(String error) {
        }
        @Override
        protected void onLoadMoreSucceed(String result, T[] datas) {
            for (T data : datas) {
                if(data != null){
                    list.add(data);
                }
            }
            // Gets the size of the page as received, null entries included, so it can differ from
            // the number of rows actually added.
            LoadMoreUtils.FinishLoading(datas.length, adapter);
            adapter.notifyDataSetChanged();
        }
        @Override
        protected void onLoadSucceed(String result, String msg, T[] datas) {
            // A first load or reload replaces the rows instead of appending to them.
            list.clear();
            for (T data : datas) {
                if(data != null){
                    list.add(data);
                }
            }
            LoadMoreUtils.FinishLoading(datas.length, adapter);
            adapter.notifyDataSetChanged();
        }
    };

    /** Gives the fragment its feed id and returns it. */
    static <F extends FeedDetailsList<?>> F withFeedId(F fragment, String feedId) {
        Bundle           bundle   = new Bundle();
        // With an empty id no key is stored, and initData then returns without loading anything.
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
        page = 0;
        loadList();
    }

    @Override
    protected void setupViews() {
        recyclerView.setVertical();
        adapter = newAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(LayoutInflater.from(getActivity())
                                     .inflate(R.layout.include_no_data, null));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter, so it is checked against the list before use.
                if (list != null && position < list.size() && list.get(position) != null) {
                    FeedDetailsList.this.onItemChildClick(view, list.get(position));
                }
            }
        });
    }

    protected void reload() {
        page = 0;
        loadList();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadList();
    }
}
