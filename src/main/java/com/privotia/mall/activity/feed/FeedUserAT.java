/*
 * A contact picker that searches users as the search text changes and hands the tapped user's id
 * and nickname back to the caller under the FeedUserAT result code. Each text change either clears
 * the list or asks FeedApi.userSearch, and successful results replace the list the adapter shows.
 * Opening and closing use the vertical animation.
 */
package com.privotia.mall.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.privotia.mall.R;
import com.privotia.mall.adapter.FeedUserAdapter;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.privotia.mall.view.SearchEditText;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.FeedApi;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.HouseResultCode;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 搜索联系人
 */
public class FeedUserAT extends BaseActivity {

    private SearchEditText et;
    private MyRecyclerView recyclerView;
    private FeedUserAdapter adapter;
    /**
     * The adapter is built over this exact instance, so results are changed in place and followed
     * by notifyDataSetChanged, never by assigning a new list.
     */
    private List<FeedUserBean> list = new ArrayList<>();

    /**
     * Closes with the vertical animation to match openActivityAnimVertical in start.
     */
    @Override
    protected void runCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_user_at;
    }

    @Override
    protected void initView() {
        et = (SearchEditText) findViewById(R.id.feed_user_at_et);
        recyclerView = (MyRecyclerView) findViewById(R.id.feed_user_at_recyclerView);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = "联系人";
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
        adapter = new FeedUserAdapter(list);
        recyclerView.setAdapter(adapter);

        // The no-data view is switched off at first, so the blank screen before any search shows
        // no placeholder. It is switched on after the first non-null search response, and off
        // again when the text is cleared.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null));
        adapter.isUseEmpty(false);
        et.setOnSearchListener(new SearchEditText.OnSearchListener() {

            @Override
            public void onSearchTextChange() {
                search();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position is used to index list directly, which holds because the adapter
                // displays exactly this list.
                Intent intent = new Intent();
                intent.putExtra("userId", list.get(position).getId());
                intent.putExtra("userName", list.get(position).getNickname());
                setResult(HouseResultCode.FeedUserAT, intent);
                dismissLoadingAndFinish();
                runCloseAnim();
            }
        });
    }

    @Override
    protected void loadData() {

    }


    /**
     * Convenience overload with no fragment, so the result goes to the calling activity when it is
     * a BaseActivity.
     */
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * When the context is not a BaseActivity, the picker starts without a result request, so the
     * choice never reaches the caller.
     */
    public static void start(Context context, Fragment fragment) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FeedUserAT.class);
        if (context instanceof BaseActivity) {
            if (fragment != null) {
                ((BaseActivity) context).startActivityFromFragment(fragment, intent, 0);
            } else {
                ((BaseActivity) context).startActivityForResult(intent, 0);
            }
            ((BaseActivity) context).openActivityAnimVertical();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Runs on every change of the search text. cancelHttpRequest is called before it either clears
     * the list or starts a new query.
     */
    private void search() {
        cancelHttpRequest();
        // Empty text clears the results and hides the no-data view, so an empty field shows a
        // blank list instead of "no data".
        if (TextUtils.isEmpty(et.getText())) {
            list.clear();
            adapter.isUseEmpty(false);
            adapter.notifyDataSetChanged();
        } else {
            FeedApi.userSearch(et.getText() == null ? "" : et.getText().toString(),
                    new HttpNewListener<FeedUserBean[]>() {

                        @Override
                        public void HttpFail(ApiException e) {
                        }

                        @Override
                        public void HttpSucceed(@NotNull String result, Headers headers, FeedUserBean[] beans) {
                            // A null response, like a failed request, leaves the previous results
                            // on screen unchanged.
                            if (beans == null) {
                                return;
                            }
                            adapter.isUseEmpty(true);
                            list.clear();
                            for (FeedUserBean model : beans) {
                                // Null entries in the response are skipped, so list only ever
                                // holds non-null users for the item click handler to read.
                                if (model != null) {
                                    list.add(model);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
        }

    }
}
