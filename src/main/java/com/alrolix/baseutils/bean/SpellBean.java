package com.alrolix.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Base of rows listed alphabetically: sortLetters is the index letter of the row ("#" for
 * names not starting with a letter). itemType 1 marks a letter header row, 0 a plain row. Both are
 * set by the list screen.
 */
public class SpellBean implements MultiItemEntity {
    private transient int itemType;
    private transient String sortLetters;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
