/*
 * Shows one feed post as a single-item list above a three-tab area (reposts, comments, thumbs),
 * with a bottom bar for collect, repost, comment and thumb actions. loadData reads the intent
 * extras, renders any passed bean at once, then fetches fresh details by feedId; setData is the
 * one place that stores the current bean and redraws counts, icons and the list. Each action calls
 * FeedApi and, on success, changes the bean locally and sends it back through setData, while
 * comment and repost results trigger notifyFeed to reload details and lists. On finish, the latest
 * bean is returned to the caller under HouseResultCode.FeedDetails.
 */
package com.privotia.mall.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.adapter.FeedAdapter;
import com.privotia.mall.dialog.DialogFeedComment;
import com.privotia.mall.fragment.BaseFragment;
import com.privotia.mall.fragment.FeedDetailsComment;
import com.privotia.mall.fragment.FeedDetailsRepost;
import com.privotia.mall.fragment.FeedDetailsThumb;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.HouseResultCode;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class FeedDetails extends BaseActivity implements View.OnClickListener{
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private RadioButton btn_thumb;
    private RadioButton btn_repost;
    private RadioButton btn_comment;
    private MyRecyclerView recyclerView;
    private String feedId;
    /**
     * Shared buffer for the three tab labels built in setData; each build clears it with
     * setLength(0) first, so no label picks up text from the previous one.
     */
    private StringBuilder str = new StringBuilder();
    /**
     * The feed currently shown. Only setData assigns it, so it stays null until a non-null bean
     * arrives; collect, thumb and the repost button return early while it is null.
     */
    private FeedBean bean;
    private FeedAdapter adapter;
    private FeedDetailsComment feedDetailsComment;
    private FeedDetailsRepost feedDetailsRepost;
    private FeedDetailsThumb feedDetailsThumb;
    private DialogFeedComment dialogFeedComment;
    /**
     * Backing list for the adapter; setData keeps it at exactly one element once any bean has been
     * set.
     */
    private List<FeedBean> list = new ArrayList<>();
    /**
     * Read from the "where_to_gone" extra in loadData; startNewPage sets it to true.
     */
    private boolean goToNewHomePage = false;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.feed_details_title;
        toolBarConfig.navigateId = R.mipmap.icon_back_gray;
        toolBarConfig.titleColorResId = R.color.colorGrayMore;
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_details;
    }

    @Override
    protected void initView() {
        btn_thumb = (RadioButton) findViewById(R.id.feed_details_btn_thumb);
        btn_repost = (RadioButton) findViewById(R.id.feed_details_btn_repost);
        btn_comment = (RadioButton) findViewById(R.id.feed_details_btn_comment);
        recyclerView = (MyRecyclerView) findViewById(R.id.feed_details_recyclerView);
        appBarLayout = (AppBarLayout) findViewById(R.id.feed_details_appBarLayout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.feed_details_coordinatorLayout);
    }

    @Override
    protected void initData() {
        // Fragments are first looked up by tag so that, after the activity is recreated, those
        // restored by the FragmentManager are reused rather than added again under the same tag.
        // setTabSelection treats a null field as meaning no fragment exists yet.
        feedDetailsRepost = (FeedDetailsRepost) getSupportFragmentManager().findFragmentByTag("feedDetailsRepost");
        feedDetailsComment = (FeedDetailsComment) getSupportFragmentManager().findFragmentByTag("feedDetailsComment");
        feedDetailsThumb = (FeedDetailsThumb) getSupportFragmentManager().findFragmentByTag("feedDetailsThumb");

        recyclerView.setVertical();
        // With nested scrolling off, the RecyclerView does not dispatch nested scroll events to
        // the enclosing CoordinatorLayout.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new FeedAdapter(list, true);
        recyclerView.setAdapter(adapter);

        btn_thumb.setOnClickListener(this);
        btn_repost.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        findViewById(R.id.feed_details_btn_sns_collect).setOnClickListener(this);
        findViewById(R.id.feed_details_btn_sns_repost).setOnClickListener(this);
        findViewById(R.id.feed_details_btn_sns_comment).setOnClickListener(this);
        findViewById(R.id.feed_details_btn_sns_thumb).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        goToNewHomePage = getIntent().getBooleanExtra("where_to_gone",false);
        feedId = getIntent().getStringExtra("feedId");
        String tag = getIntent().getStringExtra("tag");
        // This local shadows the field; setData copies it into the field only when it is non-null.
        FeedBean bean = (FeedBean) getIntent().getSerializableExtra("bean");

        // Without a feedId nothing can be fetched or shown in the tabs, so the screen shows an
        // error toast, finishes with its result and plays the close animation.
        if(TextUtils.isEmpty(feedId)) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }

        // Rendering the passed bean first fills the screen immediately; notifyData then shows the
        // loading indicator only if nothing was passed, and the fetched bean replaces the shown
        // one.
        setData(bean);
        notifyData();

        // The tag picks the first tab: "comment" opens index 1 and scrolls the tabs up, "repost"
        // opens index 0 and scrolls, and anything else, including null, opens index 0 without
        // scrolling. TextUtils.equals accepts a null tag.
        if(TextUtils.equals(tag, "comment")) {
            scrollToTabLayout();
            btn_comment.setChecked(true);
            setTabSelection(1);
        } else if(TextUtils.equals(tag, "repost")) {
            scrollToTabLayout();
            btn_repost.setChecked(true);
            setTabSelection(0);
        } else {
            btn_repost.setChecked(true);
            setTabSelection(0);
        }
    }

    public static void start(BaseFragment fragment, Context mContext, String feedId, FeedBean feedBean) {
        // Forwards with a null tag.
        FeedDetails.start(fragment, mContext,feedId,feedBean,null);
    }

    /**
     * Builds the intent with "where_to_gone" set to true. An empty feedId is left out, so loadData
     * will close the screen; a bean travels as a Serializable in a Bundle.
     */
    public static void startNewPage(BaseFragment fragment, Context mContext, String feedId, FeedBean feedBean) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, FeedDetails.class);
        intent.putExtra("where_to_gone",true);
        if (! TextUtils.isEmpty(feedId)) {
            intent.putExtra("feedId", feedId);
        }
        if(feedBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", feedBean);
            intent.putExtras(bundle);
        }
        // A BaseActivity caller starts this screen for result with request code 0, through the
        // fragment when one is given, so the result set in dismissLoadingAndFinish can reach it;
        // any other Context uses plain startActivity and gets no result.
        if (mContext instanceof BaseActivity) {
            if(fragment != null) {
                ((BaseActivity) mContext).startActivityFromFragment(fragment,intent,0);
            } else {
                ((BaseActivity) mContext).startActivityForResult(intent, 0);
            }
            ((BaseActivity) mContext).openActivityAnim();
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns on a null Context; otherwise passes only the Context and feedId to
     * FeedVideoDetails.Companion.start, and the fragment, bean and tag are not handed on.
     */
    public static void start(BaseFragment fragment, Context mContext, String feedId, FeedBean feedBean, String tag) {
        if (mContext == null) {
            return;
        }

        FeedVideoDetails.Companion.start(mContext,feedId);
    }

    @Override
    public void dismissLoadingAndFinish() {
        // The result intent carries the latest bean so the caller can update its own copy, for
        // example new counts after a thumb. The result code is set whether or not a bean is
        // present.
        Intent intent = new Intent();
        if(bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }
        setResult(HouseResultCode.FeedDetails, intent);
        super.dismissLoadingAndFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is by resultCode, not requestCode; the child screens identify themselves
        // through the result codes they set.
        switch (resultCode) {
            case HouseResultCode.FeedUserAT:
//                确定 @ 的朋友
                String userId = data.getStringExtra("userId");
                String userName = data.getStringExtra("userName");
                if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                    if(dialogFeedComment != null) {
                        dialogFeedComment.onActivityResult(userId, userName);
                    }
                }
                break;
            case HouseResultCode.FeedRepost:
            // Both repost and comment results go through notifyFeed, which reloads the feed
            // details and both lists.
            case HouseResultCode.FeedComment:
//                刷新评论列表
                notifyFeed();
                break;
        }
    }

    /**
     * Returns early without a bean or when UserConfig.isLogin reports false. The current
     * isCollected flag picks cancel or collect; on success the flag is flipped locally and redrawn
     * without refetching, while a failure only hides the loading indicator.
     */
    private void collect() {
        if(bean == null) {
            return;
        }
        if(!UserConfig.isLogin(this, LoginActivity.class)) {
            return;
        }
        showLoading();
        if(bean.isCollected()) {
            FeedApi.collectCancel(bean.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String s, Headers headers, Object o) {
                    // The callback runs after the request, so the bean is checked again before
                    // use.
                    if(bean == null) {
                        return;
                    }
                    dismissLoading();
                    bean.setCollected(false);
                    setData(bean);
                }
            });
        } else {
            FeedApi.collect(bean.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String s, Headers headers, Object o) {
                    if(bean == null) {
                        return;
                    }
                    dismissLoading();
                    bean.setCollected(true);
                    setData(bean);
                }
            });
        }
    }

    /**
     * Same guards as collect. The isThumbed flag picks thumbCancel or thumb; on success both
     * branches call bean.thumbed(), redraw through setData, and ask the thumb fragment, if it
     * exists, to reload its list.
     */
    private void thumb() {
        if(bean == null) {
            return;
        }
        if(!UserConfig.isLogin(this, LoginActivity.class)) {
            return;
        }
        showLoading();
        if(bean.isThumbed()) {
            FeedApi.thumbCancel(bean.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String s, Headers headers, Object o) {
                    if(bean == null) {
                        return;
                    }
                    dismissLoading();
                    bean.thumbed();
                    setData(bean);
                    if(feedDetailsThumb != null) {
                        feedDetailsThumb.notifyThumbList();
                    }
                }
            });
        } else {
            FeedApi.thumb(bean.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String s, Headers headers, Object o) {
                    if(bean == null) {
                        return;
                    }
                    dismissLoading();
                    bean.thumbed();
                    setData(bean);
                    if(feedDetailsThumb != null) {
                        feedDetailsThumb.notifyThumbList();
                    }
                }
            });
        }
    }

    /**
     * The loading indicator appears only when nothing is shown yet. On failure the screen closes
     * only if still no bean exists, so a failed refresh keeps the current content; a successful
     * but null or empty array closes it even when a bean is shown. Only the first element of the
     * array is used.
     */
    private void notifyData() {
        if(bean == null) {
            showLoading();
        }
        FeedApi.details(feedId, new HttpNewListener<FeedBean[]>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
                if(bean == null) {
                    dismissLoadingAndFinish();
                    runCloseAnim();
                }
            }

            @Override
            public void HttpSucceed(@NotNull String s, Headers headers, FeedBean[] feedBeans) {
                dismissLoading();
                if(feedBeans == null || feedBeans.length == 0) {
                    ToastUtil.show(R.string.tips_Error);
                    dismissLoadingAndFinish();
                    runCloseAnim();
                    return;
                }
                setData(feedBeans[0]);
            }
        });
    }

    /**
     * In one transaction, every existing fragment is hidden, then the chosen one is added the
     * first time under its tag or shown afterwards. Index 0 is reposts, 1 comments, 2 thumbs; any
     * other index leaves all fragments hidden. commitAllowingStateLoss lets the commit run even
     * after state has been saved.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if(feedDetailsRepost == null) {
                    feedDetailsRepost = FeedDetailsRepost.newInstance(feedId);
                    transaction.add(R.id.feed_details_fragment, feedDetailsRepost, "feedDetailsRepost");
                } else {
                    transaction.show(feedDetailsRepost);
                }
                break;
            case 1:
                if(feedDetailsComment == null) {
                    feedDetailsComment = FeedDetailsComment.newInstance(feedId);
                    transaction.add(R.id.feed_details_fragment, feedDetailsComment, "feedDetailsComment");
                } else {
                    transaction.show(feedDetailsComment);
                }
                break;
            case 2:
                if(feedDetailsThumb == null) {
                    feedDetailsThumb = FeedDetailsThumb.newInstance(feedId);
                    transaction.add(R.id.feed_details_fragment, feedDetailsThumb, "feedDetailsThumb");
                } else {
                    transaction.show(feedDetailsThumb);
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (feedDetailsComment != null) {
            transaction.hide(feedDetailsComment);
        }
        if (feedDetailsRepost != null) {
            transaction.hide(feedDetailsRepost);
        }
        if (feedDetailsThumb != null) {
            transaction.hide(feedDetailsThumb);
        }
    }


    private void setData(FeedBean bean) {
        // A null bean is ignored, so the last shown bean stays in place.
        if(bean == null) {
            return;
        }
        this.bean = bean;

        // Counts are strings. Empty or "0" shows the bare label; otherwise the label, two tab
        // characters and the count are joined, e.g. a repost_count of "12" gives the repost label
        // followed by "\t\t12".
        if(TextUtils.isEmpty(bean.getRepost_count()) || TextUtils.equals(bean.getRepost_count(), "0")) {
            btn_repost.setText(BaseApplication.getResString(R.string.feed_sns_repost));
        } else {
            str.setLength(0);
            str.append(BaseApplication.getResString(R.string.feed_sns_repost))
                    .append("\t\t").append(bean.getRepost_count());
            btn_repost.setText(str);
        }

        // Collected state switches the collect icon and text colour between the yellow "yes" style
        // and the grey "no" style; the thumb block below does the same with blue.
        if(bean.isCollected()) {
            setTextDrawableLeft(R.id.feed_details_tv_sns_collect, R.mipmap.icon_feed_sns_collect_yes);
            setTextColorRes(R.id.feed_details_tv_sns_collect, R.color.colorYellow);
        } else {
            setTextDrawableLeft(R.id.feed_details_tv_sns_collect, R.mipmap.icon_feed_sns_collect_no);
            setTextColorRes(R.id.feed_details_tv_sns_collect, R.color.colorGraySuitable);
        }

        if(TextUtils.isEmpty(bean.getComment_count()) || TextUtils.equals(bean.getComment_count(), "0")) {
            btn_comment.setText(BaseApplication.getResString(R.string.feed_sns_comment));
        } else {
            str.setLength(0);
            str.append(BaseApplication.getResString(R.string.feed_sns_comment))
                    .append("\t\t").append(bean.getComment_count());
            btn_comment.setText(str);
        }

        if(TextUtils.isEmpty(bean.getThumb_count()) || TextUtils.equals(bean.getThumb_count(), "0")) {
            btn_thumb.setText(BaseApplication.getResString(R.string.feed_details_thumb));
        } else {
            str.setLength(0);
            str.append(BaseApplication.getResString(R.string.feed_details_thumb))
                    .append("\t\t").append(bean.getThumb_count());
            btn_thumb.setText(str);
        }

        if(bean.isThumbed()) {
            setTextDrawableLeft(R.id.feed_details_tv_sns_thumb, R.mipmap.icon_feed_sns_thumb_yes);
            setTextColorRes(R.id.feed_details_tv_sns_thumb, R.color.colorBlue);
        } else {
            setTextDrawableLeft(R.id.feed_details_tv_sns_thumb, R.mipmap.icon_feed_sns_thumb_no);
            setTextColorRes(R.id.feed_details_tv_sns_thumb, R.color.colorGraySuitable);
        }

        // Replacing the single element and notifying the adapter redraws the post card with the
        // new data.
        list.clear();
        list.add(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posting to the tab layout delays the work until after layout, so getTop returns a measured
     * value. The AppBarLayout behavior is then asked to consume a pre-scroll of that many pixels,
     * collapsing the app bar so the tab strip moves toward the top; exceptions are caught and
     * printed.
     */
    private void scrollToTabLayout() {
        findViewById(R.id.feed_details_tabLayout).post(new Runnable() {
            @Override
            public void run() {
                final int top = findViewById(R.id.feed_details_tabLayout).getTop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                        try {
                            behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, coordinatorLayout, 0, top, new int[2], 0);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reloads the feed details and, if they exist, the repost and comment lists.
     */
    public void notifyFeed() {
        notifyData();
        if(feedDetailsRepost != null) {
            feedDetailsRepost.notifyRepostList();
        }
        if(feedDetailsComment != null) {
            feedDetailsComment.notifyCommentList();
        }
    }

    @Override
    public void onClick(View v) {
        // The three tab buttons mark themselves checked and switch the fragment; the sns buttons
        // start actions.
        switch (v.getId()) {
            case R.id.feed_details_btn_repost:
                btn_repost.setChecked(true);
                setTabSelection(0);
                break;
            case R.id.feed_details_btn_comment:
                btn_comment.setChecked(true);
                setTabSelection(1);
                break;
            case R.id.feed_details_btn_thumb:
                btn_thumb.setChecked(true);
                setTabSelection(2);
                break;

            case R.id.feed_details_btn_sns_collect:
                collect();
                break;
            case R.id.feed_details_btn_sns_repost:
                // Reposting needs the bean to pass along, so the click does nothing until one is
                // loaded.
                if(bean == null) {
                    return;
                }
                FeedRepost.start(this, null, feedId, bean);
                break;
            case R.id.feed_details_btn_sns_comment:
                // The dialog is created once and reused. Its success callback refreshes everything
                // through notifyFeed, and onActivityResult forwards picked users to it.
                if(dialogFeedComment == null) {
                    dialogFeedComment = new DialogFeedComment(getContext(), new DialogFeedComment.OnFeedCommentListener() {
                        @Override
                        public void onCommentSucceed(String content) {
                            notifyFeed();
                        }
                    });
                }
                dialogFeedComment.show(feedId);
                break;
            case R.id.feed_details_btn_sns_thumb:
                thumb();
                break;
        }
    }

}
