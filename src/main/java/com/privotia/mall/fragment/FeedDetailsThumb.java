/*
 * Supplies the thumb entries of one feed to the generic FeedDetailsList base, which drives paging
 * through getData(feedId, page), builds its rows with newAdapter and routes child clicks to
 * onItemChildClick. Data comes from a fragment-scoped view model, and tapping an entry's picture
 * or user name opens that sender's user page. notifyThumbList lets outside code ask for the
 * inherited reload.
 */
package com.privotia.mall.fragment;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.adapter.FeedThumbAdapter;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedThumbBean;
import com.alrolix.baseutils.viewmodel.FeedDetailsThumbViewModel;

import java.util.List;

public class FeedDetailsThumb extends FeedDetailsList<FeedThumbBean> {

    private FeedDetailsThumbViewModel viewModel;

    @Override
    protected LiveData<AlrolixCallBack<FeedThumbBean[]>> getData(String feedId, int page) {
        // The view model is fetched on the first page request and reused for every later page, so
        // all requests share one FeedDetailsThumbViewModel scoped to this fragment.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FeedDetailsThumbViewModel.class);
        }
        return viewModel.getData(feedId, page);
    }

    public static FeedDetailsThumb newInstance(String feedId) {
        return withFeedId(new FeedDetailsThumb(), feedId);
    }

    @Override
    protected BaseQuickAdapter newAdapter(List<FeedThumbBean> list) {
        return new FeedThumbAdapter(list);
    }

    @Override
    protected void onItemChildClick(View view, FeedThumbBean item) {
        switch (view.getId()) {
            // The picture and the user name fall through to the same action, so both open the
            // sender's user page.
            case R.id.feed_thumb_item_pic:
            case R.id.feed_thumb_item_tv_userName:
                // Entries without a sender open nothing.
                if (item.getFrom() != null) {
                    FeedUserDetails.start(getActivity(), item.getFrom().getId());
                }
                break;
        }
    }

    /**
     * Public hook for other screens to refresh this list; it only delegates to the inherited
     * reload.
     */
    public void notifyThumbList() {
        reload();
    }
}
