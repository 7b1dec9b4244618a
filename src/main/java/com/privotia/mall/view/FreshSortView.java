/*
 * Builds a bar of four equal-width text options and keeps the chosen sort value in one field.
 * updateStyles reads that field to colour and bold the active option. Each option's click works
 * out the next value and stops if it matches the current one. Otherwise it stores the value,
 * restyles the bar and calls the listener, which then reads getSort().
 */
package com.privotia.mall.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sort bar of a goods result list: 综合 (default order), 销量 (best sellers first), 价格 (price;
 * a second tap flips between low-to-high ↑ and high-to-low ↓) and 新品 (newest first). getSort()
 * gives the value sent as the search's sort parameter; every change is reported to the listener,
 * which reloads the list.
 */
public class FreshSortView extends LinearLayout {

    public interface OnSortChangeListener {
        void onSortChange();
    }

    /**
     * Sort parameter values: default order, sales, price ascending/descending, newest.
     */
    public static final String SORT_DEFAULT = "";
    public static final String SORT_SALES = "sales";
    public static final String SORT_PRICE_ASC = "price";
    public static final String SORT_PRICE_DESC = "-price";
    public static final String SORT_NEW = "new";

    private static final int COLOR_SELECTED = 0xFF16C35C;
    private static final int COLOR_NORMAL = 0xFF6F7485;

    private final TextView btnDefault;
    private final TextView btnSales;
    private final TextView btnPrice;
    private final TextView btnNew;
    /**
     * Starts on the default value, so 综合 is highlighted after construction and the listener is not
     * called for this initial state.
     */
    private String sort = SORT_DEFAULT;
    private OnSortChangeListener listener;

    public FreshSortView(Context context) {
        this(context, null);
    }

    public FreshSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(40));
        btnDefault = addOption("综合", SORT_DEFAULT);
        btnSales = addOption("销量", SORT_SALES);
        btnPrice = addOption("价格", SORT_PRICE_ASC);
        btnNew = addOption("新品", SORT_NEW);
        // Must run after all four buttons are assigned, because it styles each of them.
        updateStyles();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private TextView addOption(String label, final String value) {
        TextView option = new TextView(getContext());
        option.setText(label);
        option.setGravity(Gravity.CENTER);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        option.setOnClickListener(v -> {
            String next = value;
            // Only a tap on 价格 while ascending is active turns into descending. Example: sort
            // "price" becomes "-price". With sort "-price", next stays "price", which differs, so
            // the order flips back to ascending.
            if (SORT_PRICE_ASC.equals(value) && SORT_PRICE_ASC.equals(sort)) {
                next = SORT_PRICE_DESC;
            }
            // A repeated tap on the active option, such as 销量 while sales is chosen, returns here
            // without a reload.
            if (next.equals(sort)) {
                return;
            }
            sort = next;
            updateStyles();
            if (listener != null) {
                listener.onSortChange();
            }
        });
        // Zero width with weight 1 gives each of the four options an equal share of the bar's
        // width.
        addView(option, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return option;
    }

    private void updateStyles() {
        style(btnDefault, SORT_DEFAULT.equals(sort));
        style(btnSales, SORT_SALES.equals(sort));
        boolean price = SORT_PRICE_ASC.equals(sort) || SORT_PRICE_DESC.equals(sort);
        style(btnPrice, price);
        // The price label carries the direction arrow only while a price sort is active; otherwise
        // it reverts to plain 价格.
        btnPrice.setText(!price ? "价格" : SORT_PRICE_ASC.equals(sort) ? "价格↑" : "价格↓");
        style(btnNew, SORT_NEW.equals(sort));
    }

    private static void style(TextView view, boolean selected) {
        view.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * @return the current sort parameter ("" = default order)
     */
    public String getSort() {
        return sort;
    }

    public void setListener(OnSortChangeListener listener) {
        this.listener = listener;
    }
}
