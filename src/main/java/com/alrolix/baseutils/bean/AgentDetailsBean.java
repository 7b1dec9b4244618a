/*
 * Holds an agent's profile as plain mutable properties, each with one getter and one setter. No
 * accessor checks or converts its value, so null comes back unchanged for any field that was never
 * set. The phone number is not on the profile itself but one level down, in a nested AgentNumbers
 * object.
 */
package com.alrolix.baseutils.bean;

/**
 * A real-estate agent's profile with the office they work for.
 */
public class AgentDetailsBean {
    private String name;
    private String icon;
    private String job_title;
    /**
     * HTML.
     */
    private String bio;
    /**
     * Null until set, so getAgent_numbers().getMobile() throws NullPointerException unless this
     * object was assigned first.
     */
    private AgentNumbers agent_numbers;
    private String office_name;
    private String office_icon;
    /**
     * Office colour, as "#RRGGBB".
     */
    private String bg_color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public AgentNumbers getAgent_numbers() {
        return agent_numbers;
    }

    public void setAgent_numbers(AgentNumbers agent_numbers) {
        this.agent_numbers = agent_numbers;
    }

    public String getOffice_name() {
        return office_name;
    }

    public void setOffice_name(String office_name) {
        this.office_name = office_name;
    }

    public String getOffice_icon() {
        return office_icon;
    }

    public void setOffice_icon(String office_icon) {
        this.office_icon = office_icon;
    }

    /**
     * Returns the string exactly as stored, and nothing here checks the "#RRGGBB" form, so a
     * caller that parses it as a colour must handle a malformed or null value.
     */
    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    /**
     * How to reach the agent.
     */
    public static class AgentNumbers {
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
