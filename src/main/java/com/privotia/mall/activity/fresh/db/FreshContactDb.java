/*
 * LitePal table of pickup contacts already used: each row keeps a name and a phone plus
 * updateTime, whose column defaults to 0, so a row saved without a time holds zero. The plain
 * getters and setters let LitePal and callers read and write these fields.
 */
package com.privotia.mall.activity.fresh.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A pickup contact (name and phone) used before; updateTime (epoch millis) orders the list.
 */
public class FreshContactDb extends LitePalSupport {
    private long id;
    private String name;
    private String phone;
    @Column(defaultValue = "0")
    private long updateTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
