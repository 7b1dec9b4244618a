/*
 * Holds a copy of the labels and a selected index, and renders them through the inner TabAdapter.
 * The adapter styles each bound tab by comparing its position with selected and attaches a click
 * handler that calls select. select rebinds only the old and new tabs, smooth-scrolls, then tells
 * the listener. setViewPager replaces the labels, clamps the index and rebinds every tab without
 * telling the listener. UnderlineDrawable, set as the selected tab's background, draws its bar.
 */
package com.privotia.mall.viewpager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling row of text tabs built from a list of labels (setViewPager(labels,
 * selected)); not tied to a real ViewPager. The selected tab is bold and dark with an underline;
 * tapping another tab selects it, scrolls it into view and reports its index to the
 * OnPageChangeListener.
 */
public class RecyclerViewTabStrip extends RecyclerView {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private static final int COLOR_SELECTED = 0xFF1A1A1A;
    private static final int COLOR_NORMAL = 0xFF999999;

    /**
     * A separate copy, so later changes to the caller's list leave the tabs alone until
     * setViewPager is called again.
     */
    private final List<String> labels = new ArrayList<>();
    /**
     * Within 0..size-1 while there are labels, and 0 when there are none.
     */
    private int selected = 0;
    private OnPageChangeListener listener;
    private final TabAdapter tabAdapter = new TabAdapter();

    public RecyclerViewTabStrip(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewTabStrip(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewTabStrip(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(tabAdapter);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows these labels as tabs with the one at position selected (the listener is not told).
     */
    public void setViewPager(List<String> labels, int position) {
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        // With 5 labels, position 7 becomes 4 and -2 becomes 0; with no labels it is 0.
        selected = this.labels.isEmpty() ? 0 : Math.max(0, Math.min(position, this.labels.size() - 1));
        // Full rebind, because both the count and the text of the tabs may have changed.
        tabAdapter.notifyDataSetChanged();
        if (!this.labels.isEmpty()) {
            // Jumps without animation, unlike the smooth scroll in select.
            scrollToPosition(selected);
        }
    }

    public int getCurrentItem() {
        return selected;
    }

    private void select(int position) {
        // Out-of-range positions are ignored, with no rebind and no callback.
        if (position < 0 || position >= labels.size()) {
            return;
        }
        int old = selected;
        selected = position;
        // Only these two tabs change style, so rebinding just them is enough.
        tabAdapter.notifyItemChanged(old);
        tabAdapter.notifyItemChanged(position);
        smoothScrollToPosition(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    private class TabAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(15), 0, dp(15), 0);
            tab.setCompoundDrawablePadding(dp(4));
            // RecyclerView.LayoutParams: the tab is as wide as its text and fills the strip's
            // height.
            tab.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            boolean isSelected = position == selected;
            tab.setText(labels.get(position));
            tab.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            // The null background on unselected tabs clears the underline a recycled holder may
            // still carry.
            tab.setBackground(isSelected ? new UnderlineDrawable(COLOR_SELECTED, dp(3)) : null);
            tab.setOnClickListener(v -> {
                // Reads the position at click time because holders are reused. NO_POSITION (a
                // pending update) and taps on the selected tab are ignored.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition != NO_POSITION && adapterPosition != selected) {
                    select(adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }
    }

    /**
     * A short bar centred at the bottom of the selected tab.
     */
    private static class UnderlineDrawable extends android.graphics.drawable.Drawable {
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        private final int thickness;

        UnderlineDrawable(int color, int thickness) {
            paint.setColor(color);
            this.thickness = thickness;
        }

        @Override
        public void draw(@NonNull android.graphics.Canvas canvas) {
            android.graphics.Rect bounds = getBounds();
            // A third of the width on each side: a 120 px tab gets a bar from 40 to 80.
            float inset = bounds.width() / 3f;
            canvas.drawRect(bounds.left + inset, bounds.bottom - thickness, bounds.right - inset, bounds.bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only part of the bounds is painted, so the drawable is reported as translucent.
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
