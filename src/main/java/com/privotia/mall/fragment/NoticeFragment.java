/*
 * Shows the user's message-center notices in a pull-to-refresh list built from messages fetched
 * through UserViewModel plus read messages kept in the local store behind MsgCenterDbUtils. The
 * list field feeds the adapter: onRefresh rebuilds it, changeAdapter switches every entry in or
 * out of edit mode, and a tap either toggles selection (edit mode) or opens the message's target
 * and marks it read. Deleting and mark-all-read go through UserApi, update the local store, and
 * then call refreshCount so a ChatList or FreshMain host can update its unread badge. initData
 * uses the views that initView looks up, so initView has to run first.
 */
package com.privotia.mall.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.privotia.mall.R;
import com.privotia.mall.activity.chat.ChatList;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.adapter.NoticeAdapter;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout;
import com.privotia.mall.utils.AdIntentUtils;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.aac.AlrolixObserver;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.MsgCenterBean;
import com.alrolix.baseutils.db.MsgCenterDb;
import com.alrolix.baseutils.db.MsgCenterDbUtils;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.view.EmptyView;
import com.alrolix.baseutils.viewmodel.UserViewModel;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class NoticeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private NoticeAdapter adapter;
    /**
     * Filled and cleared in place, and never reassigned after it is handed to the adapter in
     * initData, so the adapter and every handler here work on the same entries.
     */
    private List<MsgCenterBean> list = new ArrayList<>();
    private TextView tv_num;
    /**
     * Label the edit button should show next: Done while in edit mode, Edit otherwise. It stays
     * null until changeAdapter first runs, so onRefresh starts new entries outside edit mode.
     */
    public String btn_name;

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void initView() {
        tv_num = (TextView) findViewById(R.id.edit_tv_num);
        recyclerView = (MyRecyclerView) findViewById(R.id.pullToRefresh_recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
    }
    /**
     * btnName is the label currently on the button and must not be null. Edit enters edit mode and
     * any other value leaves it. Leaving edit mode does not clear selection flags, so earlier
     * selections are still set on entries if edit mode is entered again before a refresh.
     */
    public void changeAdapter(String btnName){
        if (btnName.equals(BaseApplication.getResString(R.string.Edit))){
            btn_name = BaseApplication.getResString(R.string.Done);
            for (MsgCenterBean bean : list) {
                bean.setEdit(true);
            }
            if (adapter!=null) {
                adapter.notifyDataSetChanged();
            }
            setVisibility(R.id.edit_layout_del,View.VISIBLE);
        }else{
            setVisibility(R.id.edit_layout_del,View.INVISIBLE);
            btn_name = BaseApplication.getResString(R.string.Edit);
            for (MsgCenterBean bean : list) {
                bean.setEdit(false);
            }
            if (adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected void initData() {
        // Without an activity, no listeners or adapter are set up, and later code that uses
        // adapter without a null check would fail.
        if (getActivity() == null) return;
        setOnClickListener(R.id.edit_btn_del, this);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new NoticeAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(EmptyView.inflater(getActivity()));
        // The empty placeholder stays off until a load finishes. onRefresh turns it on for both
        // success and failure.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rejects positions that no longer exist in list, for example after a refresh
                // shrank it.
                if(list != null && adapter != null && position < list.size()) {
                    if (list.get(position) == null || getActivity() == null) return;
                    MsgCenterBean bean = list.get(position);
                    // In edit mode a tap only toggles selection and recounts. Two selected entries
                    // show deleteAll_content with {value} replaced by 2, and zero selected shows
                    // deleteAll_tips.
                    if (bean.isEdit()){
                        if (bean.isSelect()){
                            bean.setSelect(false);
                        }else{
                            bean.setSelect(true);
                        }
                        adapter.notifyDataSetChanged();
                        int num = 0;
                        for (MsgCenterBean item : list) {
                            if (item.isSelect()) {
                                num++;
                            }
                        }
                        final String number = num != 0 ? BaseApplication.getResString(R.string.deleteAll_content)
                                .replace("{value}", String.valueOf(num)) : BaseApplication.getResString(R.string.deleteAll_tips);
                        tv_num.setText(number);
                        return;
                    }
                    // Outside edit mode, entries with no type are ignored. Otherwise the target
                    // opens first and the entry is then marked read.
                    if (TextUtils.isEmpty(bean.getType())) return;
                    AdIntentUtils.adIntent(getActivity(), bean.getType(), bean.getObject_id(), bean.getUrl(), bean.getSubject(), null);
                    readNum(bean);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) return;
        if (v.getId() == R.id.edit_btn_del) {
            new AlertDialog.Builder(getActivity()).setTitle(BaseApplication.getResString(R.string.warn))
                    .setMessage(BaseApplication.getResString(R.string.del_tips))
                    .setPositiveButton(BaseApplication.getResString(R.string.Confirm), (dialog, which) -> del())
                    .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null).show();
        }
    }
    /**
     * Joins the ids of selected entries with commas, so ids 5 and 9 give "5,9". Read entries are
     * also removed from the local store here, before the server answers. Unread entries are not
     * stored locally, so there is nothing local to remove for them.
     */
    private void del(){
        StringBuffer sbId = new StringBuffer();
        for (MsgCenterBean bean : list) {
            if (bean.isSelect()){
                if (bean.is_read()){
                    MsgCenterDbUtils.delDb(bean.getId());
                }
                if (sbId.length() == 0) {
                    sbId.append(bean.getId());
                } else {
                    sbId.append(",");
                    sbId.append(bean.getId());
                }
            }
        }
        showLoading();
        HttpNewListener listener = new HttpNewListener<Object>() {

            @Override
            public void HttpFail(ApiException ex) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(@NotNull String s, Headers headers, Object o) {
                dismissLoading();
                // The request may complete after the fragment has left its activity, so views are
                // touched only while it is still attached.
                if (getView() == null || getActivity() == null) return;
                ToastUtil.show(R.string.tips_delete_Successfully);
                tv_num.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                // Reloads the list and resets the selection count text, since the deleted entries
                // are gone from the server.
                refreshLayout.autoRefresh();
                refreshCount();
            }
        };
        // nothing selected: delete every message
        if (sbId.length() != 0) {
            UserApi.getInstance().msgDel(sbId.toString(), listener);
        } else {
            // The local store is cleared before the "all" request is sent, not in the success
            // callback.
            MsgCenterDbUtils.delAll();
            UserApi.getInstance().msgDel("all", listener);
        }
    }

    @Override
    public void onRefresh() {
        // Skips the load when the fragment has no activity or has been detached.
        if (getActivity() == null || isDetached()) return;
        // The ViewModel is scoped to this fragment, and the observer is tied to its lifecycle.
        UserViewModel viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        viewModel.getNoticeList().observe(this, new AlrolixObserver<MsgCenterBean[]>() {
            @Override
            protected void onLoadStart() {}

            @Override
            protected void onLoadFail(String msg) {
                refreshLayout.setRefreshing(false);
                adapter.isUseEmpty(true);
            }

            @Override
            protected void onLoadSucceed(String msg, MsgCenterBean[] data) {
                refreshLayout.setRefreshing(false);
                adapter.isUseEmpty(true);
                // A null payload still stops the spinner and enables the empty view, but keeps the
                // current entries.
                if (data == null) return;
                list.clear();
                for (MsgCenterBean addBean : data) {
                    if (addBean!=null){
                        list.add(addBean);
                    }
                }
                // messages already read are kept locally
                List<MsgCenterDb> dbList = MsgCenterDbUtils.getDbList();
                // Each stored row becomes a bean marked read, not selected and not in edit mode.
                // It is appended after the server's entries.
                for (MsgCenterDb db : dbList) {
                    MsgCenterBean msgCenterBean = new MsgCenterBean();
                    msgCenterBean.setIs_read(true);
                    msgCenterBean.setSelect(false);
                    msgCenterBean.setEdit(false);
                    msgCenterBean.setType(db.getType());
                    msgCenterBean.setActivity(db.getActivity());
                    msgCenterBean.setId(db.getMsgId());
                    msgCenterBean.setMessage(db.getMessage());
                    msgCenterBean.setObject_id(db.getObject_id());
                    msgCenterBean.setTime(db.getTime());
                    msgCenterBean.setSubject(db.getSubject());
                    msgCenterBean.setUrl(db.getUrl());
                    list.add(msgCenterBean);
                }
                // Carries the current edit mode over to the freshly built entries, so a refresh in
                // edit mode keeps the checkboxes state.
                for (MsgCenterBean bean : list) {
                    bean.setEdit(TextUtils.equals(btn_name,BaseApplication.getResString(R.string.Done)));
                }
                // Ordering comes from MsgCenterBean's own comparison, which applies to server and
                // local entries alike.
                Collections.sort(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads automatically only for a logged-in user whose list is still empty and whose
        // fragment is visible.
        if (UserConfig.isLogin() && list.isEmpty() && isVisible()) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * After the server confirms, each unread entry is saved to the local store and flagged read.
     * Already-read entries are skipped, so each message is stored at most once. The notification
     * count is then updated with null and the host is told to refresh.
     */
    public void readAll() {
        showLoading();
        UserApi.getInstance().msgAllRead(new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(@NotNull String msg, Headers headers, Object data) {
                if (getView() == null || getActivity() == null) return;
                dismissLoading();
                for (MsgCenterBean bean : list) {
                    if (bean.is_read()) continue;
                    MsgCenterDb db = new MsgCenterDb();
                    db.setUrl(bean.getUrl());
                    db.setSubject(bean.getSubject());
                    db.setType(bean.getType());
                    db.setObject_id(bean.getObject_id());
                    db.setTime(bean.getTime());
                    db.setActivity(bean.getActivity());
                    db.setMsgId(bean.getId());
                    db.setMessage(bean.getMessage());
                    MsgCenterDbUtils.saveDb(db);
                    bean.setIs_read(true);
                }
                adapter.notifyDataSetChanged();
                ServiceDataUtils.upNotificationNum(null);
                refreshCount();
            }

            @Override
            public void HttpFail(ApiException ex) {
                dismissLoading();
            }
        });
    }

    /**
     * Acts only on unread entries. msgDetails is sent with no listener, so its response is
     * ignored. The entry is stored locally so later refreshes show it as read, and the badge count
     * drops by one with a floor of zero: 3 becomes "2", and 0 would give -1 and is sent as "0".
     */
    private void readNum(MsgCenterBean bean) {
        if (bean != null && !bean.is_read()) {
            UserApi.getInstance().msgDetails(bean.getId(), null);
            MsgCenterDb db = new MsgCenterDb();
            db.setUrl(bean.getUrl());
            db.setSubject(bean.getSubject());
            db.setType(bean.getType());
            db.setObject_id(bean.getObject_id());
            db.setTime(bean.getTime());
            db.setActivity(bean.getActivity());
            db.setMsgId(bean.getId());
            db.setMessage(bean.getMessage());
            MsgCenterDbUtils.saveDb(db);
            bean.setIs_read(true);
            adapter.notifyDataSetChanged();
            int num = ServiceDataUtils.getNotificationNum() - 1;
            ServiceDataUtils.upNotificationNum(String.valueOf(num < 0 ? 0 : num));
            refreshCount();
        }
    }

    /**
     * Notifies the host activity when it is a ChatList or a FreshMain. For any other host nothing
     * happens.
     */
    private void refreshCount() {
        if (getActivity() != null && getActivity() instanceof ChatList) {
            ((ChatList) getActivity()).notifyTips();
        }
        if (getActivity() != null && getActivity() instanceof FreshMain) {
            ((FreshMain) getActivity()).refreshCount();
        }
    }
}
