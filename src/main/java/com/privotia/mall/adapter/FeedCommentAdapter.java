/*
 * Binds feed comments to rows, showing the date, the body, the author's avatar and name, and a
 * preview of up to two replies. The reply section shows a count built from a string resource
 * template, with {value} replaced by comments_count. Clicks on the avatar, name, content, both
 * reply lines and the reply layout are registered through addOnClickListener, so the adapter's
 * child-click listener receives them.
 */
package com.privotia.mall.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.utils.ImageUrlUtils;
import com.privotia.mall.view.FeedTextView;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedCommentBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.view.CircleImageView;

import java.util.List;

public class FeedCommentAdapter extends BaseQuickAdapter<FeedCommentBean, BaseViewHolder> {
    /**
     * One buffer is shared by both reply lines and every row; it is emptied before each reply line
     * is built.
     */
    private StringBuilder builder = new StringBuilder();

    public FeedCommentAdapter(@Nullable List<FeedCommentBean> data) {
        super(R.layout.item_feed_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedCommentBean item) {
        // A null entry returns before anything is bound, so the row keeps its previous bindings
        // and click registrations.
        if (item == null) {
            return;
        }

        // The creation time is formatted by DateUtils.getFeedTime, and the body goes to
        // FeedTextView.setData rather than to a plain setText call.
        helper.setText(R.id.feed_comment_item_tv_date, DateUtils.getFeedTime(item.getCreate_at()));
        FeedTextView content = helper.getView(R.id.feed_comment_item_tv_content);
        content.setData(item.getBody());

        // Avatar and nickname come from the author, or are reset to defaults when there is none.
        if (item.getFrom() != null) {
            FeedUserBean u = item.getFrom();

            CircleImageView pic = helper.getView(R.id.feed_comment_item_pic);
            if (TextUtils.isEmpty(u.getAvatar())) {
                pic.setImageResource(R.mipmap.icon_default_user_avatar);
            } else {
                Glide.with(mContext)
                        .load(ImageUrlUtils.ImageUrlFormat(u.getAvatar(), 200))
                        .into(pic);
            }
            helper.setText(R.id.feed_comment_item_tv_userName, u.getNickname());
        } else {
            CircleImageView pic = helper.getView(R.id.feed_comment_item_pic);
            // Without an author, Glide loads the default avatar, which also replaces any request
            // still pending from a recycled row, and the name is cleared.
            Glide.with(mContext).load(R.mipmap.icon_default_user_avatar).into(pic);
            helper.setText(R.id.feed_comment_item_tv_userName, "");
        }
        // With no replies the whole reply section is hidden; setGone(id, false) hides a view and
        // true shows it.
        if (item.getComments() == null || item.getComments().isEmpty()) {
            helper.setGone(R.id.feed_comment_item_layout_tower, false);
        } else {
            // An empty or null count is written back into the bean as "0" before templating, so
            // replace never receives null and later binds see the stored value.
            if (TextUtils.isEmpty(item.getComments_count())) {
                item.setComments_count("0");
            }
            helper.setText(R.id.feed_comment_item_btn_tower, BaseApplication.getResString(R.string.feed_details_comment_tower)
                    .replace("{value}", item.getComments_count()));
            helper.setGone(R.id.feed_comment_item_layout_tower, true);

            FeedTextView tower1 = helper.getView(R.id.feed_comment_item_tv_tower_1);
            builder.setLength(0);
            // Each reply line reads nickname:body, e.g. nick:hi, or just the body when the reply
            // has no author.
            if (item.getComments().get(0).getFrom() != null) {
                builder.append(item.getComments().get(0).getFrom().getNickname()).append(":");
            }
            builder.append(item.getComments().get(0).getBody());
            tower1.setData(builder.toString());

            // The second line appears only when there are two or more replies; replies beyond the
            // second are not previewed here.
            if (item.getComments().size() > 1) {
                helper.setGone(R.id.feed_comment_item_tv_tower_2, true);
                FeedTextView tower2 = helper.getView(R.id.feed_comment_item_tv_tower_2);
                builder.setLength(0);
                if (item.getComments().get(1).getFrom() != null) {
                    builder.append(item.getComments().get(1).getFrom().getNickname()).append(":");
                }
                builder.append(item.getComments().get(1).getBody());
                tower2.setData(builder.toString());
            } else {
                helper.setGone(R.id.feed_comment_item_tv_tower_2, false);
            }

        }
        // Click targets are registered on every bind in which the item is not null, including the
        // reply lines while they are hidden.
        helper.addOnClickListener(R.id.feed_comment_item_pic);
        helper.addOnClickListener(R.id.feed_comment_item_tv_userName);
        helper.addOnClickListener(R.id.feed_comment_item_tv_content);
        helper.addOnClickListener(R.id.feed_comment_item_tv_tower_1);
        helper.addOnClickListener(R.id.feed_comment_item_tv_tower_2);
        helper.addOnClickListener(R.id.feed_comment_item_layout_tower);
    }
}
