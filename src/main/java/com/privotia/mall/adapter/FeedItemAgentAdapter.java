/*
 * Shows feed users as agent cards with an avatar, a name, a job title, a link button and an
 * optional office logo. Rows without agent details are reset to blank defaults and made
 * non-clickable. Otherwise, tapping the row opens FeedUserDetails for the user's id.
 */
package com.privotia.mall.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedAgentBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.view.CircleImageView;

import java.util.List;

public class FeedItemAgentAdapter extends BaseQuickAdapter<FeedUserBean, BaseViewHolder> {

    public FeedItemAgentAdapter(@Nullable List<FeedUserBean> data) {
        super(R.layout.item_feed_item_agent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FeedUserBean item) {
        // Null items return before any view is bound; users without agent details get a cleared row.
        if (item == null) {
            return;
        }

        FeedAgentBean agentBean = item.getAgent();
        // Every view that the full path sets is reset here, so a recycled row never shows a
        // previous agent's data or opens a previous user's details.
        if (agentBean == null) {
            helper.setImageResource(R.id.feed_item_pic_user, R.mipmap.icon_default_user_avatar);
            helper.setText(R.id.feed_item_tv_userName, "");
            helper.setText(R.id.feed_item_tv_agentJobTitle, "");
            helper.setGone(R.id.feed_item_btn_link, false);
            helper.setGone(R.id.feed_item_pic_office, false);
            helper.itemView.setOnClickListener(null);
            return;
        }

        CircleImageView pic = helper.getView(R.id.feed_item_pic_user);
        if (TextUtils.isEmpty(agentBean.getIcon())) {
            pic.setImageResource(R.mipmap.icon_default_user_avatar);
        } else {
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(agentBean.getIcon(), 200))
                    .into(pic);
        }
        helper.setText(R.id.feed_item_tv_userName, agentBean.getName());
        helper.setText(R.id.feed_item_tv_agentJobTitle, agentBean.getJob_title());
        // A relation of self hides the button. A relation of both or f shows the feed_link_yes
        // text and background, and any other value, null included, shows the feed_link text and
        // background.
        if (TextUtils.equals(item.getRelation(), "self")) {
            helper.setGone(R.id.feed_item_btn_link, false);
        } else {
            helper.setGone(R.id.feed_item_btn_link, true);
            if (TextUtils.equals(item.getRelation(), "both") || TextUtils.equals(item.getRelation(), "f")) {
                helper.setText(R.id.feed_item_btn_link, BaseApplication.getResString(R.string.feed_link_yes));
                helper.setBackgroundRes(R.id.feed_item_btn_link, R.drawable.drawable_feed_link_yes);
            } else {
                helper.setText(R.id.feed_item_btn_link, BaseApplication.getResString(R.string.feed_link));
                helper.setBackgroundRes(R.id.feed_item_btn_link, R.drawable.drawable_feed_link);
            }
        }


        ImageView officeLogo = helper.getView(R.id.feed_item_pic_office);
        // The office logo is hidden when there is no office or its icon is empty; otherwise it is
        // made visible and loaded at size 320.
        if (agentBean.getOffice() == null || TextUtils.isEmpty(agentBean.getOffice().getIcon())) {
            officeLogo.setVisibility(View.GONE);
        } else {
            officeLogo.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(ImageUrlUtils.ImageUrlFormat(agentBean.getOffice().getIcon(), 320))
                    .into(officeLogo);
        }

        View view = helper.itemView;
        if (view != null) {
            // The listener captures this row's item, so a new listener is set on each bind so that
            // the row opens the details of the user it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedUserDetails.start(mContext, item.getId());
                }
            });
        }
    }

}
