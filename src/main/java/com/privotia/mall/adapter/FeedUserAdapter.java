/*
 * convert loads the avatar or clears it when there is none, sets the nickname, and shows the brief
 * only when it has text; no child clicks are registered.
 */
package com.privotia.mall.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;

import java.util.List;

/**
 * Users found when picking someone to mention (@): avatar, nickname and short introduction.
 */
public class FeedUserAdapter extends BaseQuickAdapter<FeedUserBean, BaseViewHolder> {

    public FeedUserAdapter(@Nullable List<FeedUserBean> data) {
        super(R.layout.item_feed_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedUserBean item) {
        ImageView pic = helper.getView(R.id.item_pic_user);
        // A null item returns before any view is changed, so the recycled row keeps its last
        // content.
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getAvatar())) {
            pic.setImageResource(0);
        } else {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(item.getAvatar(), 200), pic);
        }
        helper.setText(R.id.item_tv_userName, item.getNickname());
        helper.setText(R.id.item_tv_brief, item.getBrief());
        // GONE rather than an empty text view, so a user without a brief takes no blank line.
        helper.setGone(R.id.item_tv_brief, !TextUtils.isEmpty(item.getBrief()));
    }
}
