package com.privotia.mall.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * @param index       row index, 0 to getItemsCount() - 1
     * @param convertView a row view of this adapter to reuse, or null
     * @param parent      the wheel's parent view group, may be null (rows are drawn, not attached)
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
