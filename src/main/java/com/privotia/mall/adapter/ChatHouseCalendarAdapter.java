/*
 * Renders one day cell of a calendar grid from a ChatHouseCalendarBean. Each cell's style comes
 * from the first matching state, checked in a fixed order: current day, disabled, has a selected
 * time, otherwise plain. After that, every cell gets its tips marker and its day-of-month number,
 * whatever its state.
 */
package com.privotia.mall.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ChatHouseCalendarBean;
import com.alrolix.baseutils.utils.DateUtils;

import java.util.List;

public class ChatHouseCalendarAdapter extends BaseQuickAdapter<ChatHouseCalendarBean, BaseViewHolder> {
    public ChatHouseCalendarAdapter(@Nullable List<ChatHouseCalendarBean> data) {
        super(R.layout.item_chat_house_calendar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatHouseCalendarBean item) {
        // The current day takes priority over the disabled and selected states: grey text, no
        // background, and the fixed label 今日 under the number.
        if (item.isCurrent()) {
            helper.setTextColor(R.id.chat_house_calendar_item_tv, Color.parseColor("#E2E0E4"));
            helper.setBackgroundRes(R.id.chat_house_calendar_item_tv, 0);
            helper.setVisible(R.id.chat_house_calendar_item_tv_content, true);
            helper.setText(R.id.chat_house_calendar_item_tv_content, "今日");
            helper.setTextColor(R.id.chat_house_calendar_item_tv_content, Color.parseColor("#E2E0E4"));
        } else if (!item.isEnabled()) {
            helper.setTextColor(R.id.chat_house_calendar_item_tv, Color.parseColor("#E2E0E4"));
            helper.setVisible(R.id.chat_house_calendar_item_tv_content, false);
            helper.setBackgroundRes(R.id.chat_house_calendar_item_tv, 0);
        } else if (!TextUtils.isEmpty(item.getSelectDate())) {
            helper.setTextColor(R.id.chat_house_calendar_item_tv, BaseApplication.getResColor(R.color.colorWhite));
            helper.setBackgroundRes(R.id.chat_house_calendar_item_tv, R.drawable.bg_chat_house_calendar);
            helper.setVisible(R.id.chat_house_calendar_item_tv_content, true);
            helper.setText(R.id.chat_house_calendar_item_tv_content, DateUtils.getRuleTime(item.getSelectDate(), "HH:mm"));
            helper.setTextColor(R.id.chat_house_calendar_item_tv_content, BaseApplication.getResColor(R.color.colorBlue));
        } else {
            helper.setTextColor(R.id.chat_house_calendar_item_tv, BaseApplication.getResColor(R.color.colorGrayMore));
            helper.setVisible(R.id.chat_house_calendar_item_tv_content, false);
            helper.setBackgroundRes(R.id.chat_house_calendar_item_tv, 0);
        }
        // The tips marker shows when the day's list has at least one entry; a null list counts as
        // empty.
        if (item.getList() != null && !item.getList().isEmpty()) {
            helper.setVisible(R.id.chat_house_calendar_item_tips, true);
        } else {
            helper.setVisible(R.id.chat_house_calendar_item_tips, false);
        }
        // The day number is set after the state chain so that all four states show it, formatted
        // with the dd pattern.
        helper.setText(R.id.chat_house_calendar_item_tv, DateUtils.getRuleTime(item.getDate(), "dd"));
    }
}
