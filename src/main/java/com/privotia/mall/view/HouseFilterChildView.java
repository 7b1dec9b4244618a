/*
 * Wraps one TextView in a FrameLayout so a filter button shows a single-line, centered label with
 * a compound icon. Every setter goes through getTextView, which creates the text view on first use
 * and attaches it, so callers never handle the child directly.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrolix.baseutils.utils.ScreenUtil;

public class HouseFilterChildView extends FrameLayout {

    private TextView textView;

    public HouseFilterChildView(@NonNull Context context) {
        this(context, null);
    }

    public HouseFilterChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseFilterChildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the label lazily; it is attached only while the frame has no children, which also
     * keeps repeated calls from adding it twice.
     */
    public TextView getTextView() {
        if (textView == null) {
            textView = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            // One line with an end ellipsis, so a label longer than its share of the row is cut
            // rather than wrapped; icons sit 2 dp from the text.
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setCompoundDrawablePadding(ScreenUtil.getPxByDp(2));
        }

        if (getChildCount() == 0) {
            addView(textView);
        }
        return textView;
    }

    public void setCompoundDrawablesWithIntrinsicBounds(@DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        getTextView().setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setText(CharSequence text) {
        getTextView().setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        getTextView().setTextColor(color);
    }

    public void setTextSize(float size) {
        getTextView().setTextSize(size);
    }

}
