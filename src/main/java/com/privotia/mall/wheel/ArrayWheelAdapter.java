/*
 * Serves an array's elements as text rows by index, with the row count taken from the array's
 * length; a null array gives no rows and a null element an empty row.
 */
package com.privotia.mall.wheel;

import android.content.Context;

/**
 * Wheel rows from an array; each row shows its element's toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
