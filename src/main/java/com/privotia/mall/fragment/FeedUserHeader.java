/*
 * Shows the header of a user's feed profile. A factory packs the user id and a serialized
 * FeedUserBean into the fragment arguments. initData unpacks them and either shows an error toast
 * or calls setData, which fills the avatar, name, a one-line summary, the banner and two counters
 * from the bean. refreshData later swaps in a new bean and runs the same binding. The summary is
 * built in a reused StringBuilder, and the avatar click listener is attached at the end of each
 * binding.
 */
package com.privotia.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.privotia.mall.R;
import com.privotia.mall.activity.utils.LookBigImage;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ToastUtil;

public class FeedUserHeader extends BaseFragment implements View.OnClickListener {
    private String userId;
    private FeedUserBean bean;

    /**
     * Shared buffer for the summary line. setData empties it with setLength(0) before each build,
     * so a refresh does not append to the previous text.
     */
    private StringBuilder contentBuilder = new StringBuilder();

    /**
     * Empty ids and null beans are left out of the bundle. initData then reads them back as null
     * and falls into its error branch.
     */
    public static BaseFragment newInstance(String userId, FeedUserBean bean) {
        FeedUserHeader fragment = new FeedUserHeader();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userId)) {
            bundle.putString("userId", userId);
        }
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setData() {
        // Returns without touching any view until a bean exists and the view and activity are
        // attached. An early refreshData call therefore only stores the bean.
        if (bean == null || getView() == null || getActivity() == null) {
            return;
        }
        ImageView bgView = getView().findViewById(R.id.feed_user_details_pic_bg);
        ImageView userAvatarView = getView().findViewById(R.id.feed_user_details_pic_user);
        TextView fansNumView = getView().findViewById(R.id.feed_user_details_tv_fansNum);
        TextView linkNumView = getView().findViewById(R.id.feed_user_details_tv_linkNum);
        TextView userNameView = getView().findViewById(R.id.feed_user_details_tv_userName);
        TextView userContentView = getView().findViewById(R.id.feed_user_details_tv_userContent);

        //头像
        if (TextUtils.isEmpty(bean.getAvatar())) {
            userAvatarView.setImageResource(R.mipmap.pic_default_user_icon);
        } else {
            GlideLoadUtils.getInstance().load(this
                    , ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 320)
                    , userAvatarView);
        }
        //用户名
        userNameView.setText(bean.getNickname());
        contentBuilder.setLength(0);
        // The summary joins the first live_at entry's name and the type's name with a full-width
        // comma. Names "A" and "B" give "A，B"; only a type gives "B"; neither gives "-".
        if (bean.getFlatmate_info() != null
                && bean.getFlatmate_info().getLive_at() != null
                && !bean.getFlatmate_info().getLive_at().isEmpty()) {
            // Only the first element of live_at is used, and it is cast to RoomieBusinessBean. An
            // element of another type would throw ClassCastException here.
            contentBuilder.append(((RoomieBusinessBean) bean.getFlatmate_info().getLive_at().get(0)).getName());
        }
        if (bean.getFlatmate_info() != null && bean.getFlatmate_info().getType() != null) {
            if (!TextUtils.isEmpty(contentBuilder)) {
                contentBuilder.append("，");
            }
            contentBuilder.append(bean.getFlatmate_info().getType().getName());
        }

        if (TextUtils.isEmpty(contentBuilder)) {
            contentBuilder.append("-");
        }
        userContentView.setText(contentBuilder);

        //背景
        if (TextUtils.isEmpty(bean.getBanner())) {
            bgView.setImageResource(R.mipmap.icon_default_feed_user_bg);
        } else {
            // RGB_565 decoding stores two bytes per pixel instead of four and drops alpha.
            // Placeholder and error both use the default background, so it shows while loading and
            // when the load fails.
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .placeholder(R.mipmap.icon_default_feed_user_bg)
                    .error(R.mipmap.icon_default_feed_user_bg)
                    .priority(Priority.NORMAL);
            GlideLoadUtils.getInstance().load(this
                    , ImageUrlUtils.ImageUrlFormat(bean.getBanner(), 720)
                    , bgView, options);
        }
        //好友
        linkNumView.setText(TextUtils.isEmpty(bean.getF_count()) ? "0" : bean.getF_count());
        //粉丝
        fansNumView.setText(TextUtils.isEmpty(bean.getFed_count()) ? "0" : bean.getFed_count());

        // Attached only at the end of a successful binding, so the avatar does nothing when tapped
        // until data has been shown.
        userAvatarView.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            bean = (FeedUserBean) getArguments().getSerializable("bean");
        }
        // A missing user id, bean or activity shows the generic error toast and leaves the header
        // unbound.
        if (TextUtils.isEmpty(userId) || bean == null || getActivity() == null) {
            ToastUtil.show(R.string.tips_Error);
        } else {
            setData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_user_header;
    }

    @Override
    public void onClick(View v) {
        // Opens the large-image viewer with the raw avatar string, not the sized URL used for the
        // thumbnail.
        if (v.getId() == R.id.feed_user_details_pic_user && bean != null) {
            LookBigImage.start(getActivity(), bean.getAvatar());
        }
    }

    public void refreshData(FeedUserBean data) {
        // A null refresh keeps the current bean and the current view contents.
        if (data == null) {
            return;
        }
        this.bean = data;
        setData();
    }
}
