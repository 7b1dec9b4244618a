/*
 * convert sets the date through DateUtils.getFeedTime, the repost text, and the reposter's avatar
 * and nickname; a missing reposter or empty avatar falls back to the default avatar picture, and a
 * missing reposter also gives an empty name. A null item returns early and leaves the recycled row
 * as it was.
 */
package com.privotia.mall.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.privotia.mall.view.FeedTextView;
import com.alrolix.baseutils.bean.FeedRepostBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.DateUtils;

import java.util.List;

/**
 * Reposts of a feed (FeedDetailsRepost): who reposted, when and what they wrote; drawn with the
 * comment row layout, its tower part hidden. Avatar and name are child clicks (open the user).
 */
public class FeedRepostAdapter extends BaseQuickAdapter<FeedRepostBean, BaseViewHolder> {

    public FeedRepostAdapter(@Nullable List<FeedRepostBean> data) {
        super(R.layout.item_feed_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedRepostBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.feed_comment_item_tv_date, DateUtils.getFeedTime(item.getCreate_at()));
        FeedTextView content = helper.getView(R.id.feed_comment_item_tv_content);
        content.setData(item.getBody());
        ImageView pic = helper.getView(R.id.feed_comment_item_pic);
        if (item.getFrom() == null || TextUtils.isEmpty(item.getFrom().getAvatar())) {
            pic.setImageResource(R.mipmap.icon_default_user_avatar);
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getFrom().getAvatar(), 200), pic);
        }
        helper.setText(R.id.feed_comment_item_tv_userName, item.getFrom() == null ? "" : item.getFrom().getNickname());
        // Hidden on every bind because the layout is shared with comments and that part has no
        // counterpart in a repost.
        helper.setGone(R.id.feed_comment_item_layout_tower, false);
        helper.addOnClickListener(R.id.feed_comment_item_pic);
        helper.addOnClickListener(R.id.feed_comment_item_tv_userName);
    }
}
