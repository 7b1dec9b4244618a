/*
 * Spreads the 27 INDEXES labels evenly down the padded height and maps the Y of a touch to one of
 * them with the same cell height. The touched field links touch and drawing. Touch sets it and
 * invalidates, onDraw colours and bolds that label, and lifting or cancelling resets it to -1 so
 * nothing stays highlighted.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z (+ "#") index at the side of a letter-grouped list. Touching or sliding over a
 * letter reports it to the OnSelectIndexItemListener (the list then jumps to that group); the
 * touched letter is highlighted.
 */
public class SideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final String[] INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no label is highlighted; otherwise it is an index into INDEXES.
     */
    private int touched = -1;
    private OnSelectIndexItemListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a fixed width of 24dp, which the parent's spec may override; the height takes
        // what the parent gives.
        int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Equal slice per label: 540 px tall with no padding gives 20 px per cell.
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEXES.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < INDEXES.length; i++) {
            paint.setColor(i == touched ? 0xFF16C35C : 0xFF6F7485);
            paint.setFakeBoldText(i == touched);
            float centerY = getPaddingTop() + cell * i + cell / 2f;
            // drawText's y is the baseline, so subtracting half of ascent plus descent centres the
            // glyph on centerY.
            canvas.drawText(INDEXES[i], getWidth() / 2f, centerY - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEXES.length;
        // With 20 px cells, y = 65 gives 3, "D". A touch above the top or below the bottom is
        // clamped to "A" or "#", and a zero height gives -1, also clamped to "A".
        int index = cell <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / cell);
        index = Math.max(0, Math.min(INDEXES.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while the finger
                    // slides along the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Reports only when the finger enters a new cell, so moving within one letter does
                // not repeat the callback.
                if (index != touched) {
                    touched = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSelectIndexItem(INDEXES[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                invalidate();
                // Lifting the finger counts as a click for accessibility.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
