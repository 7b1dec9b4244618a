/*
 * Shows the profile page of a feed user from a FeedUserBean and a user id passed in the fragment
 * arguments by newInstance. loadData reads both arguments and takes agentId from the bean's agent.
 * It stops with an error toast when there is no bean, or when both ids are empty. setUserData then
 * fills the brief section and chooses which listing sections stay visible. When the bean's
 * relation is "self" and someone is logged in, getUserInfo observes UserViewModel and setUserInfo
 * fills the private block with gender, location, verified contacts and social tags; otherwise that
 * block is hidden.
 */
package com.privotia.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.privotia.mall.R;
import com.privotia.mall.activity.account.PersonalData;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.RoomieBusinessBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.UserViewModel;

public class FeedUserMain extends BaseFragment implements View.OnClickListener {
    /**
     * userId comes from the arguments and agentId from the bean's agent; loadData goes on if
     * either one is non-empty.
     */
    private String userId, agentId;
    private FeedUserBean bean;
    private MyRecyclerView recyclerView_house, recyclerView_sold;
    /**
     * Shared across calls to setUserInfo and cleared at its start, so repeated LiveData deliveries
     * rebuild the line instead of appending to it.
     */
    private StringBuffer infoBuffer = new StringBuffer();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_user_main;
    }

    @Override
    protected void initView() {
        // getView() must already be non-null here, so this runs only after the fragment's view is
        // created.
        recyclerView_sold = (MyRecyclerView) getView().findViewById(R.id.feed_user_details_recyclerView_sold);
        recyclerView_house = (MyRecyclerView) getView().findViewById(R.id.feed_user_details_recyclerView_house);
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            bean = (FeedUserBean) getArguments().getSerializable("bean");
        }
        if (bean != null && bean.getAgent() != null){
            agentId = bean.getAgent().getId();
        }
        // For example, an empty userId with an agent id passes, but a null bean always fails, even
        // with a userId.
        if ((TextUtils.isEmpty(userId) && TextUtils.isEmpty(agentId)) || bean == null) {
            ToastUtil.show(R.string.tips_Error);
            return;
        }
        setUserData();
        // Any other case hides the private block at once, so a non-owner never sees it.
        if (TextUtils.equals(bean.getRelation(), "self") && UserConfig.isLogin()) {
            getUserInfo();
        } else {
            setVisibility(R.id.feed_user_details_layout_oneself, View.GONE);
        }
    }

    @Override
    protected void initListener() {
        recyclerView_sold.setVertical();
        recyclerView_sold.setShowFirstDivider(true);
        // Turning off nested scrolling lets each list move with the enclosing page instead of
        // scrolling on its own; items are spaced by a transparent 10dp divider.
        recyclerView_sold.setNestedScrollingEnabled(false);
        recyclerView_sold.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        recyclerView_house.setVertical();
        recyclerView_house.setShowFirstDivider(true);
        recyclerView_house.setNestedScrollingEnabled(false);
        recyclerView_house.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        // The three ids share this listener, but onClick acts only on the edit id.
        setOnClickListener(R.id.feed_user_details_btn_edit, this);
        setOnClickListener(R.id.feed_user_details_btn_sold, this);
        setOnClickListener(R.id.feed_user_details_btn_house, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feed_user_details_btn_edit) {
            PersonalData.start(getActivity());
        }
    }

    private void getUserRentList() {
    }

    private void getUserInfo() {
        // The ViewModel is scoped to this fragment and observed with it as lifecycle owner. A load
        // start or failure hides the private block; only a successful non-null result shows it.
        ViewModelProviders.of(this).get(UserViewModel.class).getUserInfo().observe(this, new AlrolixObserver<UserInfoBean>() {
            @Override
            protected void onLoadStart() {
                setVisibility(R.id.feed_user_details_layout_oneself, View.GONE);
            }

            @Override
            protected void onLoadFail(String e) {
                setVisibility(R.id.feed_user_details_layout_oneself, View.GONE);
            }

            @Override
            protected void onLoadSucceed(String msg, UserInfoBean data) {
                if (data == null) return;
                setUserInfo(data);
            }
        });
    }

    private void setUserInfo(UserInfoBean bean) {
        if (bean == null) return;
        setVisibility(R.id.feed_user_details_layout_oneself, View.VISIBLE);
        setText(R.id.feed_user_details_tv_userName, bean.getNickname());
        infoBuffer.setLength(0);
        // "Male" maps to sexList[0] and "Female" to sexList[1]. Any other value, including null,
        // adds nothing; calling equals on the literal keeps a null gender from throwing.
        if ("Male".equals(bean.getGender())) {
            infoBuffer.append(BaseApplication.getResArrayString(R.array.sexList)[0]);
        } else if ("Female".equals(bean.getGender())) {
            infoBuffer.append(BaseApplication.getResArrayString(R.array.sexList)[1]);
        }
        // The first live_at entry's name is appended, with a space only if gender text came first.
        // For example, Female with first place "X" gives "<sexList[1]> X". Each element is cast to
        // RoomieBusinessBean.
        if (bean.getFlatmate_info() != null && bean.getFlatmate_info().getLive_at()!= null && !bean.getFlatmate_info().getLive_at().isEmpty()) {
            if (!TextUtils.isEmpty(infoBuffer)) infoBuffer.append(" ");
            infoBuffer.append(((RoomieBusinessBean) bean.getFlatmate_info().getLive_at().get(0)).getName());
        }
        setText(R.id.feed_user_details_tv_userContent, infoBuffer.toString());

        // Email and phone appear only when verified; otherwise the notBinding string is shown in
        // their place.
        if (bean.is_email_verified()) {
            setText(R.id.feed_user_details_tv_userEmail, bean.getEmail());
        } else {
            setText(R.id.feed_user_details_tv_userEmail, BaseApplication.getResString(R.string.notBinding));
        }
        if (bean.is_mobile_verified()) {
            setText(R.id.feed_user_details_tv_userPhone, bean.getMobile_number());
        } else {
            setText(R.id.feed_user_details_tv_userPhone, BaseApplication.getResString(R.string.notBinding));
        }
        // The notBinding label shows only when Google, WeChat and QQ are all empty; otherwise each
        // non-empty account shows its own tag below.
        if (TextUtils.isEmpty(bean.getGoogle()) && TextUtils.isEmpty(bean.getWechat()) && TextUtils.isEmpty(bean.getQq())) {
            setVisibility(R.id.feed_user_details_tv_userSocial, View.VISIBLE);
            setText(R.id.feed_user_details_tv_userSocial, BaseApplication.getResString(R.string.notBinding));
        } else {
            setVisibility(R.id.feed_user_details_tv_userSocial, View.GONE);
        }
        if (TextUtils.isEmpty(bean.getGoogle())) {
            setVisibility(R.id.feed_user_details_tag_social_google, View.GONE);
        } else {
            setVisibility(R.id.feed_user_details_tag_social_google, View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getWechat())) {
            setVisibility(R.id.feed_user_details_tag_social_wechat, View.GONE);
        } else {
            setVisibility(R.id.feed_user_details_tag_social_wechat, View.VISIBLE);
        }
        if (TextUtils.isEmpty(bean.getQq())) {
            setVisibility(R.id.feed_user_details_tag_social_qq, View.GONE);
        } else {
            setVisibility(R.id.feed_user_details_tag_social_qq, View.VISIBLE);
        }

    }

    private void setUserData() {
        // Returns silently when the view or host activity is gone, so nothing is written to a
        // detached fragment.
        if (bean == null || getView() == null || getActivity() == null) return;
        if (TextUtils.isEmpty(bean.getBrief())) {
            setVisibility(R.id.feed_user_details_layout_userBrief, View.GONE);
        } else {
            setVisibility(R.id.feed_user_details_layout_userBrief, View.VISIBLE);
            setText(R.id.feed_user_details_tv_userBrief, bean.getBrief());
            // News authors and platform users get the "brief" title; everyone else gets "about".
            if (bean.isIs_news_author() || bean.isIs_news_platform_user()) {
                setText(R.id.feed_user_details_tv_userBrief_title, BaseApplication.getResString(R.string.feed_user_details_user_brief));
            } else {
                setText(R.id.feed_user_details_tv_userBrief_title, BaseApplication.getResString(R.string.feed_user_details_user_about));
            }
        }
        // Both listing sections are hidden for news authors, office accounts, or when only agentId
        // identified the user. In the other case only the sold section is hidden, and the house
        // section keeps its layout visibility.
        if (bean.isIs_news_author() || bean.isIs_office() || TextUtils.isEmpty(userId)) {
            setVisibility(R.id.feed_user_details_layout_sold, View.GONE);
            setVisibility(R.id.feed_user_details_layout_house, View.GONE);
        } else {
            getUserRentList();
            setVisibility(R.id.feed_user_details_layout_sold, View.GONE);
        }
    }

    /**
     * Only a non-empty userId and a non-null bean are stored. An omitted key reads back as null,
     * which sends loadData to the error toast when the bean is missing.
     */
    public static BaseFragment newInstance(String userId, FeedUserBean bean) {
        FeedUserMain fragment = new FeedUserMain();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userId)) bundle.putString("userId", userId);
        if (bean != null) bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
