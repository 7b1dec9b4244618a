package com.alrolix.merchant.ui.weight.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A vertical wheel picker: the entries scroll past a centre line and the one that comes to rest
 * there is the current item. Drag and fling scroll it; it always settles on a whole entry.
 */
public class WheelView extends View {

    /** Rows shown at once (odd, so one sits in the middle). */
    protected static final int VISIBLE_ITEMS = 5;

    private final List<CharSequence> entries = new ArrayList<>();
    private int currentIndex;

    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int itemHeight;

    /** The wheel's motion: position, drag and fling. */
    public final WheelScroller m;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
        m = new WheelScroller(context);
    }

    public void setEntries(Collection<? extends CharSequence> items) {
        entries.clear();
        if (items != null) entries.addAll(items);
        m.forceFinished(true);
        setCurrentIndex(Math.max(0, Math.min(currentIndex, entries.size() - 1)));
    }

    public int getItemSize() {
        return entries.size();
    }

    /** The entry at index, or null outside the entries. */
    public CharSequence getItem(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        if (entries.isEmpty()) {
            currentIndex = 0;
        } else {
            currentIndex = Math.max(0, Math.min(index, entries.size() - 1));
        }
        m.offset = currentIndex * itemHeight;
        invalidate();
    }

    /** The entry at the centre line, or null when there are none. */
    public CharSequence getCurrentItem() {
        return getItem(currentIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int first = (int) Math.floor((m.offset - centerY) / itemHeight) - 1;
        int last = (int) Math.ceil((m.offset + centerY) / itemHeight) + 1;
        for (int i = Math.max(0, first); i <= Math.min(last, entries.size() - 1); i++) {
            float y = centerY + i * itemHeight - m.offset;
            drawItem(canvas, entries.get(i), centerX, y, (y - centerY) / (centerY + itemHeight));
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    /**
     * Draws one entry centred at y; distance runs from 0 at the centre line to about ±1 at the
     * edges. Rows fade with their distance from the centre.
     */
    protected void drawItem(Canvas canvas, CharSequence text, float x, float y, float distance) {
        float d = Math.min(1f, Math.abs(distance));
        textPaint.setColor(Color.argb((int) (255 * (1f - 0.7f * d)), 0x33, 0x33, 0x33));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, 0, text.length(), x, y - (fm.ascent + fm.descent) / 2f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entries.isEmpty()) return super.onTouchEvent(event);
        m.onTouch(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (m.compute()) {
            postInvalidateOnAnimation();
        }
    }

    private int maxOffset() {
        return Math.max(0, (entries.size() - 1) * itemHeight);
    }

    /** Keeps the scroll position (offset in pixels, 0 = first entry centred) and its motion. */
    public class WheelScroller {
        float offset;
        private final OverScroller scroller;
        private VelocityTracker tracker;
        private float lastY;
        /** The index when the current drag began. */
        private int startIndex;

        WheelScroller(Context context) {
            scroller = new OverScroller(context);
        }

        void onTouch(MotionEvent event) {
            if (tracker == null) tracker = VelocityTracker.obtain();
            tracker.addMovement(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    scroller.forceFinished(true);
                    startIndex = currentIndex;
                    lastY = event.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    offset = Math.max(0, Math.min(maxOffset(), offset + lastY - event.getY()));
                    lastY = event.getY();
                    updateIndex();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracker.computeCurrentVelocity(1000);
                    int velocity = (int) -tracker.getYVelocity();
                    tracker.recycle();
                    tracker = null;
                    scroller.fling(0, (int) offset, 0, velocity, 0, 0, 0, maxOffset());
                    int end = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                    scroller.setFinalY(Math.max(0, Math.min(maxOffset(), end)));
                    postInvalidateOnAnimation();
                    break;
                default:
                    break;
            }
        }

        boolean compute() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                updateIndex();
                return true;
            }
            return false;
        }

        private void updateIndex() {
            if (!entries.isEmpty()) {
                currentIndex = Math.max(0, Math.min(entries.size() - 1, Math.round(offset / itemHeight)));
            }
        }

        /** Stops any motion; when settle is true the wheel rests on the entry now at the centre. */
        public void forceFinished(boolean settle) {
            scroller.forceFinished(true);
            if (settle) {
                updateIndex();
                offset = currentIndex * itemHeight;
                invalidate();
            }
        }

        /** Stops any motion and goes back to the entry that was current before the last drag. */
        public void reset() {
            scroller.forceFinished(true);
            setCurrentIndex(startIndex);
        }
    }
}
