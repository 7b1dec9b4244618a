/*
 * Supplies the comment-specific parts of the paged list that FeedDetailsList runs. getData fetches
 * a page of comments from a repository, and newAdapter wraps the base class's list in a
 * FeedCommentAdapter. onItemChildClick receives a comment that the base class has already checked
 * against the list, and routes the tap by the clicked view's id.
 */
package com.privotia.mall.fragment;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.activity.feed.FeedCommentTower;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.adapter.FeedCommentAdapter;
import com.alrolix.baseutils.aac.AlrolixCallBack;
import com.alrolix.baseutils.bean.FeedCommentBean;
import com.alrolix.baseutils.repository.FeedDetailsCommentRepository;

import java.util.List;

/**
 * Comments of one feed (a tab of FeedDetails). A reply tower opens FeedCommentTower; avatar and
 * name open the user.
 */
public class FeedDetailsComment extends FeedDetailsList<FeedCommentBean> {

    /**
     * One repository per fragment instance; every page request, including reloads, goes through
     * it.
     */
    private final FeedDetailsCommentRepository repository = new FeedDetailsCommentRepository();

    @Override
    protected LiveData<AlrolixCallBack<FeedCommentBean[]>> getData(String feedId, int page) {
        return repository.getData(feedId, page);
    }

    public static FeedDetailsComment newInstance(String feedId) {
        return withFeedId(new FeedDetailsComment(), feedId);
    }

    @Override
    protected BaseQuickAdapter newAdapter(List<FeedCommentBean> list) {
        return new FeedCommentAdapter(list);
    }

    /**
     * Ids not listed in either group are ignored.
     */
    @Override
    protected void onItemChildClick(View view, FeedCommentBean comment) {
        switch (view.getId()) {
            case R.id.feed_comment_item_layout_tower:
            case R.id.feed_comment_item_tv_tower_1:
            case R.id.feed_comment_item_tv_tower_2:
                // The reply tower gets the comment's id, its reply count and the commenter's
                // nickname, or null as the nickname when the comment has no sender.
                FeedCommentTower.start(getActivity(), comment.getId(), comment.getComments_count(),
                        comment.getFrom() == null ? null : comment.getFrom().getNickname());
                break;
            case R.id.feed_comment_item_pic:
            case R.id.feed_comment_item_tv_userName:
                // Without a sender there is no user id to open, so the tap does nothing.
                if (comment.getFrom() != null) {
                    FeedUserDetails.start(getActivity(), comment.getFrom().getId());
                }
                break;
        }
    }

    /**
     * A public way to reload: it goes back to page 0 through the base class, and the current
     * comments stay on screen until the first page arrives.
     */
    public void notifyCommentList() {
        reload();
    }
}
