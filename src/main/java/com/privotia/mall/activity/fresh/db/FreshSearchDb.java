/*
 * LitePal table of search keywords, one row per keyword as FreshSearchHistoryHelper keeps it, with
 * the time of its latest use.
 */
package com.privotia.mall.activity.fresh.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class FreshSearchDb extends LitePalSupport {
    private long id;
    private String keyword;
    /**
     * The column default is 0, so rows without a time sort last newest-first.
     */
    @Column(defaultValue = "0")
    private long updateTime;

    public long getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
