/*
 * Lists recent chat conversations, combining the locally stored conversation list with the
 * server's recent contacts. A refresh, started automatically in initData, first shows what the
 * database holds, then fetches ChatApi's recent contacts. It writes them through
 * ChatConversationDbHelper and reloads the list from the database once that write completes. Live
 * changes arrive through onConversationChange while the fragment is registered with MsgHelper,
 * from onViewCreated until onDestroy.
 */
package com.privotia.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.privotia.mall.R;
import com.privotia.mall.activity.chat.ChatDetails;
import com.privotia.mall.chat_new.MsgHelper;
import com.privotia.mall.chat_new.RecentContactBean;
import com.privotia.mall.chat_new.adapter.RecentContactsAdapter;
import com.privotia.mall.chat_new.db.ChatConversationDbHelper;
import com.privotia.mall.chat_new.listener.OnConversationChangeObserver;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout;
import com.alrolix.baseutils.api.ChatApi;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.view.EmptyView;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class MainChat extends BaseFragment implements OnConversationChangeObserver {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list object; loadHistory replaces its contents wholesale.
     */
    private List<RecentContactBean> list = new ArrayList<>();
    private RecentContactsAdapter adapter;

    /**
     * Rebuilds the list from the database each time, so what is shown always reflects the stored
     * conversations.
     */
    private void loadHistory() {
        list.clear();
        list.addAll(ChatConversationDbHelper.INSTANCE.conversationList());
        adapter.notifyDataSetChanged();
    }

    private void loadRecentContacts() {
        // Stored conversations appear before the network reply arrives.
        loadHistory();
        ChatApi.INSTANCE.recentContacts(new HttpNewListener<RecentContactBean[]>() {
            @Override
            public void HttpFail(ApiException e) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(String responseInfo, Headers header, RecentContactBean[] recentContactBeans) {
                // The reply may arrive after the fragment has left its activity or lost its view;
                // either check returns without touching refreshLayout or the database.
                if (getActivity() == null) {
                    return;
                }
                if (getView() == null) {
                    return;
                }
                List<RecentContactBean> beans = new ArrayList<>();
                for (RecentContactBean contact : recentContactBeans) {
                    if (null == contact) {
                        continue;
                    }
                    // Contacts without a last message are dropped before storing, so such
                    // conversations never reach the database from this path.
                    if (null == contact.getLastMail()) {
                        continue;
                    }
                    beans.add(contact);
                }
                // The callback runs once the database update completes; it stops the spinner and
                // reloads, returning null only to satisfy the callback's return type.
                ChatConversationDbHelper.INSTANCE.conversationListUpdate(beans, () -> {
                    refreshLayout.setRefreshing(false);
                    // Stored conversations changed by the server are updated without a callback.
                    loadHistory();
                    return null;
                });
            }
        });
    }

    public static MainChat newInstance() {
        return new MainChat();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pulltorefresh_recycler;
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
    }

    @Override
    protected void initData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void setupViews() {
        if (getActivity() == null) {
            return;
        }
        recyclerView.setVertical();
        adapter = new RecentContactsAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(EmptyView.inflater(getActivity()));
        adapter.isUseEmpty(true);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            RecentContactBean contactBean = list.get(position);
            String listingId = null;
            String orderId = null;
            // A non-empty order id takes precedence: with orderId "o1" and listingId "l1", orderId
            // is "o1" and listingId stays null. Without an order id, the listing id is passed.
            if (contactBean.getCustom() != null) {
                if (!TextUtils.isEmpty(contactBean.getCustom().getOrderId())) {
                    orderId = contactBean.getCustom().getOrderId();
                } else {
                    listingId = contactBean.getCustom().getListingId();
                }
            }
            ChatDetails.Companion.start(getActivity(),
                    contactBean.getUserId(),
                    contactBean.getName(),
                    contactBean.getId(),
                    contactBean.isSupport(),
                    null,
                    null,
                    null, listingId, orderId);
        });
        // Each pull re-reads the database and then re-fetches from the server.
        refreshLayout.setOnRefreshListener(() -> loadRecentContacts());
    }

    /**
     * Replaces every row whose id equals sessionId and redraws it, adding the header count because
     * adapter positions include headers. If no row matches, the conversation is inserted at the
     * top with addData(0, ...).
     */
    @Override
    public void onConversationChange(@NotNull String sessionId, @NotNull RecentContactBean contactBean) {
        boolean isExist = false;
        for (RecentContactBean bean : list) {
            if (TextUtils.equals(bean.getId(), sessionId)) {
                int indexOf = list.indexOf(bean);
                if (indexOf < 0) {
                    continue;
                }
                list.set(indexOf, contactBean);
                adapter.notifyItemChanged(indexOf + adapter.getHeaderLayoutCount());
                isExist = true;
            }
        }
        if (!isExist) {
            adapter.addData(0, contactBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer that onViewCreated registered, so no further conversation
        // changes reach this fragment.
        MsgHelper.getInstance().observeConversationChange(this, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MsgHelper.getInstance().observeConversationChange(this, true);
    }
}
