package com.privotia.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of section tabs over a long page (goods details: 商品, 评价, 详情 ...). The page tells it
 * which tab is current while it scrolls (setSelectTab); a tap on a tab selects it and reports its
 * index to the OnItemClickListener, which scrolls the page. The current tab is bold and
 * underlined.
 */
public class HouseTabView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int COLOR_SELECTED = 0xFF1A1A1A;
    private static final int COLOR_NORMAL = 0xFF6F7485;

    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<HouseTabBean> tabs = new ArrayList<>();
    private int selected = 0;
    private boolean isAverage = true;
    private OnItemClickListener listener;

    public HouseTabView(Context context) {
        this(context, null);
    }

    public HouseTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Shows these tabs (in the list's order) and selects the first.
     *
     * @param isAverage true: the tabs share the width equally; false: each is as wide as its text
     *                  and the row scrolls when they do not fit
     */
    public void setTabs(List<HouseTabBean> list, boolean isAverage) {
        this.isAverage = isAverage;
        tabs.clear();
        if (list != null) {
            tabs.addAll(list);
        }
        container.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            String label = tabs.get(i).getLabel();
            tab.setText(label == null ? "" : label);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(10), 0, dp(10), 0);
            tab.setOnClickListener(v -> {
                setSelectTab(position);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
            LinearLayout.LayoutParams params = isAverage
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(tab, params);
        }
        selected = 0;
        updateStyles();
    }

    /**
     * Marks the tab at position as current without telling the listener.
     */
    public void setSelectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selected = position;
        updateStyles();
        View tab = container.getChildAt(position);
        if (tab != null && !isAverage) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    public int getSelectTab() {
        return selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void updateStyles() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = container.getChildAt(selected);
        if (tab == null) {
            return;
        }
        float width = dp(16);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight() - dp(4);
        canvas.drawRoundRect(center - width / 2f, bottom - dp(3), center + width / 2f, bottom, dp(1.5f), dp(1.5f), indicatorPaint);
    }
}
