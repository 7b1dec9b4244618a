/*
 * Shows a feed user's or agent's profile: a header fragment, tabbed content pages and a bottom
 * action menu. start puts a user id and/or agent id into the intent, and loadData reads them back
 * and asks FeedUserDetailsModel for user details or agent details. Agent details are mapped into a
 * FeedUserBean so that both paths end in setUserData. setUserData stores the bean that addHeader,
 * notifyMenu, onClick and the toolbar title all read later. As the app bar collapses, the toolbar
 * and status bar strip fade from transparent to white.
 */
package com.privotia.mall.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.activity.chat.ChatDetails;
import com.privotia.mall.adapter.FiltersViewPagerAdapter;
import com.privotia.mall.fragment.BaseFragment;
import com.privotia.mall.fragment.FeedUserHeader;
import com.privotia.mall.fragment.FeedUserHeaderAgent;
import com.privotia.mall.fragment.FeedUserHeaderAuthor;
import com.privotia.mall.fragment.FeedUserHouse;
import com.privotia.mall.fragment.FeedUserMain;
import com.privotia.mall.fragment.FeedUserNews;
import com.privotia.mall.utils.CallUtils;
import com.privotia.mall.utils.SystemBarTintManager;
import com.privotia.mall.viewpager.BaseViewPager;
import com.privotia.mall.viewpager.PagerSlidingTabStrip;
import com.google.android.material.appbar.AppBarLayout;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.AgentDetailsBean;
import com.alrolix.baseutils.bean.FeedAgentBean;
import com.alrolix.baseutils.bean.FeedOfficeBean;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.utils.HtmlRegexpUtil;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FeedUserDetailsModel;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class FeedUserDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the pages handed to the view pager; setUserData clears and rebuilds it each time it
     * runs.
     */
    private List<BaseFragment> list_fragment = new ArrayList<>();
    /**
     * The collapse distance, in pixels, at which the toolbar becomes fully white; the scroll
     * offset is divided by it to get a 0..1 ratio.
     */
    private int height_header = ScreenUtil.getPxByDp(250);
    /**
     * Reused by getColor on every scroll callback, so it is reset before each use instead of being
     * reallocated.
     */
    private StringBuilder str = new StringBuilder();
    private FeedUserDetailsModel viewModel;
    private ImageView btn_close, btn_share;
    private AppBarLayout appBarLayout;
    private ImageView img_statusBar;
    /**
     * The profile currently shown; null until the first successful load, and the click handler
     * ignores taps while it is null.
     */
    private FeedUserBean bean;
    private BaseViewPager viewPager;
    private PagerSlidingTabStrip tabLayout;
    private View layout_toolBar;
    /**
     * Either id may be null after loadData; userId is the one passed on to the pages and header
     * fragments.
     */
    private String userId;
    private String agentId;

    /**
     * Observer for the user-details load; a failed load finishes the activity, while a successful
     * one hands the bean to setUserData.
     */
    private AlrolixObserver<FeedUserBean> userObserver = new AlrolixObserver<FeedUserBean>() {
        @Override
        protected void onLoadFail(String msg) {
            dismissLoading();
            dismissLoadingAndFinish();
            runCloseAnim();
        }

        @Override
        protected void onLoadStart() {
            showLoading();
        }

        @Override
        protected void onLoadSucceed(String msg, FeedUserBean data) {
            dismissLoading();
            setUserData(data);
        }
    };

    public static void start(Context context, String userId) {
        start(context, userId, null);
    }

    /**
     * Each extra is put only when non-empty, so loadData sees a missing key as a null string; the
     * opening animation runs only when the caller is a BaseActivity.
     */
    public static void start(Context context, String userId, String agentId) {
        if (context == null) return;
        Intent intent = new Intent(context, FeedUserDetails.class);
        if (!TextUtils.isEmpty(userId)) {
            intent.putExtra("userId", userId);
        }
        if (!TextUtils.isEmpty(agentId)) {
            intent.putExtra("agentId", agentId);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * Picks one header fragment by priority: agent first, then news author or news platform user,
     * then plain user. A fragment already attached under its tag is refreshed with the new bean
     * rather than recreated, and it always replaces whatever sits in the header container.
     */
    private void addHeader() {
        if (bean == null) return;
        FeedUserHeader header = (FeedUserHeader) getSupportFragmentManager().findFragmentByTag("header_user");
        FeedUserHeaderAgent agent = (FeedUserHeaderAgent) getSupportFragmentManager().findFragmentByTag("header_agent");
        FeedUserHeaderAuthor author = (FeedUserHeaderAuthor) getSupportFragmentManager().findFragmentByTag("header_author");
        if (bean.isIs_agent()) {
            if (agent == null) {
                agent = (FeedUserHeaderAgent) FeedUserHeaderAgent.newInstance(userId, bean);
            } else {
                agent.refreshData(bean);
            }
            // commitAllowingStateLoss lets this run from a network callback even after the
            // activity state is saved, at the cost of the change being lost if the activity is
            // restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.feed_user_details_header, agent, "header_agent")
                    .commitAllowingStateLoss();
        } else if (bean.isIs_news_author() || bean.isIs_news_platform_user()) {
            if (author == null) {
                author = (FeedUserHeaderAuthor) FeedUserHeaderAuthor.newInstance(userId, bean);
            } else {
                author.refreshData(bean);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.feed_user_details_header, author, "header_author")
                    .commitAllowingStateLoss();
        } else {
            if (header == null) {
                header = (FeedUserHeader) FeedUserHeader.newInstance(userId, bean);
            } else {
                header.refreshData(bean);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.feed_user_details_header, header, "header_user")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_user_details;
    }

    @Override
    protected void initView() {
        btn_close = findViewById(R.id.toolbar_common_img_left);
        btn_share = findViewById(R.id.toolbar_common_img_right);
        img_statusBar = findViewById(R.id.feed_user_details_statusBar);
        layout_toolBar = findViewById(R.id.toolbar_common_layout);
        tabLayout = findViewById(R.id.feed_user_details_tabLayout);
        viewPager = findViewById(R.id.feed_user_details_viewPager);
        appBarLayout = findViewById(R.id.feed_user_details_appBarLayout);
    }

    /**
     * The status bar is hidden and the toolbar starts transparent so the header image shows
     * through until notifyToolBarBg paints it in.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isHiddenStatusBar = true;
        config.isChangeStatusBarTextColor = true;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected void initData() {
        btn_share.setImageResource(R.mipmap.icon_share);
        // Invisible rather than gone, so the toolbar layout keeps its space.
        btn_share.setVisibility(View.INVISIBLE);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative as the bar collapses; for example an offset
                // of minus half of height_header gives r = 0.5. r can pass 1 when the bar scrolls
                // further than height_header.
                float r = Math.abs(verticalOffset) / (float) height_header;
                notifyToolBarBg(r);
            }
        });
        initStatusBar();

        // Only the four bottom-menu buttons are registered here; onClick checks which one fired.
        findViewById(R.id.feed_user_btn_link).setOnClickListener(this);
        findViewById(R.id.feed_user_btn_email).setOnClickListener(this);
        findViewById(R.id.feed_user_btn_phone).setOnClickListener(this);
        findViewById(R.id.feed_user_btn_chat).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        userId = getIntent().getStringExtra("userId");
        agentId = getIntent().getStringExtra("agentId");
        // At least one id is required, and with neither the screen shows an error and closes. When
        // both are present, userId wins and the agent path is not used.
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(agentId)) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }

        if (!TextUtils.isEmpty(userId)) {
            loadUserData();
        } else if (!TextUtils.isEmpty(agentId)) {
            loadAgentData();
        }
    }

    /**
     * From KitKat on, the strip is sized to the real status bar height so the toolbar colour also
     * shows behind the status bar; its layout params must be LinearLayout params for the cast to
     * hold.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            img_statusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_statusBar.getLayoutParams();
            params.height = new SystemBarTintManager(this).getConfig().getStatusBarHeight();
            img_statusBar.setLayoutParams(params);
        } else {
            img_statusBar.setVisibility(View.GONE);
        }
    }

    // White with an alpha taken from the scroll ratio, as "#AAFFFFFF"
    private String getColor(float r) {
        // Two hex digits are needed for the alpha. For r = 0.05, 255 × 0.05 = 12.75 truncates to
        // 12, giving "c", which is padded to "#0cFFFFFF". For r = 0.5, 127.5 gives "7f", so the
        // result is "#7fFFFFFF".
        str.setLength(0);
        str.append("#");
        r = 255 * r;
        if (r < 16) {
            str.append("0").append(Integer.toHexString((int) r));
        } else {
            str.append(Integer.toHexString((int) r));
        }
        str.append("FFFFFF");
        return str.toString();
    }

    /**
     * Works in three bands. At r ≤ 0 everything is transparent and the method returns early. Up to
     * 0.2 the title stays empty and white icons remain visible on the image. Above 0.2 the title
     * shows the nickname and the icons turn gray. The background is solid white from r ≥ 1 and a
     * partly transparent white below that.
     */
    private void notifyToolBarBg(float r) {
        if (img_statusBar == null || layout_toolBar == null) return;
        if (r <= 0) {
            setToolTitle("");
            img_statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent));
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent));
            return;
        } else if (r <= 0.2f) {
            setToolTitle("");
            btn_close.setImageResource(R.mipmap.icon_back_white);
            btn_share.setImageResource(R.mipmap.icon_share);
        } else {
            if (bean == null) setToolTitle("");
            else setToolTitle(bean.getNickname());
            btn_close.setImageResource(R.mipmap.icon_back_gray);
            btn_share.setImageResource(R.mipmap.icon_share_gray);
        }
        if (r >= 1) {
            img_statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite));
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite));
        } else {
            // r is above 0 and below 1 here, so getColor always yields a valid #AARRGGBB string
            // for Color.parseColor.
            int color = Color.parseColor(getColor(r));
            img_statusBar.setBackgroundColor(color);
            layout_toolBar.setBackgroundColor(color);
        }
    }

    private void loadUserData() {
        // Created on first use only; ViewModelProviders ties the model to this activity, so it
        // survives configuration changes.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FeedUserDetailsModel.class);
        }
        viewModel.getUserDetails(userId).observe(this, userObserver);
    }

    private void loadAgentData() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(FeedUserDetailsModel.class);
        }
        // Unlike the user path, a failed agent load only hides the loading indicator and leaves
        // the screen open.
        viewModel.getAgentDetails(agentId).observe(this, new AlrolixObserver<AgentDetailsBean>() {
            @Override
            protected void onLoadFail(String msg) {
                dismissLoading();
            }

            @Override
            protected void onLoadStart() {
                showLoading();
            }

            @Override
            protected void onLoadSucceed(String msg, AgentDetailsBean data) {
                dismissLoading();
                // Builds a FeedUserBean from the agent details so the rest of the screen can treat
                // an agent exactly like a user, with is_agent set so addHeader and setUserData
                // choose the agent header and the house tab.
                FeedUserBean bean = new FeedUserBean();
                FeedAgentBean agent = new FeedAgentBean();
                bean.setAgent(agent);
                agent.setFirst_name(data.getName());
                agent.setIcon(data.getIcon());
                agent.setId(agentId);
                agent.setJob_title(data.getJob_title());
                // A missing agent_numbers block becomes an empty mobile, which keeps the phone
                // button hidden in notifyMenu.
                agent.setMobile(data.getAgent_numbers() == null ? "" : data.getAgent_numbers().getMobile());
                FeedOfficeBean office = new FeedOfficeBean();
                office.setBg_color(data.getBg_color());
                office.setIcon(data.getOffice_icon());
                office.setName(data.getOffice_name());
                agent.setOffice(office);
                bean.setIs_agent(true);
                bean.setAvatar(data.getIcon());
                bean.setNickname(data.getName());
                // The bio is passed through filterHtml before it is stored as the plain brief.
                bean.setBrief(HtmlRegexpUtil.filterHtml(data.getBio()));
                setUserData(bean);
            }
        });
    }

    /**
     * Must run on the main thread, since it replaces fragments and the pager adapter. It may run
     * more than once, and each call rebuilds the header, the tabs and the menu from the new bean.
     */
    private void setUserData(FeedUserBean data) {
        if (data == null) return;
        bean = data;
        addHeader();

        list_fragment.clear();
        // The main page is always present. For example, an agent opened only by agentId gets the
        // main and house tabs but no video tab, because userId is empty.
        list_fragment.add(FeedUserMain.newInstance(userId, bean));
        if (!TextUtils.isEmpty(userId)) {
            list_fragment.add(FeedUserVideoShare.Companion.newInstance(userId));
        }
        if (bean.isIs_news_platform_user() || bean.isIs_news_author()) {
            list_fragment.add(FeedUserNews.newInstance(userId));
        }
        if (bean.isIs_agent()) {
            list_fragment.add(FeedUserHouse.newInstance(bean));
        }
        viewPager.setAdapter(new FiltersViewPagerAdapter(getSupportFragmentManager(), list_fragment));
        // Keeps every page alive, so switching tabs never reloads one; the limit grows with the
        // number of tabs.
        viewPager.setOffscreenPageLimit(list_fragment.size());
        tabLayout.setViewPager(viewPager);

        // The action menu is hidden for the signed-in user's own profile, whether the server marks
        // the relation as "self" or the ids match.
        if (TextUtils.equals(bean.getRelation(), "self")
                || TextUtils.equals(userId, UserDataHelper.getUserData().getId())) {
            findViewById(R.id.feed_user_layout_menu).setVisibility(View.GONE);
        } else {
            notifyMenu();
            findViewById(R.id.feed_user_layout_menu).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relation "both" or "f" means the profile is already linked, so the button shows the linked
     * state. Each other button is shown only when its data exists: email needs an agent, phone
     * needs an agent mobile, chat needs a netease id, and link needs a userId.
     */
    private void notifyMenu() {
        if (TextUtils.equals(bean.getRelation(), "both")
                || TextUtils.equals(bean.getRelation(), "f")) {
            setText(R.id.feed_user_tv_link, BaseApplication.getResString(R.string.feed_link_yes));
            setTextDrawableLeft(R.id.feed_user_tv_link, R.mipmap.icon_feed_user_link_yes);
            setTextColorRes(R.id.feed_user_tv_link, R.color.colorGraySuitable);
        } else {
            setText(R.id.feed_user_tv_link, BaseApplication.getResString(R.string.feed_user_details_link));
            setTextDrawableLeft(R.id.feed_user_tv_link, R.mipmap.icon_feed_user_link_no);
            setTextColorRes(R.id.feed_user_tv_link, R.color.colorBlue);
        }

        if (bean.getAgent() == null) {
            findViewById(R.id.feed_user_btn_email).setVisibility(View.GONE);
        } else {
            findViewById(R.id.feed_user_btn_email).setVisibility(View.VISIBLE);
        }

        if (bean.getAgent() == null || TextUtils.isEmpty(bean.getAgent().getMobile())) {
            findViewById(R.id.feed_user_btn_phone).setVisibility(View.GONE);
        } else {
            findViewById(R.id.feed_user_btn_phone).setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(bean.getNetease_id())) {
            findViewById(R.id.feed_user_btn_chat).setVisibility(View.GONE);
        } else {
            findViewById(R.id.feed_user_btn_chat).setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(userId)) {
            findViewById(R.id.feed_user_btn_link).setVisibility(View.GONE);
        } else {
            findViewById(R.id.feed_user_btn_link).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before any profile has loaded are ignored, since every branch below reads bean.
        if (bean == null) return;

        switch (v.getId()) {
            case R.id.feed_user_btn_link:
                // If isLogin reports no login, the tap goes no further and no request is sent.
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) return;
                showLoading();
                // Toggles the link. A linked profile is unlinked and its relation cleared to null,
                // and an unlinked one is linked with relation "f". On success notifyMenu redraws
                // the button, and either failure only hides the loading indicator.
                if (TextUtils.equals(bean.getRelation(), "both")
                        || TextUtils.equals(bean.getRelation(), "f")) {
                    FeedApi.userLinkCancel(bean.getId(), new HttpNewListener<Object>() {
                        @Override
                        public void HttpFail(ApiException exception) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(@NotNull String message, Headers headers, Object data) {
                            dismissLoading();
                            // The bean is checked again because the request completes
                            // asynchronously after the tap.
                            if (bean == null) return;
                            bean.setRelation(null);
                            notifyMenu();
                        }
                    });
                } else {
                    FeedApi.userLink(bean.getId(), new HttpNewListener<Object>() {
                        @Override
                        public void HttpFail(ApiException exception) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(@NotNull String message, Headers headers, Object data) {
                            dismissLoading();
                            if (bean == null) return;
                            bean.setRelation("f");
                            notifyMenu();
                        }
                    });
                }
                break;
            case R.id.feed_user_btn_phone:
                // Reachable only when notifyMenu made the phone button visible, which requires an
                // agent with a non-empty mobile.
                CallUtils.call(getContext(), bean.getAgent().getMobile());
                break;
            case R.id.feed_user_btn_email:
                CallUtils.email(getContext(), bean.getAgent().getEmail());
                break;
            case R.id.feed_user_btn_chat:
                // The chat tap is logged before the login check, so it is recorded even when the
                // user is not signed in.
                GoogleAnalyticsUtils.logChat("userinfo", bean.getId());
                if (!UserConfig.isLogin(getContext(), LoginActivity.class)) return;
                // Opening a chat with yourself is skipped by comparing the signed-in id with the
                // profile's user id.
                if (TextUtils.equals(UserDataHelper.getUserData().getId(), bean.getUser_id())) {
                    return;
                }
                ChatDetails.Companion.start(getContext(),
                        bean.getUser_id(), bean.getNickname(), null, null, null,
                        null, null, null, null);
                break;
            case R.id.toolbar_common_img_right:
                if (bean == null) {
                    ToastUtil.show(R.string.tips_shareUtils_Load);
                }
                break;
            default:
                break;
        }
    }
}
