/*
 * Wheel adapter over a string array that draws its items in a sans-serif typeface and records
 * which index it was last asked to build.
 */
package com.privotia.mall.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privotia.mall.wheel.ArrayWheelAdapter;

public class DateArrayAdapter extends ArrayWheelAdapter<String> {

    //当前索引
    int currentIndex;
    // 初始索引
    int initialIndex;

    /**
     * Constructor
     *
     * @param context
     * @param items   the string array
     */
    public DateArrayAdapter(Context context, String[] items, int initialIndex) {
        super(context, items);
        this.initialIndex = initialIndex;

    }

    @Override
    protected void configureTextView(TextView view) {
        // The base styling is applied first, so the typeface set here overrides whatever the base
        // class chose.
        super.configureTextView(view);
        view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Holds the index of the latest getItem call, which need not be the wheel's selected
        // position, since several visible items are built in turn.
        currentIndex = index;
        return super.getItem(index, convertView, parent);
    }

}
