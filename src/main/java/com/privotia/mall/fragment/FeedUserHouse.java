/*
 * Shows two lists for an agent, the sold houses and the houses on sale, each fetched from
 * FeedUserDetailsModel by the agent id in the bean. The factory stores the bean in the arguments,
 * and initView finds both RecyclerViews. initListener sets up their layout and decorations.
 * initData reads the bean and starts the sold request, then the on-sale request. Each request's
 * observer hides its section while loading or on failure; on success it shows the section, fills a
 * new FeedUserHouseAdapter with at most five rows and toggles the matching more button.
 */
package com.privotia.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.privotia.mall.R;
import com.privotia.mall.adapter.FeedUserHouseAdapter;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixPageObserver;
import com.alrolix.baseutils.bean.FeedUserBean;
import com.alrolix.baseutils.bean.HouseListBean;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.viewmodel.FeedUserDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class FeedUserHouse extends BaseFragment implements View.OnClickListener {
    private FeedUserBean bean;
    private MyRecyclerView recyclerView_sold;
    private MyRecyclerView recyclerView_house;

    /**
     * With no agent, or an empty agent id, the on-sale section is hidden and no request is made.
     */
    private void getAgentHouseList() {
        if (bean.getAgent() == null
                || TextUtils.isEmpty(bean.getAgent().getId())) {
            setVisibility(R.id.feed_user_details_layout_house, View.GONE);
            return;
        }
        // ViewModelProviders.of(this) scopes the model to this fragment, so both list methods get
        // the same FeedUserDetailsModel instance.
        FeedUserDetailsModel model = ViewModelProviders.of(this).get(FeedUserDetailsModel.class);
        // Only page 0 is requested. observe(this, ...) ties the observer to the fragment's
        // lifecycle.
        model.getAgentHouseList(bean.getAgent().getId(), 0)
                .observe(this, new AlrolixPageObserver<HouseListBean[]>() {
            @Override
            protected void onLoadStart() {
                // The section stays hidden from the start of a load until a non-empty result
                // arrives.
                setVisibility(R.id.feed_user_details_layout_house, View.GONE);
            }

            @Override
            protected void onLoadFail(String code) {
                setVisibility(R.id.feed_user_details_layout_house, View.GONE);
            }

            @Override
            protected void onLoadSucceed(String http, String message, HouseListBean[] data) {
                // Null or empty results return early, leaving the section hidden from onLoadStart.
                if (data == null || data.length == 0) {
                    return;
                }
                setVisibility(R.id.feed_user_details_layout_house, View.VISIBLE);
                List<HouseListBean> list = new ArrayList<>();
                // The loop variable shadows the bean field; here it is each list item. Only
                // non-null items are kept, up to five.
                for (HouseListBean bean : data) {
                    if (bean != null && list.size() < 5) {
                        list.add(bean);
                    }
                }
                // The more button depends on the raw array length, nulls included. Seven entries
                // with one null give five rows and a visible button; five entries give an
                // invisible one. INVISIBLE keeps the button's space in the layout, unlike GONE.
                if (data.length > 5) {
                    setVisibility(R.id.feed_user_details_btn_house, View.VISIBLE);
                } else {
                    setVisibility(R.id.feed_user_details_btn_house, View.INVISIBLE);
                }
                // A new adapter replaces the previous one on every successful load.
                FeedUserHouseAdapter agentHouseAdapter = new FeedUserHouseAdapter(list);
                recyclerView_house.setAdapter(agentHouseAdapter);
            }

            // The load-more callbacks do nothing, since only the first page is requested.
            @Override
            protected void onLoadMoreStart() {

            }

            @Override
            protected void onLoadMoreFail(String code) {

            }

            @Override
            protected void onLoadMoreSucceed(String http, HouseListBean[] data) {

            }
        });
    }

    private void getAgentSoldList() {
        if (bean.getAgent() == null
                || TextUtils.isEmpty(bean.getAgent().getId())) {
            // With no agent, or an empty agent id, the sold section is hidden and no request is
            // made.
            setVisibility(R.id.feed_user_details_layout_sold, View.GONE);
            return;
        }
        FeedUserDetailsModel model = ViewModelProviders.of(this).get(FeedUserDetailsModel.class);
        model.getAgentSoldList(bean.getAgent().getId(), 0)
                .observe(this, new AlrolixPageObserver<HouseListBean[]>() {
            @Override
            protected void onLoadStart() {
                // The sold section stays hidden until a non-empty result arrives, and again after
                // a failure.
                setVisibility(R.id.feed_user_details_layout_sold, View.GONE);
            }

            @Override
            protected void onLoadFail(String code) {
                setVisibility(R.id.feed_user_details_layout_sold, View.GONE);
            }

            @Override
            protected void onLoadSucceed(String http, String message, HouseListBean[] data) {
                // Null or empty results leave the sold section hidden.
                if (data == null || data.length == 0) {
                    return;
                }
                setVisibility(R.id.feed_user_details_layout_sold, View.VISIBLE);
                List<HouseListBean> list = new ArrayList<>();
                for (HouseListBean bean : data) {
                    if (bean != null && list.size() < 5) {
                        list.add(bean);
                    }
                }
                // Same five-row cap and button rule as the on-sale list, counted on the raw array
                // length.
                if (data.length > 5) {
                    setVisibility(R.id.feed_user_details_btn_sold, View.VISIBLE);
                } else {
                    setVisibility(R.id.feed_user_details_btn_sold, View.INVISIBLE);
                }
                FeedUserHouseAdapter agentHouseAdapter = new FeedUserHouseAdapter(list);
                recyclerView_sold.setAdapter(agentHouseAdapter);
            }

            @Override
            protected void onLoadMoreStart() {

            }

            @Override
            protected void onLoadMoreFail(String code) {

            }

            @Override
            protected void onLoadMoreSucceed(String http, HouseListBean[] data) {

            }
        });
    }


    public static BaseFragment newInstance(FeedUserBean bean) {
        FeedUserHouse fragment = new FeedUserHouse();
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        recyclerView_sold = getView().findViewById(R.id.feed_user_details_recyclerView_sold);
        recyclerView_house = getView().findViewById(R.id.feed_user_details_recyclerView_house);
    }

    @Override
    protected void initListener() {
        //卖过房
        recyclerView_sold.setVertical();
        // Both lists get the same setup: vertical, first divider shown, nested scrolling disabled,
        // and a transparent 10 dp decoration between items converted to pixels by ScreenUtil.
        recyclerView_sold.setShowFirstDivider(true);
        recyclerView_sold.setNestedScrollingEnabled(false);
        recyclerView_sold.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));


        //销售房
        recyclerView_house.setVertical();
        recyclerView_house.setShowFirstDivider(true);
        recyclerView_house.setNestedScrollingEnabled(false);
        recyclerView_house.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));

        setOnClickListener(R.id.feed_user_details_btn_sold,this);
        setOnClickListener(R.id.feed_user_details_btn_house,this);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            bean = (FeedUserBean) getArguments().getSerializable("bean");
        }
        // A missing bean shows the error toast, and neither request runs.
        if (bean == null) {
            ToastUtil.show(R.string.tips_Error);
        } else {
            // The sold list is requested before the on-sale list. Each observer updates only its
            // own section and RecyclerView.
            getAgentSoldList();
            getAgentHouseList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_user_house;
    }

    @Override
    public void onClick(View v) {
    }
}
