/*
 * Shows one user's news items in a vertical recycler list. It reads the user id from the arguments
 * that newInstance sets. The click listener filters out several item types, marks each remaining
 * tapped item as clicked, and sends ad items to AdIntentUtils with the ad's type, id, URL, title
 * and ad id.
 */
package com.privotia.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.privotia.mall.R;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.privotia.mall.utils.AdIntentUtils;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.bean.NewsListBean;

import java.util.ArrayList;
import java.util.List;

public class FeedUserNews extends BaseFragment {
    private String userId;
    /**
     * Set back to 0 by loadData whenever a userId is present.
     */
    private int page = 0;
    private MyRecyclerView recyclerView;
    private List<NewsListBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_user_share;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) getView().findViewById(R.id.recyclerView);
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        // With no userId it returns before resetting page, leaving the previous value.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        page = 0;
    }

    @Override
    protected void initListener() {
        recyclerView.setVertical();
        recyclerView.setShowFirstDivider(true);
        recyclerView.addVerticalItemDecoration();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check drops taps on positions outside the current list. Items of
                // types 4, 5, 8, 9, 10 and 11 are ignored; all others are flagged clicked.
                if (list == null || position >= list.size()) return;
                if (list.get(position).getItemType() == 8) return;
                if (list.get(position).getItemType() == 5 || list.get(position).getItemType() == 11) return;
                if (list.get(position).getItemType() == 4) return;
                if (list.get(position).getItemType() == 9) return;
                if (list.get(position).getItemType() == 10) return;
                list.get(position).setIs_click(true);
                if (list.get(position).is_ad()) {
                    // Only ad items navigate; any other clicked item just keeps its flag set.
                    ADBean bean = list.get(position).getAd();
                    AdIntentUtils.adIntent(getActivity(), bean.getType(), bean.getId(), bean.getUrl(), bean.getTitle(), bean.getAd_id());
                }
            }
        });
    }

    /**
     * The userId is stored only when non-empty, so an empty one makes loadData return early.
     */
    public static BaseFragment newInstance(String userId) {
        FeedUserNews fragment = new FeedUserNews();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(userId)) bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
