/*
 * When the item or its user is missing, convert clears the avatar and name and stops; otherwise it
 * loads the avatar, or clears it when the URL is empty, sets the nickname and registers both views
 * as child clicks.
 */
package com.privotia.mall.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.bean.FeedThumbBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;

import java.util.List;

/**
 * Users who liked a post: avatar and nickname; both are child clicks (open the user).
 */
public class FeedThumbAdapter extends BaseQuickAdapter<FeedThumbBean, BaseViewHolder> {

    public FeedThumbAdapter(@Nullable List<FeedThumbBean> data) {
        super(R.layout.item_feed_thumb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedThumbBean item) {
        ImageView pic = helper.getView(R.id.feed_thumb_item_pic);
        // Clearing here, rather than returning at once, keeps a recycled row from showing the
        // previous liker; the return also skips the child-click registration.
        if (item == null || item.getFrom() == null) {
            pic.setImageResource(0);
            helper.setText(R.id.feed_thumb_item_tv_userName, "");
            return;
        }
        if (TextUtils.isEmpty(item.getFrom().getAvatar())) {
            pic.setImageResource(0);
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getFrom().getAvatar(), 200), pic);
        }
        helper.setText(R.id.feed_thumb_item_tv_userName, item.getFrom().getNickname());
        helper.addOnClickListener(R.id.feed_thumb_item_pic);
        helper.addOnClickListener(R.id.feed_thumb_item_tv_userName);
    }
}
