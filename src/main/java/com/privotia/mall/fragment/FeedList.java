/*
 * Shows a paged feed, either recommended or from linked users as chosen by the "isRecommend"
 * argument, with pull-to-refresh and load-more. onRefresh resets page to 0 and onLoadMoreRequested
 * increments it; both call loadFeedData, whose LiveData results all reach one shared observer that
 * refills or extends list and notifies the adapter built over that same list. Row clicks dispatch
 * to follow, delete, thumb, collect, comment, repost and detail actions, whose network replies
 * change the FeedBean in place and redraw its row. onActivityResult and the comment dialog feed
 * updated entries back through notifyFeed, which swaps the entry with the matching id. initView
 * must run before initData and setupViews, since both use the views it finds.
 */
package com.privotia.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.activity.account.LoginActivity;
import com.privotia.mall.activity.feed.FeedDetails;
import com.privotia.mall.activity.feed.FeedRepost;
import com.privotia.mall.activity.feed.FeedUserDetails;
import com.privotia.mall.adapter.FeedAdapter;
import com.privotia.mall.dialog.DialogFeedComment;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout;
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
import com.alrolix.baseutils.viewmodel.MainFeedModel;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class FeedList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MyRecyclerView     recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Zero-based page number. It is incremented before a load-more request and decremented when
     * that request fails, so a retry asks for the same page again: after a refresh it is 0,
     * load-more makes it 1, a failure returns it to 0, and the retry makes it 1 again.
     */
    private int    page = 0;
    /**
     * The same instance is handed to the adapter in setupViews and is never reassigned, so every
     * change here must be followed by an adapter notify call to reach the screen.
     */
    private List<FeedBean> list = new ArrayList<>();
    /**
     * Defaults to the recommended feed and is overwritten from the arguments in initData.
     */
    private boolean      isRecommend = true;
    private FeedAdapter           adapter;
    /**
     * Created on the first comment click and reused afterwards; onActivityResult forwards an
     * @-user pick to it only once it exists.
     */
    private DialogFeedComment dialogFeedComment;

    /**
     * Each call observes a new LiveData for the current page, but every one of them reports to the
     * same observer field. The feed endpoint is chosen by isRecommend.
     */
    private void loadFeedData() {
        if (isRecommend) {
            ViewModelProviders.of(this).<MainFeedModel>get(MainFeedModel.class).getRecommendFeedList(page).observe(this, observer);
        } else {
            ViewModelProviders.of(this).<MainFeedModel>get(MainFeedModel.class).getLinkUserFeedList(page).observe(this, observer);
        }
    }

    /**
     * The first-page callbacks replace the contents of list, while the load-more callbacks add to
     * it; the two start callbacks do nothing.
     */
    private AlrolixPageObserver observer = new AlrolixPageObserver<FeedBean[]>() {

    @Override
        protected void onLoadStart() {}

        @Override
        protected void onLoadMoreStart() {
        }
        @Override
        protected void onLoadMoreFail(String exception) {
            page--;
            adapter.loadMoreFail();
        }
        @Override
        protected void onLoadFail(String exception) {
            // The empty view stays off from setupViews until a first load finishes, successful or
            // not. This keeps the no-data layout from showing while the first request is pending.
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
        }

        @Override
        protected void onLoadMoreSucceed(String msg, FeedBean[] datas) {
            // Null entries are dropped from list, but FinishLoading still receives the raw array
            // length, so a page of 10 with one null adds 9 rows and reports 10.
            for (FeedBean data : datas) {
                if (data != null) {
                    list.add(data);
                }
            }
            LoadMoreUtils.FinishLoading(datas.length, adapter);
            adapter.notifyDataSetChanged();
        }
        @Override
        protected void onLoadSucceed(String msg, String s, FeedBean[] datas) {
            // The list is cleared before refilling, so a refresh replaces the old rows instead of
            // appending to them.
            refreshLayout.setRefreshing(false);
            adapter.isUseEmpty(true);
            list.clear();
            for (FeedBean data : datas) {
                if (data != null) {
                    list.add(data);
                }
            }
            LoadMoreUtils.FinishLoading(datas.length, adapter);
            adapter.notifyDataSetChanged();
        }
    };

    public static FeedList newInstance(boolean isRecommend) {
        FeedList fragment = new FeedList();
        Bundle   bundle   = new Bundle();
        // Read back with getBoolean in initData; a fragment created without arguments keeps the
        // default of true.
        bundle.putSerializable("isRecommend", isRecommend);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_list;
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = getView().findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // isRecommend must be set before the first load starts, because loadFeedData picks its
            // endpoint from it.
            isRecommend = getArguments().getBoolean("isRecommend", true);
        }
        refreshLayout.autoRefresh();
    }

    @Override
    protected void setupViews() {
        adapter = new FeedAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color. colorTransparent), ScreenUtil.getPxByDp(10));
        adapter.setEmptyView(LayoutInflater.from(getActivity())
                                     .inflate(R.layout.include_no_data, null, false));
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        // The load-more listener is bound to this recyclerView, which lets the adapter call
        // onLoadMoreRequested as the list is scrolled.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every branch below needs list.get(position) or getActivity(), so a position
                // beyond the list or a detached fragment ends the click here.
                if (position >= list.size() || getActivity() == null) {
                    return;
                }
                FeedBean bean = list.get(position);
                if (bean == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.feed_item_pic_user:
                        if (bean.getUser() == null) {
                            return;
                        }
                        FeedUserDetails.start(getActivity(), bean.getUser().getId());
                        break;
                    // Both pictures and both text views of the original and repost content open
                    // the same detail page. The fragment and the bean are passed along with the
                    // id, and the FeedDetails result code is handled in onActivityResult.
                    case R.id.feed_item_pic_content:
                    case R.id.feed_item_pic_content_repost:
                    case R.id.feed_item_tv_content:
                    case R.id.feed_item_tv_content_repost:
                        FeedDetails.start(FeedList.this, getActivity(), bean.getId(), bean);
                        break;
                    case R.id.feed_item_btn_link:
                        userLink(bean, position);
                        break;
                    case R.id.feed_item_btn_card:
                        if (bean.getCard() == null || TextUtils.isEmpty(bean.getCard()
                                                                                .getId())) {
                            return;
                        }
                        String cardId = bean.getCard().getId();
                        break;
                    case R.id.feed_item_btn_delete:
                        delete(bean);
                        break;
                    case R.id.feed_item_btn_sns_thumb:
                        thumb(bean, position);
                        break;
                    case R.id.feed_item_btn_sns_collect:
                        collect(bean, position);
                        break;
                    case R.id.feed_item_btn_sns_comment:
                        // The dialog's success callback re-fetches the commented feed by id
                        // through notifyFeed(String), so its counts are redrawn.
                        if (dialogFeedComment == null) {
                            dialogFeedComment = new DialogFeedComment(getContext(), FeedList.this, new DialogFeedComment.OnFeedCommentListener() {
                                @Override
                                public void onCommentSucceed(String feedId) {
                                    notifyFeed(feedId);
                                }
                            });
                        }
                        dialogFeedComment.show(bean.getId());
                        break;
                    case R.id.feed_item_btn_sns_repost:
                        FeedRepost.start(getActivity(), FeedList.this, bean.getId(), bean);
                        break;
                    case R.id.feed_item_layout_repost:
                        // Opens the reposted feed itself, using the repost's own id and bean
                        // rather than the outer entry's.
                        if (bean.getRepost() == null) {
                            return;
                        }
                        FeedDetails.start(FeedList.this, getActivity(), bean.getRepost()
                                                                            .getId(), bean.getRepost());
                        break;
                }
            }
        });
        // A plain row click opens details for non-ad entries; an ad entry without a card stops
        // here.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FeedBean bean = list.get(position);
            if (bean == null) {
                return;
            }
            if (bean.isAd()) {
                if (bean.getCard() == null) {
                    return;
                }
                String cardId = bean.getCard().getId();
            } else {
                FeedDetails.start(FeedList.this,getActivity(), bean.getId(), bean);
            }
        });
    }

    /**
     * A relation of "both" or "f" counts as already linked and leads to userLinkCancel, which
     * clears the relation to null; any other value, including null, leads to userLink, which sets
     * it to "f". Nothing is sent when UserConfig.isLogin reports false or when the entry has no
     * user.
     */
    private void userLink(FeedBean bean, int position) {
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
            return;
        }
        if (bean.getUser() == null) {
            return;
        }
        showLoading();
        if (TextUtils.equals(bean.getUser()
                                      .getRelation(), "both") || TextUtils.equals(bean.getUser()
                                                                                                                               .getRelation(), "f")) {
            FeedApi.userLinkCancel(bean.getUser()
                                           .getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpSucceed(@NotNull String httpUrl, Headers headers, Object result) {
                    // The bean and position are those captured at click time, and the bean is
                    // changed in place, so redrawing that position shows the new relation.
                    if (adapter == null || bean == null || bean.getUser() == null) {
                        return;
                    }
                    dismissLoading();
                    bean.getUser()
                        .setRelation(null);
                    adapter.refreshNotifyItemChanged(position);
                }
                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }
            });
        } else {
            FeedApi.userLink(bean.getUser()
                                     .getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpSucceed(@NotNull String httpUrl, Headers headers, Object result) {
                    if (adapter == null || bean == null || bean.getUser() == null) {
                        return;
                    }
                    dismissLoading();
                    bean.getUser()
                        .setRelation("f");
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Removes a feed on the server and then drops the first local entry whose id matches. Nothing
     * is sent when UserConfig.isLogin reports false.
     */
    private void delete(FeedBean bean) {
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
            return;
        }
        showLoading();
        FeedApi.delete(bean.getId(), new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(@NotNull String httpUrl, Headers headers, Object result) {
                if (adapter == null) {
                    return;
                }
                dismissLoading();
                ToastUtil.show(R.string.tips_delete_Successfully);
                // The entry is found by id when the reply arrives, as the list may have changed
                // since the click.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null && TextUtils.equals(list.get(i).getId(), bean.getId())) {
                        list.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(ApiException e) {
                dismissLoading();
            }
        });
    }

    /**
     * isThumbed() chooses between thumbCancel and thumb. On success, the bean's thumb state is
     * updated through thumbed() and the row at the click-time position is redrawn.
     */
    private void thumb(FeedBean bean, int position) {
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
            return;
        }
        showLoading();
        if (bean.isThumbed()) {
            FeedApi.thumbCancel(bean.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpSucceed(@NotNull String httpUrl, Headers headers, Object result) {
                    if (adapter == null || bean == null) {
                        return;
                    }
                    dismissLoading();
                    bean.thumbed();
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }
            });
        } else {
            FeedApi.thumb(bean.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpSucceed(@NotNull String httpUrl, Headers headers, Object result) {
                    if (adapter == null || bean == null) {
                        return;
                    }
                    dismissLoading();
                    bean.thumbed();
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * isCollected() chooses between collectCancel and collect, and on success the collected flag
     * is set to the opposite of its old value. For example, a collected entry is cancelled and set
     * to false.
     */
    private void collect(FeedBean bean, int position) {
        if (!UserConfig.isLogin(getActivity(), LoginActivity.class)) {
            return;
        }
        showLoading();
        if (bean.isCollected()) {
            FeedApi.collectCancel(bean.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpSucceed(@NotNull String httpUrl, Headers headers, Object result) {
                    if (adapter == null || bean == null) {
                        return;
                    }
                    dismissLoading();
                    bean.setCollected(false);
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }
            });
        } else {
            FeedApi.collect(bean.getId(), new HttpNewListener<Object>() {
                @Override
                public void HttpSucceed(@NotNull String httpUrl, Headers headers, Object result) {
                    if (adapter == null || bean == null) {
                        return;
                    }
                    dismissLoading();
                    bean.setCollected(true);
                    adapter.refreshNotifyItemChanged(position);
                }

                @Override
                public void HttpFail(ApiException e) {
                    dismissLoading();
                }
            });
        }
    }


    /**
     * Returns the id of the entry at index 0, the top of the list. It returns null when the list
     * is empty or that first entry is null.
     */
    public String getLastFeedId (){
        if (list != null && !list.isEmpty()) {
            if (list.get(0) != null) {
               return list.get(0).getId();
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. FeedRepost and FeedComment carry a feedId to
        // re-fetch, FeedDetails carries the updated FeedBean itself, and FeedUserAT carries a userId
        // and userName for the comment dialog.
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
                notifyFeed((FeedBean) data.getSerializableExtra("bean"));
                break;
            case HouseResultCode.FeedUserAT:
                if (data == null) {
                    return;
                }
                // Both the id and the name are required, and the pick is dropped if no comment
                // dialog has been created yet.
                String userId   = data.getStringExtra("userId");
                String userName = data.getStringExtra("userName");
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
                    return;
                }
                if (dialogFeedComment == null) {
                    return;
                }
                dialogFeedComment.onActivityResult(userId, userName);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request is made; onLoadMoreFail undoes this if the
        // request fails.
        page++;
        loadFeedData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadFeedData();
    }

    public void refreshData() {
        // refreshLayout is still null before initView has run, so an early call does nothing
        // instead of failing.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Replaces only the first non-null entry whose id matches and redraws that row; an entry with
     * no match changes nothing. For ids [a, b, c] and data with id b, index 1 is replaced and row
     * 1 is refreshed.
     */
    private void notifyFeed(FeedBean data) {
        if (data == null || list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FeedBean bean = list.get(i);
            if (bean == null) {
                continue;
            }
            if (TextUtils.equals(data.getId(), bean.getId())) {
                list.set(i, data);
                if (adapter != null) {
                    adapter.refreshNotifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Fetches a fresh copy of one feed by id and hands the first element of the reply to
     * notifyFeed(FeedBean). Empty ids, empty replies and failures leave the list unchanged.
     */
    private void notifyFeed(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        FeedApi.details(feedId,new HttpNewListener<FeedBean []>(){
            @Override
            public void HttpSucceed(@NotNull String httpUrl, Headers headers, FeedBean[] result) {
                if (result == null || result.length == 0) {
                    return;
                }
                notifyFeed(result[0]);
            }

            @Override
            public void HttpFail(ApiException e) {

            }
        });
    }
}
