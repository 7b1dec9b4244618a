/*
 * Rebuilds the row on every setData call. It clears the children and adds one TextView per
 * non-empty string, each outlined by a rounded border in the same TAG_COLOR as its text. It then
 * sets visibility from how many labels were actually added. A null list, an empty list or a list
 * of only empty strings all leave the row GONE.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of small outlined labels ("满减", "新品" ...) on a special-event card. Empty labels are
 * skipped; without any label the row is hidden.
 */
public class SpecialEventTagView extends LinearLayout {
    private static final int TAG_COLOR = 0xFFFD0036;

    public SpecialEventTagView(Context context) {
        this(context, null);
    }

    public SpecialEventTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setData(List<String> tags) {
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                // Null or empty entries are dropped before they can take a label or a margin.
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                TextView label = new TextView(getContext());
                label.setText(tag);
                label.setTextColor(TAG_COLOR);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                label.setSingleLine(true);
                label.setPadding(dp(4), dp(1), dp(4), dp(1));
                GradientDrawable border = new GradientDrawable();
                border.setCornerRadius(dp(2));
                // At low densities half a dp rounds to 0: at density 0.75, round(0.375) is 0.
                // Math.max keeps the border at least 1 px so it never vanishes.
                border.setStroke(Math.max(1, dp(0.5f)), TAG_COLOR);
                label.setBackground(border);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Uses the child count rather than the loop index, so skipped empty strings leave
                // no gap before the first shown label.
                if (getChildCount() > 0) {
                    params.leftMargin = dp(5);
                }
                addView(label, params);
            }
        }
        setVisibility(getChildCount() == 0 ? GONE : VISIBLE);
    }
}
