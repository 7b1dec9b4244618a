package com.alrolix.baseutils.bean;

/**
 * A booked viewing: its start (unix seconds) and who booked it.
 */
public class JourneyCalendarDataBean {
    private String start;
    private String person_name;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }
}
