/*
 * Builds its three child views in code, and count is the only state it shows: refresh hides "-"
 * and the number whenever count is 0. Taps go through onAddClick and onDelClick, which test the
 * limits and then either report a failure with the current count or ask the listener to act. The
 * listener or other code must then call onAddClickSuccess or onDelClickSuccess, which change
 * count, redraw and report the new count. maxCount is tested only in onAddClick and is never
 * applied to count itself.
 */
package com.privotia.mall.activity.fresh.anim;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加减购物车按钮: "-", the count and "+". With a count of 0 only "+" shows. A tap on "+" or "-"
 * only reports the click (onAddClick / onDelClick); the count changes when the caller confirms
 * with onAddClickSuccess / onDelClickSuccess or sets it with setCount.
 */
public class AnimShopButton extends LinearLayout {

    private int count = 0;
    /**
     * Integer.MAX_VALUE means no upper limit in practice; because count is never negative, a limit
     * of 0 makes every tap on "+" fail with COUNT_MAX.
     */
    private int maxCount = Integer.MAX_VALUE;
    private IOnAddDelListener listener;
    private final TextView btnDel;
    private final TextView tvCount;
    private final TextView btnAdd;

    public AnimShopButton(Context context) {
        this(context, null);
    }

    public AnimShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // "-" has a white fill with green text and "+" a green fill with white text; circle gives
        // both the same green outline.
        btnDel = circle(context, "-", Color.WHITE, 0xFF0FB007);
        tvCount = new TextView(context);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setTextColor(0xFF1A1A1A);
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvCount.setMinWidth(dp(28));
        btnAdd = circle(context, "+", 0xFF0FB007, Color.WHITE);
        addView(btnDel, new LayoutParams(dp(24), dp(24)));
        addView(tvCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnAdd, new LayoutParams(dp(24), dp(24)));
        btnAdd.setOnClickListener(v -> onAddClick());
        btnDel.setOnClickListener(v -> onDelClick());
        // A new button starts at count 0, so only "+" shows, kept at the right end by the END
        // gravity.
        refresh();
    }

    /**
     * Converts dp to pixels and truncates toward zero: 24 dp at density 2.75 gives 66 px, and 1 dp
     * gives 2 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView circle(Context context, String text, int background, int textColor) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(background);
        shape.setStroke(dp(1), 0xFF0FB007);
        view.setBackground(shape);
        return view;
    }

    private void refresh() {
        btnDel.setVisibility(count > 0 ? VISIBLE : GONE);
        tvCount.setVisibility(count > 0 ? VISIBLE : GONE);
        tvCount.setText(String.valueOf(count));
    }

    public void setOnAddDelListener(IOnAddDelListener listener) {
        this.listener = listener;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getCount() {
        return count;
    }

    /**
     * Negative values become 0. The count is not limited to maxCount, and no listener callback
     * runs. It returns the view itself.
     */
    public View setCount(int count) {
        this.count = Math.max(0, count);
        refresh();
        return this;
    }

    /**A tap on "+": refused at the upper limit (a limit of 0 means sold out)*/
    public void onAddClick() {
        if (count >= maxCount) {
            if (listener != null) listener.onAddFailed(count, IOnAddDelListener.FailType.COUNT_MAX);
            return;
        }
        if (listener != null) listener.onAddClick();
    }

    public void onDelClick() {
        // "-" is hidden at 0, but this method is public and can be called directly, so the lower
        // bound is tested here too.
        if (count <= 0) {
            if (listener != null) listener.onDelFaild(count, IOnAddDelListener.FailType.COUNT_MIN);
            return;
        }
        if (listener != null) listener.onDelClick();
    }

    public void onAddClickSuccess() {
        // No limit is tested here, because the test already happened in onAddClick.
        count++;
        refresh();
        if (listener != null) listener.onAddSuccess(count);
    }

    public void onDelClickSuccess() {
        // Never goes below 0, so confirming at 0 still reports 0.
        if (count > 0) count--;
        refresh();
        if (listener != null) listener.onDelSuccess(count);
    }
}
