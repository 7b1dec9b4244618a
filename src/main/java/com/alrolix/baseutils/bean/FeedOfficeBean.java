/*
 * Serializable holder for an office's name, icon and background colour, carried inside an agent's
 * details.
 */
package com.alrolix.baseutils.bean;

import java.io.Serializable;

/**
 * The office an agent works for.
 */
public class FeedOfficeBean implements Serializable {
    private String name;
    private String icon;
    /**
     * As "#RRGGBB".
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

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        // Stored unchecked, so code that parses this colour must handle null or malformed text.
        this.bg_color = bg_color;
    }
}
