/*
 * A LitePal table row for one socket push: the push id, its raw JSON, whether it has been shown,
 * and an update time. LitePalSupport supplies saving and querying.
 */
package com.privotia.mall.chat_new;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class SocketPushDb extends LitePalSupport {
    /**
     * LitePal treats the id field as the table's auto-assigned primary key.
     */
    private long id;
    private boolean isShowed;

    private String pushId;
    private String pushJson;
    /**
     * LitePal writes 0 as the column default, matching the field's Java default.
     */
    @Column(defaultValue = "0")
    private long updateTime;

    public long getId() {
        return id;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushJson() {
        return pushJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushJson(String pushJson) {
        this.pushJson = pushJson;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
