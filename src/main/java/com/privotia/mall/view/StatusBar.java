package com.privotia.mall.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Spacer as tall as the system status bar, placed at the top of screens that draw under a
 * transparent status bar. It is 0 high until notifyHeight() is called, so it takes no room on
 * screens that do not need it.
 */
public class StatusBar extends View {
    private int statusHeight = 0;

    public StatusBar(Context context) {
        this(context, null);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return the status bar height in pixels as given by the system (0 when it has none)
     */
    public int getStatusHeight() {
        Resources res = getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Makes the view as tall as the status bar.
     */
    public void notifyHeight() {
        statusHeight = getStatusHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = statusHeight;
            setLayoutParams(params);
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(statusHeight, heightMeasureSpec));
    }
}
