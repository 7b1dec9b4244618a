/*
 * Shows a 7-column calendar of today plus the next 30 days, marks the days that already hold the
 * user's meetings, and relays a new meeting invitation back to its caller. loadData builds the day
 * cells, then getUserCalendar attaches each day's existing meetings from the server and refreshes
 * the grid. Tapping a free future day opens ChatHouseAppoint for that day at once. Tapping a day
 * that has meetings lists them below the grid and shows a button that opens ChatHouseAppoint for
 * that day. When ChatHouseAppoint returns SEND_APPOINT_HOUSE, onActivityResult passes the same
 * intent on as this screen's result and closes, so the caller receives the picked time and
 * address.
 */
package com.privotia.mall.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.privotia.mall.R;
import com.privotia.mall.adapter.ChatHouseCalendarAdapter;
import com.privotia.mall.adapter.ChatHouseCalendarSelectAdapter;
import com.privotia.mall.pulltorefresh.MyRecyclerView;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.ChatHouseCalendarBean;
import com.alrolix.baseutils.bean.JourneyCalendarBean;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

/**
 * 聊天约见面
 */
public class ChatHouseCalendar extends BaseActivity {
    /**
     * Result code shared by this screen and ChatHouseAppoint. onActivityResult matches on it
     * rather than on the request code.
     */
    public static final int SEND_APPOINT_HOUSE = 61;
    /**
     * Grid cells in display order: leading past days, then today, then 30 future days.
     * selectPosition indexes into this list.
     */
    private List<ChatHouseCalendarBean> list = new ArrayList<>();
    /**
     * -1 means no day with existing meetings is selected, which sends the button's click down the
     * result branch.
     */
    private int selectPosition = -1;
    private ChatHouseCalendarAdapter adapter;

    private MyRecyclerView recyclerView, recyclerView_select;
    private TextView btn_send;
    private String houseAddress;

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.chat_house_calendar_rv);
        btn_send = findViewById(R.id.chat_house_calendar_btn);
        recyclerView_select = findViewById(R.id.chat_house_calendar_rv_select);
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.title = "约见面";
        config.navigateId = R.mipmap.icon_back_gray;
        config.titleColorResId = R.color.colorGrayMore;
        config.toolBarBackgroundDrawable = R.drawable.line_bottom_white;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        return config;
    }

    @Override
    protected void initData() {
        // Seven columns, so each row of cells is one week.
        recyclerView.setGridLayout(7);
        recyclerView_select.setVertical();
        adapter = new ChatHouseCalendarAdapter(list);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list == null || position >= list.size() || list.get(position) == null) {
                    return;
                }
                ChatHouseCalendarBean bean = list.get(position);
                // Today and the padding days are not selectable.
                if (bean.isCurrent() || !bean.isEnabled()) {
                    return;
                }
                // A day with no meetings has nothing to list, so the time picker opens straight
                // away.
                if (bean.getList() == null || bean.getList().isEmpty()) {
                    ChatHouseAppoint.start(getContext(), bean.getDate(), getViewText(R.id.chat_house_calendar_tv_address));
                    return;
                }
                // Clears selectDate on every cell before the new day is selected, so getSelectDate
                // cannot return a value left from an earlier day.
                for (ChatHouseCalendarBean bean1 : list) {
                    bean1.setSelectDate(null);
                }
                selectPosition = position;
                adapter.notifyDataSetChanged();
                notifyButton(true);
                setSelectData(bean);
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A valid selected day opens the time picker for that day. Otherwise the button
                // returns whatever getSelectDate finds, directly as this screen's result.
                if (selectPosition >= 0 && !(list == null || selectPosition >= list.size() || list.get(selectPosition) == null)) {
                    ChatHouseCalendarBean bean = list.get(selectPosition);
                    ChatHouseAppoint.start(getContext(), bean.getDate(), getViewText(R.id.chat_house_calendar_tv_address));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("date", getSelectDate());
                    intent.putExtra("address", getViewText(R.id.chat_house_calendar_tv_address));
                    setResult(SEND_APPOINT_HOUSE, intent);
                    dismissLoadingAndFinish();
                    runCloseAnim();
                }
            }
        });
    }

    /**
     * 约见面date -> 创建约见面时间列表
     *
     * @param date 某一天
     */
    private List<String> createSelectDateList(String date) {
        // Same half-hour slots that ChatHouseAppoint builds: 09:00 to 18:00 inclusive, 19 entries
        // when the values are in seconds.
        String dateStr = DateUtils.getRuleTime(date, "yyyy/MM/dd");
        long startUnix = Long.parseLong(DateUtils.ToUnixDate(dateStr + " 09:00", "yyyy/MM/dd HH:mm"));
        long endUnix = Long.parseLong(DateUtils.ToUnixDate(dateStr + " 18:00", "yyyy/MM/dd HH:mm"));
        List<String> list = new ArrayList<>();
        while (startUnix <= endUnix) {
            list.add(String.valueOf(startUnix));
            startUnix = startUnix + (30 * 60);
        }
        return list;
    }

    /**
     * Matches by calendar day only, comparing yyyy/MM/dd text, so any time of day in date finds
     * that day's cell. Returns the first match, or null.
     */
    private ChatHouseCalendarBean getBeanFromDate(String date) {
        for (ChatHouseCalendarBean bean : list
        ) {
            if (bean != null && TextUtils.equals(DateUtils.getRuleTime(bean.getDate(), "yyyy/MM/dd"), DateUtils.getRuleTime(date, "yyyy/MM/dd"))) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 获取选中的date
     */
    private String getSelectDate() {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Returns the first non-empty selectDate in grid order.
        for (ChatHouseCalendarBean bean : list
        ) {
            if (bean != null && !TextUtils.isEmpty(bean.getSelectDate())) {
                return bean.getSelectDate();
            }
        }
        return null;
    }

    @Override
    protected void loadData() {
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Formatting now as yyyyMMdd and parsing it back drops the time of day, leaving the
        // timestamp for today's midnight.
        long nowUnixDate = Long.parseLong(DateUtils.ToUnixDate(DateUtils.getRuleTime(DateUtils.getNowDate(), "yyyyMMdd"), "yyyyMMdd"));
        ChatHouseCalendarBean beanNow = new ChatHouseCalendarBean();
        beanNow.setEnabled(false);
        beanNow.setCurrent(true);
        beanNow.setDate(String.valueOf(nowUnixDate));
        list.add(beanNow);

        for (int i = 1; i <= 30; i++) {
            ChatHouseCalendarBean bean = new ChatHouseCalendarBean();
            bean.setEnabled(true);
            // Adds i steps of 60*60*24, giving the 30 days after today.
            bean.setDate(String.valueOf(nowUnixDate + 60 * 60 * 24 * i));
            list.add(bean);
        }

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and the loop adds week-2 earlier days. On
        // a Wednesday (4) it adds Tuesday and Monday, so today falls in the third column.
        // Inserting each day at index 0 as i grows keeps these days in ascending order.
        for (int i = 1; i < week - 1; i++) {
            ChatHouseCalendarBean bean = new ChatHouseCalendarBean();
            bean.setEnabled(false);
            bean.setDate(String.valueOf(nowUnixDate - 60 * 60 * 24 * i));
            list.add(0, bean);
        }

        adapter.notifyDataSetChanged();

        // The button starts hidden and only appears once a day with meetings is tapped.
        notifyButton(false);
        getUserCalendar();
        // Read under the houseAddress key that start uses.
        houseAddress = getIntent().getStringExtra("houseAddress");
        setText(R.id.chat_house_calendar_tv_address, houseAddress);
        setText(R.id.chat_house_calendar_tv_current, DateUtils.getRuleTime(String.valueOf(nowUnixDate), "yyyy年MM月"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a SEND_APPOINT_HOUSE result that carries data is forwarded; any other return leaves
        // this screen open.
        switch (resultCode) {
            case SEND_APPOINT_HOUSE:
                if (data == null) {
                    return;
                }
                setResult(SEND_APPOINT_HOUSE, data);
                dismissLoadingAndFinish();
                runCloseAnim();
                break;
            default:
                break;
        }
    }

    /**
     * 获取日历
     */
    private void getUserCalendar() {
        UserApi.getInstance().getMyAppointmentsList(new HttpNewListener<JourneyCalendarBean[]>() {
            @Override
            public void HttpSucceed(@NotNull String message, Headers headers, JourneyCalendarBean[] result) {
                // Days without meetings are skipped. Days outside the built grid find no cell, so
                // their meetings are dropped.
                for (JourneyCalendarBean bean : result
                ) {
                    if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
                        continue;
                    }
                    ChatHouseCalendarBean dailyJourneys = getBeanFromDate(bean.getDate_int());
                    if (dailyJourneys != null) {
                        dailyJourneys.setList(bean.getData());
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void HttpFail(ApiException ex) {
                // Shows the toast only when the error is null or is not an HTTP error.
                if (ex == null || !ex.isHttpError()) ToastUtil.show("约见面列表加载失败");
            }
        });
    }

    /**
     * 确认按钮
     */
    private void notifyButton(boolean isSelect) {
        // With true, a day with meetings is selected, so the button is shown, enabled and
        // relabelled for adding another invitation. With false, the button is hidden, and its
        // enabled look follows getSelectDate.
        if (isSelect) {
            btn_send.setText("+ 添加一个新的约见面邀请");
            btn_send.setAlpha(1f);
            btn_send.setClickable(true);
            btn_send.setVisibility(View.VISIBLE);
            return;
        }
        btn_send.setText("发送约见面邀请");
        btn_send.setVisibility(View.GONE);
        if (TextUtils.isEmpty(getSelectDate())) {
            btn_send.setAlpha(0.3f);
            btn_send.setClickable(false);
        } else {
            btn_send.setAlpha(1f);
            btn_send.setClickable(true);
        }
    }

    /**
     * 设置列表
     */
    private void setSelectData(ChatHouseCalendarBean bean) {
        // When the day has no meetings, both the list and its date header are hidden.
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            recyclerView_select.setVisibility(View.GONE);
            setVisibility(R.id.chat_house_calendar_tv_select, View.GONE);
            return;
        }
        setText(R.id.chat_house_calendar_tv_select, DateUtils.getRuleTime(bean.getDate(), "MM月dd日"));
        recyclerView_select.setVisibility(View.VISIBLE);
        setVisibility(R.id.chat_house_calendar_tv_select, View.VISIBLE);
        // A new adapter is set on each selection, replacing the previous day's list.
        ChatHouseCalendarSelectAdapter adapter = new ChatHouseCalendarSelectAdapter(bean.getList());
        recyclerView_select.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_house_calendar;
    }

    public static void start(Context context, String houseAddress) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatHouseCalendar.class);
        if (!TextUtils.isEmpty(houseAddress)) {
            intent.putExtra("houseAddress", houseAddress);
        }
        // Only an AppCompatActivity caller is started for a result, so only such a caller gets the
        // forwarded SEND_APPOINT_HOUSE intent.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }
}
