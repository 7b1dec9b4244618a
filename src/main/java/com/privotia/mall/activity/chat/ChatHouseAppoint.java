/*
 * Lets the user pick a half-hour meeting time on a day passed in by the caller, and hands that
 * time back as an activity result. start puts the day and the house address into the intent.
 * loadData reads them and shows them, or shows an error toast and closes at once if the day is
 * missing. Tapping the time row builds the 09:00–18:00 slot list, shows it as HH:mm labels in a
 * DialogWheel, and maps the picked label back to its timestamp in time. The send button stays
 * dimmed and unclickable until time is set; tapping it returns time and the address under
 * ChatHouseCalendar.SEND_APPOINT_HOUSE.
 */
package com.privotia.mall.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privotia.mall.R;
import com.privotia.mall.dialog.DialogWheel;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.listener.OnStringBackListener;
import com.alrolix.baseutils.model.ToolBarConfig;
import com.alrolix.baseutils.utils.DateUtils;
import com.alrolix.baseutils.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天约见面
 */
public class ChatHouseAppoint extends BaseActivity implements View.OnClickListener {
    /**
     * date is the chosen day's timestamp string from the intent. time is the picked slot's
     * timestamp string; it stays null until a slot is chosen, and it is the value sent back.
     */
    private String date, time;


    private TextView btn_send;

    @Override
    protected void initView() {
        btn_send = findViewById(R.id.chat_house_calendar_btn);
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
        btn_send.setOnClickListener(this);
        findViewById(R.id.chat_house_appoint_btn_time).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        date = getIntent().getStringExtra("date");
        String houseAddress = getIntent().getStringExtra("address");
        // Without a day there is no slot list to build, so the screen closes instead of showing
        // empty fields.
        if (TextUtils.isEmpty(date)) {
            ToastUtil.show(R.string.tips_Error);
            dismissLoadingAndFinish();
            runCloseAnim();
            return;
        }
        setText(R.id.chat_house_appoint_tv_date, DateUtils.getRuleTime(date, "MM月dd日"));
        setText(R.id.chat_house_appoint_tv_address, houseAddress);
        notifyButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_house_appoint_btn_time: {
                // dateList and strs share indexes, so each label in the wheel stands for the
                // timestamp at the same position.
                List<String> dateList = createSelectDateList(date);
                String[] strs = getStrs(dateList);
                // The wheel opens on the current pick, or on the day's own timestamp formatted as
                // HH:mm when nothing is picked yet.
                new DialogWheel(getContext(), DateUtils.getRuleTime(TextUtils.isEmpty(time) ? date : time, "HH:mm"), strs, "约见面", new OnStringBackListener() {
                    @Override
                    public void onStringBack(String string) {
                        if (!TextUtils.isEmpty(string) && dateList != null && !dateList.isEmpty()) {
                            // The wheel gives back only a label, so it is matched against the
                            // formatted slots to recover the full timestamp.
                            time = getSelectUnixDate(dateList, string);
                            setText(R.id.chat_house_appoint_tv_time, DateUtils.getRuleTime(time, "HH:mm"));
                            notifyButton();
                        }
                    }
                }).show();
            }
            break;
            // The send button was looked up with the chat_house_calendar_btn id, so this is the
            // case that fires for it.
            case R.id.chat_house_calendar_btn: {
                Intent intent = new Intent();
                // The result's date extra carries the picked slot's timestamp, not the day that
                // came in with the intent.
                intent.putExtra("date", time);
                intent.putExtra("address", getViewText(R.id.chat_house_appoint_tv_address));
                setResult(ChatHouseCalendar.SEND_APPOINT_HOUSE, intent);
                dismissLoadingAndFinish();
                runCloseAnim();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds timestamps from 09:00 to 18:00 inclusive on date's day, stepping by 30*60. With
     * values in seconds that is every half hour, giving 19 slots (09:00, 09:30, … 18:00).
     */
    private List<String> createSelectDateList(String date) {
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

    private String[] getStrs(List<String> dateList) {
        String[] strs = new String[dateList.size()];
        for (int i = 0; i < dateList.size(); i++) {
            strs[i] = DateUtils.getRuleTime(dateList.get(i), "HH:mm");
        }
        return strs;
    }

    /**
     * Returns the first slot whose HH:mm text equals time, or null when none matches.
     */
    private String getSelectUnixDate(List<String> dateList, String time) {
        for (String date : dateList) {
            if (TextUtils.equals(DateUtils.getRuleTime(date, "HH:mm"), time)) {
                return date;
            }
        }
        return null;
    }

    /**
     * 确认按钮
     */
    private void notifyButton() {
        if (TextUtils.isEmpty(time)) {
            btn_send.setAlpha(0.3f);
            btn_send.setClickable(false);
        } else {
            btn_send.setAlpha(1f);
            btn_send.setClickable(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_house_appoint;
    }

    /**
     * @param context      activity
     * @param date         选中的某一天
     * @param houseAddress 房源地址
     */
    public static void start(Context context, String date, String houseAddress) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatHouseAppoint.class);
        if (!TextUtils.isEmpty(date)) {
            intent.putExtra("date", date);
        }
        if (!TextUtils.isEmpty(houseAddress)) {
            intent.putExtra("address", houseAddress);
        }
        // Only an AppCompatActivity caller is started for a result (request code 0), so only such
        // a caller can receive the picked time; other contexts just open the screen.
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
