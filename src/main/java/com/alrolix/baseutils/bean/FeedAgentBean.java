/*
 * Serializable holder for an agent's profile fields and the nested office they work for. getName
 * builds one display name from the two name parts, so screens need not join them. Every field is
 * text or the nested office, and every value is kept as given.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;
import android.text.TextUtils;

/**
 * Agent details of a feed user.
 */
public class FeedAgentBean implements Serializable {
    private String id;
    private String first_name;
    private String last_name;
    private String icon;
    private String job_title;
    private String mobile;
    private String email;
    /**
     * The office is serialized with the agent, which works because FeedOfficeBean also implements
     * Serializable.
     */
    private FeedOfficeBean office;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public FeedOfficeBean getOffice() {
        return office;
    }

    public void setOffice(FeedOfficeBean office) {
        this.office = office;
    }

    /**
     * The full name: first and last name joined by a space, or whichever of them is set.
     */
    public String getName() {
        // TextUtils.isEmpty treats null and "" alike, so an unset last name returns first_name as
        // it is, even when that is null or empty too.
        if (TextUtils.isEmpty(last_name)) return first_name;
        if (TextUtils.isEmpty(first_name)) return last_name;
        // Reached only when both parts are non-empty: first "X" and last "Y" give "X Y".
        return first_name + " " + last_name;
    }
}
