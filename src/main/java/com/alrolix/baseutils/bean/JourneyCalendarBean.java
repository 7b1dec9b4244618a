package com.alrolix.baseutils.bean;

import java.util.List;

/**
 * The user's viewings of one day; date_int is the day in unix seconds.
 */
public class JourneyCalendarBean {
    private String date_int;
    private List<JourneyCalendarDataBean> data;

    public String getDate_int() {
        return date_int;
    }

    public void setDate_int(String date_int) {
        this.date_int = date_int;
    }

    public List<JourneyCalendarDataBean> getData() {
        return data;
    }

    public void setData(List<JourneyCalendarDataBean> data) {
        this.data = data;
    }
}
