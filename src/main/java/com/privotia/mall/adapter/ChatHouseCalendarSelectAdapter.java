/*
 * Shows each calendar booking as one line of text: its start time as HH:mm, followed by the
 * person's name and 约看房 when a name is present.
 */
package com.privotia.mall.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privotia.mall.R;
import com.alrolix.baseutils.bean.JourneyCalendarDataBean;
import com.alrolix.baseutils.utils.DateUtils;

import java.util.List;

public class ChatHouseCalendarSelectAdapter extends BaseQuickAdapter<JourneyCalendarDataBean, BaseViewHolder> {
    /**
     * One buffer is reused for every row, so it must be emptied at the start of each convert call.
     */
    private StringBuilder builder = new StringBuilder();

    public ChatHouseCalendarSelectAdapter(@Nullable List<JourneyCalendarDataBean> data) {
        super(R.layout.item_chat_house_calendar_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JourneyCalendarDataBean item) {
        builder.setLength(0);
        builder.append(DateUtils.getRuleTime(item.getStart(), "HH:mm"));
        // With no name the line is just the time, e.g. 09:00; with a name, two spaces separate the
        // time from the name.
        if (!TextUtils.isEmpty(item.getPerson_name())) {
            builder.append("  ").append(item.getPerson_name()).append("约看房");
        }
        helper.setText(R.id.chat_house_calendar_select_tv, builder);
    }
}
