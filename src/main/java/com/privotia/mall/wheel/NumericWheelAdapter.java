/*
 * Maps row index to the number minValue + index, so the row count is the range width plus one;
 * e.g. 1 to 31 gives 31 rows, with row 4 showing "5".
 */
package com.privotia.mall.wheel;

import android.content.Context;

/**
 * Wheel rows for the whole numbers minValue to maxValue (both included); row 0 is minValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        // A max below min is raised to min, leaving a single row.
        this.maxValue = Math.max(minValue, maxValue);
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(minValue + index);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
