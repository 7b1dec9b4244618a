/*
 * Numeric wheel adapter for a range from minValue to maxValue that draws its items in a sans-serif
 * typeface and remembers the last index it was asked to build.
 */
package com.privotia.mall.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privotia.mall.wheel.NumericWheelAdapter;

public class DateNumericAdapter extends NumericWheelAdapter {

    //当前索引
    int currentIndex;
    // 初始索引
    int initialIndex;

    /**
     * Constructor
     */
    public DateNumericAdapter(Context context, int minValue, int maxValue, int initialIndex) {
        super(context, minValue, maxValue);
        this.initialIndex = initialIndex;

    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Records the index of the most recent getItem call, which may be any visible item rather
        // than the selected one.
        currentIndex = index;
        return super.getItem(index, convertView, parent);
    }

    @Override
    protected void configureTextView(TextView view) {
        // The super call comes first so the sans-serif typeface overrides the base class styling.
        super.configureTextView(view);
        view.setTypeface(Typeface.SANS_SERIF);
    }
}
