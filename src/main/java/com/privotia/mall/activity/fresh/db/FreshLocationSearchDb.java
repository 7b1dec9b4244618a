/*
 * LitePal record of one searched place: its place id, the place serialized to JSON by
 * FreshLocationHistoryHelper, and when it was last searched, which orders the history.
 */
package com.privotia.mall.activity.fresh.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class FreshLocationSearchDb extends LitePalSupport {
    private long id;
    private String placeId;//地点ID
    private String searchJson;//搜索内容
    /**
     * The column default of 0 means rows saved without a time sort last in the newest-first
     * history query.
     */
    @Column(defaultValue = "0")
    private long updateTime;//更新时间

    public long getId() {
        return id;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getSearchJson() {
        return searchJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setSearchJson(String searchJson) {
        this.searchJson = searchJson;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
