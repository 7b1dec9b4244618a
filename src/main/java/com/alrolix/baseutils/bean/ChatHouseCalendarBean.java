package com.alrolix.baseutils.bean;

import java.util.List;

/**
 * One day cell of the viewing calendar: date (unix seconds of its midnight), the appointments
 * already booked that day, and the time chosen for a new one.
 */
public class ChatHouseCalendarBean {
    private String date;
    /**
     * Unix seconds of the chosen time, empty when none.
     */
    private String selectDate;
    private List<JourneyCalendarDataBean> list;
    /**
     * Today.
     */
    private boolean current;
    /**
     * Can be picked (today and past days cannot).
     */
    private boolean enabled;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public List<JourneyCalendarDataBean> getList() {
        return list;
    }

    public void setList(List<JourneyCalendarDataBean> list) {
        this.list = list;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
