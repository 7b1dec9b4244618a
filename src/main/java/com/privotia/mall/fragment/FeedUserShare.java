/*
 * Shows one user's feed posts in a paged list and lets the viewer thumb, collect, repost, comment
 * on, follow the author of, or delete each post. initData reads userId from the arguments.
 * loadFeedData then observes the view model for the current page: the first page replaces list and
 * later pages are appended, with onLoadMoreRequested advancing page. Row buttons call FeedApi and,
 * on success, change the FeedBean already held in list before redrawing its row. Updated posts
 * coming back from other screens or the comment dialog are merged in by notifyFeed, which swaps
 * the matching item by id.
 */
package com.privotia.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.activity.feed.FeedDetails;
import com.privotia.mall.activity.feed.FeedRepost;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.adapter.FeedAdapter;
import com.privotia.mall.dialog.DialogFeedComment;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.privotia.mall.recyclerview.LoadMoreUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.HouseResultCode;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FeedUserDetailsModel;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the adapter's load-more callback, so reaching the end of the list requests the next
 * page through onLoadMoreRequested.
 */
@Deprecated
public class FeedUserShare extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Page index sent to the view model. initData sets it to 0, onLoadMoreRequested increments it,
     * and a failed load-more decrements it again, so a retry asks for the same page.
     */
    private int page = 0;
    /**
     * Author whose posts are listed; when it is empty, initData returns without loading anything.
     */
    private String userId;
    private FeedAdapter adapter;
    /**
     * setupViews builds FeedAdapter on this same list object, so every clear, add, remove or set
     * here is what the adapter shows after the next notify call.
     */
    private List<FeedBean> list = new ArrayList<>();
    private MyRecyclerView recyclerView;

    /**
     * Created on the first comment tap and reused for every later post; onActivityResult also
     * forwards @-user picks to it.
     */
    private DialogFeedComment dialogFeedComment;

    /**
     * Toggles the collected state: the current isCollected flag chooses between collectCancel and
     * collect, and after success only the local flag is flipped and the row at position is
     * redrawn, with no reload. Returns early when UserConfig.isLogin reports no login.
     */
    private void collect(FeedBean feed, int position) {
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        // The loading indicator stays up until a callback dismisses it.
        showLoading();
        if (feed.isCollected()) {
            FeedApi.collectCancel(feed.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String responseInfo, Headers header, Object o) {
                    if (null == adapter || null == feed) {
                        return;
                    }
                    dismissLoading();
                    feed.setCollected(false);
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        } else {
            FeedApi.collect(feed.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String responseInfo, Headers header, Object o) {
                    if (null == adapter || null == feed) {
                        return;
                    }
                    dismissLoading();
                    feed.setCollected(true);
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        }
    }

    /**
     * The row whose id matches bean is removed from list once the server confirms, and the whole
     * adapter is then redrawn.
     */
    private void delete(FeedBean bean) {
        // Nothing is sent and no indicator is shown unless UserConfig.isLogin passes.
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        showLoading();
        FeedApi.delete(bean.getId(), new HttpNewListener<Object>() {
            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String responseInfo, Headers header, Object o) {
                if (null == adapter) {
                    return;
                }
                dismissLoading();
                ToastUtil.show(R.string.tips_delete_Successfully);
                // Matching by id rather than by the tapped index finds the right row even if list
                // changed while the request was pending; only the first match is removed.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null && TextUtils.equals(list.get(i).getId(), bean.getId())) {
                        list.remove(i);
                        break;
                    }
                }
                // A full redraw is used because removing one item shifts the positions of every
                // later row.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests page number page of userId's posts from FeedUserDetailsModel. The observer routes
     * the result to either the first-load callbacks or the load-more callbacks.
     */
    private void loadFeedData() {
        ViewModelProviders.of(this)
                .get(FeedUserDetailsModel.class)
                .getFeedList(userId, page)
                .observe(this, new AlrolixPageObserver<FeedBean[]>() {
                    @Override
                    protected void onLoadStart() {
                    }

                    @Override
                    protected void onLoadMoreStart() {

                    }

                    @Override
                    protected void onLoadFail(String message) {
                        // setupViews leaves the empty view off, so a failed first load turns it on
                        // to show the no-data layout instead of a blank list.
                        adapter.isUseEmpty(true);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onLoadMoreFail(String message) {
                        // Undoes the increment made in onLoadMoreRequested so the next request
                        // retries the same page.
                        page--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    protected void onLoadSucceed(String message, String code, FeedBean[] data) {
                        // The first page replaces whatever was shown before, so a reload never
                        // duplicates posts.
                        list.clear();
                        adapter.isUseEmpty(true);
                        for (FeedBean bean : data) {
                            if (null != bean) {
                                list.add(bean);
                            }
                        }
                        // The count passed is the raw array length, which includes any null
                        // entries skipped above.
                        LoadMoreUtils.FinishLoading(data.length, adapter);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    protected void onLoadMoreSucceed(String message, FeedBean[] data) {
                        // Later pages are appended after the existing posts; null entries are
                        // dropped here too.
                        for (FeedBean bean : data) {
                            if (null != bean) {
                                list.add(bean);
                            }
                        }
                        LoadMoreUtils.FinishLoading(data.length, adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * A null or empty id leaves the bundle without "userId", and initData then loads nothing.
     */
    public static BaseFragment newInstance(String id) {
        FeedUserShare fragment = new FeedUserShare();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(id)) {
            bundle.putString("userId", id);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the latest copy of one post and hands the first returned bean to
     * notifyFeed(FeedBean). An empty id, an empty or null result, or a failure leaves list
     * unchanged.
     */
    private void notifyFeed(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        FeedApi.details(feedId, new HttpNewListener<FeedBean[]>() {
            @Override
            public void HttpSucceed(@NotNull String responseInfo, Headers header, FeedBean[] beans) {
                if (null == beans || beans.length == 0) {
                    return;
                }
                notifyFeed(beans[0]);
            }

            @Override
            public void HttpFail(ApiException e) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_user_share;
    }

    /**
     * Toggles the thumb state. isThumbed chooses between thumbCancel and thumb; after success,
     * feed.thumbed() updates the bean locally and the row at position is redrawn. Returns early
     * when UserConfig.isLogin reports no login.
     */
    private void thumb(FeedBean feed, int position) {
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        showLoading();
        if (feed.isThumbed()) {
            FeedApi.thumbCancel(feed.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String responseInfo, Headers header, Object o) {
                    if (null == adapter || null == feed) {
                        return;
                    }
                    dismissLoading();
                    feed.thumbed();
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        } else {
            FeedApi.thumb(feed.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String responseInfo, Headers header, Object o) {
                    if (null == adapter || null == feed) {
                        return;
                    }
                    dismissLoading();
                    feed.thumbed();
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Toggles following the post's author. A relation of "both" or "f" counts as already
     * following, so userLinkCancel is sent and the relation becomes null. Any other value sends
     * userLink and sets it to "f". For example, null becomes "f" and "both" becomes null. A post
     * without a user returns before the loading indicator appears.
     */
    private void userLink(FeedBean feed, int position) {
        if (!UserConfig.isLogin(getContext(), LoginActivity.class)) {
            return;
        }
        if (feed.getUser() == null) {
            return;
        }
        showLoading();
        if (TextUtils.equals(feed.getUser().getRelation(), "both") || TextUtils.equals(feed.getUser().getRelation(), "f")) {
            FeedApi.userLinkCancel(feed.getUser().getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String responseInfo, Headers header, Object o) {
                    if (null == adapter || null == feed || null == feed.getUser()) {
                        return;
                    }
                    dismissLoading();
                    feed.getUser().setRelation(null);
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        } else {
            FeedApi.userLink(feed.getUser().getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(@NotNull String responseInfo, Headers header, Object o) {
                    if (null == adapter || null == feed || null == feed.getUser()) {
                        return;
                    }
                    dismissLoading();
                    feed.getUser().setRelation("f");
                    adapter.refreshNotifyItemChanged(position);
                }
            });
        }
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) getView().findViewById(R.id.recyclerView);
    }

    /**
     * The arguments must already hold "userId" from newInstance; page is reset so the first
     * request is always page 0.
     */
    @Override
    protected void initData() {
        if (null != getArguments()) {
            userId = getArguments().getString("userId");
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        page = 0;
        loadFeedData();
    }

    @Override
    protected void setupViews() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        adapter = new FeedAdapter(list);
        recyclerView.setAdapter(adapter);
        // The empty view is attached but kept off until the first load result, so the no-data
        // layout does not flash while loading.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false));
        adapter.isUseEmpty(false);
        adapter.setHeaderAndEmpty(true);
        // Binds load-more to recyclerView, which drives onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Opens the tapped post in FeedDetails, passing this fragment as the first argument (the
        // child-click paths pass null). An ad row without a card returns early.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FeedBean feedBean = list.get(position);
            if (feedBean == null) {
                return;
            }
            if (list.get(position).isAd()) {
                if (feedBean.getCard() == null) {
                    return;
                }
                feedBean.getCard().getId();
            }
            FeedDetails.start(this, getContext(), feedBean.getId(), feedBean);
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position past the end of list before indexing into it.
                if (position >= list.size()) {
                    return;
                }
                if (getContext() == null) {
                    return;
                }
                FeedBean bean = list.get(position);
                if (bean == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.feed_item_btn_card:
                        if (bean.getCard() == null || TextUtils.isEmpty(bean.getCard().getId())) {
                            return;
                        }
                        bean.getCard().getId();
                        break;
                    case R.id.feed_item_btn_sns_thumb://赞
                        thumb(bean, position);
                        break;
                    case R.id.feed_item_btn_sns_collect://收藏
                        collect(bean, position);
                        break;
                    case R.id.feed_item_btn_sns_repost://转发
                        FeedRepost.start(getContext(), null, bean.getId(), bean);
                        break;
                    case R.id.feed_item_btn_sns_comment://评论
                        if (dialogFeedComment == null) {
                            // The dialog's success callback re-fetches the commented post by id,
                            // so its row shows the new comment state.
                            dialogFeedComment = new DialogFeedComment(getContext(), null, new DialogFeedComment.OnFeedCommentListener() {
                                @Override
                                public void onCommentSucceed(String id) {
                                    notifyFeed(id);
                                }
                            });
                        }
                        dialogFeedComment.show(bean.getId());
                        break;
                    case R.id.feed_item_btn_link://关注
                        userLink(bean, position);
                        break;
                    case R.id.feed_item_btn_delete://删除
                        delete(bean);
                        break;
                    case R.id.feed_item_layout_repost:
                        if (bean.getRepost() == null) {
                            return;
                        }
                        // Opens the original post that this one reposts, not the repost itself.
                        FeedDetails.start(null, getContext(),
                                bean.getRepost().getId(), bean.getRepost());
                        break;
                    case R.id.feed_item_pic_content:
                    case R.id.feed_item_pic_content_repost:
                    case R.id.feed_item_tv_content:
                    case R.id.feed_item_tv_content_repost:
                        FeedDetails.start(null, getContext(), bean.getId(), bean);
                        break;
                    // Opens the author's profile; a post without a user does nothing.
                    case R.id.feed_item_pic_user:
                        if (bean.getUser() == null) {
                            return;
                        }
                        FeedUserDetails.start(getContext(),bean.getUser().getId());
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. FeedRepost and FeedComment carry a feed id to
        // re-fetch, FeedDetails carries a whole serialized FeedBean, and FeedUserAT carries a user
        // picked for the open comment dialog.
        switch (resultCode) {
            case HouseResultCode.FeedRepost:
            case HouseResultCode.FeedComment:
                if (data == null) {
                    return;
                }
                notifyFeed(data.getStringExtra("feedId"));
                break;
            case HouseResultCode.FeedDetails:
                if (data == null) {
                    return;
                }
                // The returned bean replaces the matching row directly, with no network call.
                notifyFeed((FeedBean) data.getSerializableExtra("bean"));
                break;
            case HouseResultCode.FeedUserAT:
                if (data == null) {
                    return;
                }
                String userId = data.getStringExtra("userId");
                String userName = data.getStringExtra("userName");
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
                    return;
                }
                // An @-user pick is forwarded only when a comment dialog already exists; otherwise
                // it is dropped.
                if (dialogFeedComment == null) {
                    return;
                }
                dialogFeedComment.onActivityResult(userId, userName);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented before loading; onLoadMoreFail rolls it back if the request fails.
        page++;
        loadFeedData();
    }

    /**
     * Replaces the first item whose id equals bean's id and redraws only that row. For example,
     * with ids [a, b, c] and bean id b, list[1] becomes bean and row 1 is redrawn. A bean with no
     * matching id changes nothing.
     */
    private void notifyFeed(FeedBean bean) {
        if (bean == null || null == list || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FeedBean feedBean = list.get(i);
            if (feedBean == null) {
                continue;
            }
            if (TextUtils.equals(bean.getId(), feedBean.getId())) {
                list.set(i, bean);
                if (adapter == null) {
                    return;
                }
                adapter.refreshNotifyItemChanged(i);
                return;
            }
        }
    }

}
