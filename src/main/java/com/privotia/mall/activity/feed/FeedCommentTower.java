/*
 * Paged list of the replies under one comment, with a bottom button that opens DialogFeedComment
 * to add a reply. A refresh resets page to 0 and a load-more raises it by one. Both go through
 * loadCommentList, which remembers the page of each request and drops responses that no longer
 * match. A new reply, from the dialog or from a FeedComment result, sets isNotifyDataed and
 * refreshes the list. When the screen finishes, that flag makes it report FeedComment to its
 * caller. The screen opens and closes with the vertical animation.
 */
package com.privotia.mall.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privotia.mall.R;
import com.privotia.mall.adapter.FeedCommentAdapter;
import com.privotia.mall.dialog.DialogFeedComment;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout;
import com.privotia.mall.recyclerview.LoadMoreUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedCommentBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.HouseResultCode;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class FeedCommentTower extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;

    private FeedCommentAdapter adapter;

    /**
     * Zero-based page index. Page 0 replaces the list and any higher page appends to it.
     */
    private int page = 0;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FeedCommentBean> list = new ArrayList<>();
    private String commentId;
    private DialogFeedComment dialogFeedComment;
    private String userName;

    /**
     * As with the publish screen, only an AppCompatActivity caller launches this screen, using
     * startActivityForResult with request code 0.
     */
    public static void start(Context context, String commentId, String commentNum, String userName) {
        if (context == null)
            return;
        Intent intent = new Intent(context, FeedCommentTower.class);

        if (!TextUtils.isEmpty(userName))
            intent.putExtra("userName", userName);
        if (!TextUtils.isEmpty(commentId))
            intent.putExtra("commentId", commentId);
        if (!TextUtils.isEmpty(commentNum))
            intent.putExtra("commentNum", commentNum);

        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.startActivityForResult(intent, 0);
        }
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.openActivityAnimVertical();
        }
    }

    @Override
    protected void runCloseAnim() {
        // Uses the vertical close animation to match the vertical open animation used in start.
        closeActivityAnimVertical();
    }

    /**
     * Set once a reply has been added from this screen, so the caller is told to refresh its
     * comment count.
     */
    private boolean isNotifyDataed = false;

    @Override
    public void dismissLoadingAndFinish() {
        // The result is set before the base class finishes the activity, so it is delivered to the
        // caller.
        if (isNotifyDataed) {
            setResult(HouseResultCode.FeedComment);
        }
        super.dismissLoadingAndFinish();
    }

    @Override
    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        final ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initData() {
        recyclerView.setVertical();
        adapter = new FeedCommentAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null));
        // An empty-state view is attached but switched off, so an empty list shows no placeholder.
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);

        findViewById(R.id.feed_comment_tower_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
    }

    @Override
    protected void loadData() {
        userName = getIntent().getStringExtra("userName");
        commentId = getIntent().getStringExtra("commentId");
        String commentNum = getIntent().getStringExtra("commentNum");
        if (TextUtils.isEmpty(commentId)) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }
        // A missing count is shown as "0" and placed in the {value} slot of the title string.
        commentNum = TextUtils.isEmpty(commentNum) ? "0" : commentNum;
        setToolTitle(BaseApplication.getResString(R.string.feed_details_comment_tower).replace("{value}", commentNum));
        // The first page is loaded through the refresh indicator, the same path used after a new
        // reply.
        refreshLayout.autoRefresh();

        // The hint reads "回复" followed by the name, or only "回复" when no name was passed.
        setHint(R.id.feed_comment_tower_btn, new StringBuffer("回复").append(userName == null ? "" : userName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_comment_tower;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the FeedComment code matters here; the request code is not checked.
        if (resultCode == HouseResultCode.FeedComment) {
            isNotifyDataed = true;
            if (refreshLayout != null)
                refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request and lowered again if it fails. For example, at
        // page 2 a load-more requests page 3; if that fails, page returns to 2 and the next
        // load-more asks for 3 again.
        page++;
        loadCommentList();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadCommentList();
    }

    private void loadCommentList() {
        // The page is copied because a refresh can reset page to 0 while this request is still
        // running.
        int requestPage = page;
        FeedApi.commentTowerList(commentId, requestPage, new HttpNewListener<FeedCommentBean[]>() {
            @Override
            public void HttpFail(ApiException e) {
                // A failed refresh only stops the spinner and keeps the rows already shown.
                if (requestPage == 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // A failure from an outdated load-more is ignored so it cannot lower a page
                    // number that a newer request set. For example, page 1 is pending, the user
                    // refreshes and page becomes 0; the page 1 failure sees 0 ≠ 1 and returns.
                    if (adapter == null || requestPage != page)
                        return;
                    page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void HttpSucceed(@NotNull String rspPath, Headers headers, FeedCommentBean[] commentBeans) {
                // A null array goes through the same path as a failed request.
                if (commentBeans == null) {
                    // A body that can't be read is handled as a failure.
                    HttpFail(null);
                    return;
                }
                // A refresh clears the old rows before adding the new ones. A load-more whose page
                // no longer matches is dropped, so its rows do not land after a newer first page.
                if (requestPage == 0) {
                    list.clear();
                    refreshLayout.setRefreshing(false);
                } else if (requestPage != page) {
                    return;
                }

                // Null entries are skipped.
                for (FeedCommentBean bean : commentBeans) {
                    if (bean != null)
                        list.add(bean);
                }

                // FinishLoading receives the length of the array as received, counting any null
                // entries.
                LoadMoreUtils.FinishLoading(commentBeans.length, adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showCommentDialog() {
        // The dialog is created once and reused on later taps.
        if (dialogFeedComment == null)
            dialogFeedComment = new DialogFeedComment(FeedCommentTower.this, new DialogFeedComment.OnFeedCommentListener() {
                @Override
                public void onCommentSucceed(String newComment) {
                    isNotifyDataed = true;
                    if (refreshLayout != null)
                        refreshLayout.autoRefresh();
                }
            });

        dialogFeedComment.show(commentId, true, userName);
    }
}
