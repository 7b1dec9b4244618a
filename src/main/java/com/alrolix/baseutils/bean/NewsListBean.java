package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a user's news list: a news item, or an ad (is_ad) that opens its ADBean target.
 * is_click marks rows the user has opened.
 */
public class NewsListBean implements MultiItemEntity {
    /**
     * The row layout.
     */
    private int itemType;
    private boolean is_ad;
    private ADBean ad;
    private boolean is_click;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean is_ad() {
        return is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public ADBean getAd() {
        return ad;
    }

    public void setAd(ADBean ad) {
        this.ad = ad;
    }

    public boolean is_click() {
        return is_click;
    }

    public void setIs_click(boolean is_click) {
        this.is_click = is_click;
    }
}
