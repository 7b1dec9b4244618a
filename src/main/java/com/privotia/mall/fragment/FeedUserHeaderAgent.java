/*
 * Shows the profile header for an agent user, with the same factory and argument flow as the plain
 * header. initData accepts either a user id or the agent id taken from the bean. setData also
 * toggles the social block and fills an office badge with icon, name and background color. The
 * summary line always begins with the fixed agent label, optionally followed by the job type.
 * Binding runs from initData and again from refreshData, both passing through the guard at the top
 * of setData.
 */
package com.privotia.mall.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.privotia.mall.R;
import com.privotia.mall.activity.utils.LookBigImage;
import com.privotia.mall.utils.ImageUrlUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.glide.GlideLoadUtils;
import com.alrolix.baseutils.utils.ToastUtil;

public class FeedUserHeaderAgent extends BaseFragment implements View.OnClickListener {
    private String userId;
    /**
     * Filled from bean.getAgent().getId() in initData and used only to decide whether the
     * arguments are usable.
     */
    private String agentId;
    private FeedUserBean bean;

    /**
     * Reused buffer for the summary line, cleared with setLength(0) before every build so a
     * refresh starts from empty.
     */
    private StringBuilder contentBuilder = new StringBuilder();

    public static BaseFragment newInstance(String userId, FeedUserBean bean) {
        FeedUserHeaderAgent fragment = new FeedUserHeaderAgent();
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
        // Nothing is bound until a bean exists and the fragment has both a view and an activity.
        // refreshData before that point only stores the bean.
        if (bean == null || getView() == null || getActivity() == null) {
            return;
        }
        ImageView bgView = getView().findViewById(R.id.feed_user_details_pic_bg);
        ImageView userAvatarView = getView().findViewById(R.id.feed_user_details_pic_user);
        TextView fansNumView = getView().findViewById(R.id.feed_user_details_tv_fansNum);
        TextView linkNumView = getView().findViewById(R.id.feed_user_details_tv_linkNum);
        TextView userNameView = getView().findViewById(R.id.feed_user_details_tv_userName);
        TextView userContentView = getView().findViewById(R.id.feed_user_details_tv_userContent);

        // The social block (layout_sns) is shown only when a user id was passed in. An agent
        // opened with the agent id alone has it hidden.
        if (TextUtils.isEmpty(userId)) {
            setVisibility(R.id.feed_user_details_layout_sns, View.GONE);
        } else {
            setVisibility(R.id.feed_user_details_layout_sns, View.VISIBLE);
        }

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
        // The summary always starts with the fixed agent label. A non-empty job type "X" is
        // appended after a full-width comma, giving the label followed by "，X".
        contentBuilder.append("中介");
        if (!TextUtils.isEmpty(bean.getJob_type())) {
            contentBuilder.append("，").append(bean.getJob_type());
        }
        if (TextUtils.isEmpty(contentBuilder)) {
            contentBuilder.append("-");
        }
        userContentView.setText(contentBuilder);

        //背景
        if (TextUtils.isEmpty(bean.getBanner())) {
            bgView.setImageResource(R.mipmap.icon_default_feed_user_bg);
        } else {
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

        // The office badge needs both an agent and an office. Otherwise the office name view is
        // hidden, and the icon and color are not set.
        if (bean.getAgent() != null && bean.getAgent().getOffice() != null) {
            setVisibility(R.id.feed_user_details_tv_officeName, View.VISIBLE);
            ImageView officeBgView = getView().findViewById(R.id.feed_user_details_pic_officeBg);

            // Loaded through Glide directly, with no placeholder or error image, using
            // ImageUrlUtils with the size argument 200. The icon string is not checked for
            // emptiness first.
            Glide.with(this)
                    .load(ImageUrlUtils.ImageUrlFormat(bean.getAgent().getOffice().getIcon(), 200))
                    .into(officeBgView);
            setText(R.id.feed_user_details_tv_officeName, bean.getAgent().getOffice().getName());
            // Color.parseColor throws on a null or unparseable string such as "#GG0000". The catch
            // falls back to the app's blue color, so the badge still gets a background.
            try {
                officeBgView.setBackgroundColor(Color.parseColor(bean.getAgent().getOffice().getBg_color()));
            } catch (Exception e) {
                e.printStackTrace();
                officeBgView.setBackgroundColor(BaseApplication.getResColor(R.color.colorBlue));
            }
        } else {
            setVisibility(R.id.feed_user_details_tv_officeName, View.GONE);
        }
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
        // agentId is read before validation, so an agent bean passed without a user id still
        // counts as valid input.
        if (bean != null && bean.getAgent() != null) {
            agentId = bean.getAgent().getId();
        }
        // The error toast appears only when both ids are empty, or when the bean or activity is
        // missing; one id is enough. A valid call continues into setData.
        if ((TextUtils.isEmpty(userId) && TextUtils.isEmpty(agentId))
                || bean == null
                || getActivity() == null) {
            ToastUtil.show(R.string.tips_Error);
        } else {
            setData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_user_header_agent;
    }

    @Override
    public void onClick(View v) {
        // Opens the large-image viewer with the raw avatar string, guarded against a null bean.
        if (v.getId() == R.id.feed_user_details_pic_user && bean != null) {
            LookBigImage.start(getActivity(), bean.getAvatar());
        }
    }

    public void refreshData(FeedUserBean data) {
        // Null data is ignored, keeping the previously bound bean and view contents.
        if (data == null) {
            return;
        }
        this.bean = data;
        setData();
    }
}
