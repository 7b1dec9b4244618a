/*
 * Supplies the repost tab's parts to the generic FeedDetailsList: pages of FeedRepostBean come
 * from a FeedDetailsRepostRepository, rows are drawn by FeedRepostAdapter, and taps on a row's
 * avatar or name open the sender's profile.
 */
package com.privotia.mall.fragment;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.adapter.FeedRepostAdapter;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedRepostBean;
import com.alrolix.baseutils.repository.FeedDetailsRepostRepository;

import java.util.List;

/**
 * Reposts of one feed (a tab of FeedDetails); avatar and name open the user.
 */
public class FeedDetailsRepost extends FeedDetailsList<FeedRepostBean> {

    private final FeedDetailsRepostRepository repository = new FeedDetailsRepostRepository();

    @Override
    protected LiveData<AlrolixCallBack<FeedRepostBean[]>> getData(String feedId, int page) {
        // Returns the repository's LiveData for this feed and page unchanged.
        return repository.getData(feedId, page);
    }

    public static FeedDetailsRepost newInstance(String feedId) {
        // Attaches the feed id through withFeedId, so create instances here and not with the bare
        // constructor.
        return withFeedId(new FeedDetailsRepost(), feedId);
    }

    @Override
    protected BaseQuickAdapter newAdapter(List<FeedRepostBean> list) {
        return new FeedRepostAdapter(list);
    }

    @Override
    protected void onItemChildClick(View view, FeedRepostBean item) {
        switch (view.getId()) {
            // The avatar and the user name lead to the same profile. Clicks on any other child
            // view do nothing.
            case R.id.feed_comment_item_pic:
            case R.id.feed_comment_item_tv_userName:
                // Entries without a sender open nothing.
                if (item.getFrom() != null) {
                    FeedUserDetails.start(getActivity(), item.getFrom().getId());
                }
                break;
        }
    }

    public void notifyRepostList() {
        // Public entry for hosts to refresh the list, which hands the work to the base class's
        // reload.
        reload();
    }
}
