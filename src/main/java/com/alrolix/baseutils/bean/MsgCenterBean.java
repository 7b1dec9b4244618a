package com.alrolix.baseutils.bean;

import android.text.TextUtils;

/**
 * A notice of the message centre. activity is the notice kind (picks its icon); type, object_id
 * and url say what it opens. edit and select are list state, not sent by the server. Sorted
 * newest first by time (unix seconds).
 */
public class MsgCenterBean implements Comparable<MsgCenterBean> {
    private String id;
    private String subject;
    private String message;
    private String time;
    private String type;
    private String activity;
    private String object_id;
    private String url;
    private boolean is_read;
    private boolean edit;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean is_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    private static long timeOf(MsgCenterBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.time)) return 0L;
        try {
            return Long.parseLong(bean.time.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Newer notices come first; notices without a readable time go last.
     */
    @Override
    public int compareTo(MsgCenterBean other) {
        return Long.compare(timeOf(other), timeOf(this));
    }
}
