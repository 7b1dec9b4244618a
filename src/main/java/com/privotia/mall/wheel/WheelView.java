/*
 * Every motion goes through scrollBy. Drags from the GestureDetector call it directly, a fling
 * runs an OverScroller that computeScroll reads each frame, and a settle runs a ValueAnimator
 * whose updates feed it deltas. scrollBy moves currentItem whenever a row crosses the middle and
 * keeps only the remainder in scrollOffset, so onDraw paints every row from those two fields
 * alone. itemHeight is measured lazily from row 0 and reset when the adapter changes.
 * stopScrolling runs before new motion, so a fling and a settle do not drive the offset at once.
 */
package com.privotia.mall.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows VISIBLE_ITEMS rows of its adapter with the selected row in the
 * middle between two lines. Dragging scrolls the rows, a fling keeps them turning, and on release
 * the wheel settles on the nearest row, which becomes the current item; every change of the
 * current item is reported to the OnWheelChangedListeners.
 * <p>
 * With SetIsNeedScale(true) rows shrink and fade with their distance from the middle, like a
 * drum; SetScaleGravity decides which edge they shrink towards (Left/Right keep the text of two
 * wheels standing side by side close together).
 */
public class WheelView extends View {

    /**
     * Edge towards which rows shrink when scaling is on.
     */
    public enum ScaleEnum {
        Left, Center, Right
    }

    /**
     * Rows that fit in the measured height; onDraw paints one extra row beyond each edge.
     */
    public static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    /**
     * Changed only through changeCurrent, so listeners hear every change.
     */
    private int currentItem = 0;
    /**
     * Scroll distance in pixels from the current item; positive = rows moved up (later items).
     */
    private float scrollOffset = 0f;
    /**
     * Height of one row in pixels; 0 means not measured yet, and scrolling, flinging and drawing
     * do nothing until ensureItemHeight sets it.
     */
    private int itemHeight = 0;
    private boolean isNeedScale = false;
    private ScaleEnum scaleGravity = ScaleEnum.Center;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Row views by draw slot, handed back to the adapter as convertView so each slot reuses its
     * view every frame; cleared with the adapter because the views belong to it.
     */
    private final List<View> recycled = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    private ValueAnimator settleAnimator;
    /**
     * Scroller position already applied, so computeScroll passes only the change since the last
     * frame to scrollBy.
     */
    private int lastScrollerY;
    /**
     * While true, onTouchEvent skips its own justify and computeScroll settles the wheel when the
     * fling ends.
     */
    private boolean flinging = false;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(0xFFE0E0E0);
        // Half a dp, but at least one pixel so the lines stay visible on low-density screens.
        linePaint.setStrokeWidth(Math.max(1f, dp(0.5f)));
        scroller = new OverScroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the wheel stops a fling or settle, so the finger takes over at the
                // current position.
                stopScrolling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, the direction of later rows, so
                // it is passed on as is.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Negated because an upward fling has a negative velocity but must turn towards
                // later rows, a positive offset.
                startFling(-velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap above or below the middle row turns the wheel to the tapped row.
                if (itemHeight > 0) {
                    // Rows between the tap and the middle, e.g. height 300, itemHeight 60, tap at
                    // y 250: (250 - 150) / 60 = 1.67, rounded to 2 rows down.
                    int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                    if (rows != 0) {
                        setCurrentItem(currentItem + rows, true);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Only drawing changes, so a redraw is enough without a new layout.
     */
    public void SetIsNeedScale(boolean isNeedScale) {
        this.isNeedScale = isNeedScale;
        invalidate();
    }

    public void SetScaleGravity(ScaleEnum gravity) {
        this.scaleGravity = gravity == null ? ScaleEnum.Center : gravity;
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Row views and their height belong to the old adapter, so both are dropped and itemHeight
        // is measured again from the new row 0; motion is stopped and the offset reset so the
        // wheel rests on a row.
        recycled.clear();
        itemHeight = 0;
        stopScrolling();
        scrollOffset = 0;
        int count = getItemsCount();
        // An empty adapter leaves currentItem as it was; the clamp goes through setCurrentItem, so
        // listeners hear it.
        if (count > 0 && currentItem >= count) {
            // Keeps the selection inside the new range, e.g. the 31st becomes the 30th.
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * @param animated true turns the wheel to the row, false jumps there
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        // With no rows the call is ignored; otherwise the index is clamped, so -1 selects row 0
        // and a too-large index the last row.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // Animating needs a measured row height and an attached view, else the wheel jumps. The
        // settle travels whole rows, e.g. row 2 to 5 with itemHeight 100 is 300 px, and scrollBy
        // moves currentItem as rows pass, so listeners hear the change in steps rather than once.
        if (animated && itemHeight > 0 && isAttachedToWindow()) {
            stopScrolling();
            settleTo((index - currentItem) * itemHeight + 0f);
            return;
        }
        stopScrolling();
        // A jump drops any partial scroll so the new row sits exactly in the middle, with a single
        // change event.
        scrollOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates a copy so a listener may add or remove listeners during its callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Moves the rows by dy pixels (positive = towards later rows), moving the current item along
     * whenever a row passes the middle; stops at both ends.
     */
    private void scrollBy(float dy) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        float offset = scrollOffset + dy;
        // min and max are the offsets at which row 0 and the last row reach the middle, so the
        // wheel stops there without overscroll.
        float min = -currentItem * itemHeight;
        float max = (count - 1 - currentItem) * itemHeight;
        offset = Math.max(min, Math.min(max, offset));
        // Whole rows crossed move into currentItem and only the remainder is kept, e.g. itemHeight
        // 100, currentItem 3, offset 40, dy 30: 70 rounds to 1 row, so currentItem becomes 4 and
        // the offset -30.
        int rows = Math.round(offset / itemHeight);
        if (rows != 0) {
            changeCurrent(currentItem + rows);
            offset -= rows * itemHeight;
        }
        scrollOffset = offset;
        invalidate();
    }

    private void startFling(float velocityY) {
        if (itemHeight == 0) {
            return;
        }
        flinging = true;
        lastScrollerY = 0;
        // Only the scroller's position changes matter, since computeScroll applies them through
        // scrollBy, which clamps at the ends; the wide bounds just keep the scroller from stopping
        // first.
        scroller.fling(0, 0, 0, Math.round(velocityY), 0, 0, -100000, 100000);
        // Schedules the frame whose computeScroll reads the scroller.
        postInvalidateOnAnimation();
    }

    private void stopScrolling() {
        flinging = false;
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if (settleAnimator != null) {
            // Cancel also runs the settle's end listener, which brings the offset back to zero on
            // the current item.
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /**
     * Animates the offset to target pixels from the current item, then makes the row there
     * current.
     */
    private void settleTo(final float target) {
        // Cancelling a running settle runs its end listener, which zeroes the offset before start
        // is read.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        final float start = scrollOffset;
        final float[] last = {0f};
        // The animator covers only the distance still to go and each update passes the change
        // since the last one, so scrollBy may rebase scrollOffset as rows pass without the
        // animation losing its place; last is an array so the lambda can update it.
        settleAnimator = ValueAnimator.ofFloat(0f, target - start);
        // Longer trips take longer, capped at 400 ms: 30 px takes 150 + 10 = 160 ms, 300 px takes
        // 250 ms.
        settleAnimator.setDuration(Math.min(400, 150 + (long) Math.abs(target - start) / 3));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            scrollBy(value - last[0]);
            last[0] = value;
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes any partial row still left, so the wheel ends exactly on the current
                // item; this runs after a cancel too.
                if (Math.abs(scrollOffset) > 0.5f && itemHeight > 0) {
                    scrollBy(-scrollOffset);
                }
                scrollOffset = 0;
                invalidate();
            }
        });
        settleAnimator.start();
    }

    /**
     * Settles on the row nearest to the middle.
     */
    private void justify() {
        if (itemHeight == 0 || scrollOffset == 0) {
            return;
        }
        // Aims at the whole-row offset nearest the current one, e.g. itemHeight 100, offset 40:
        // round(0.4) = 0, so the wheel slides back 40 px onto the current item.
        settleTo(Math.round(scrollOffset / itemHeight) * (float) itemHeight);
    }

    @Override
    public void computeScroll() {
        if (flinging) {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                float before = scrollOffset;
                int beforeItem = currentItem;
                scrollBy(y - lastScrollerY);
                lastScrollerY = y;
                // A frame that moves nothing, as when scrollBy is clamped at the first or last
                // row, ends the fling early instead of running the scroller out.
                boolean stuck = before == scrollOffset && beforeItem == currentItem;
                if (stuck || scroller.isFinished()) {
                    flinging = false;
                    scroller.forceFinished(true);
                    // Unless the offset is already zero, the fling hands over to a settle onto a
                    // whole row.
                    justify();
                } else {
                    postInvalidateOnAnimation();
                }
            } else {
                // The scroller ran out between frames; settle from where it stopped.
                flinging = false;
                justify();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels leave the touch to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Release settles here only when no fling started and no settle runs: a fling settles from
        // computeScroll, and a tap's animated turn must not be replaced.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging
                && (settleAnimator == null || !settleAnimator.isRunning())) {
            justify();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    private View obtainItem(int index, int slot) {
        // The slot's previous view goes back to the adapter for reuse; the returned view, maybe a
        // new one, is kept in that slot for the next frame.
        View convert = slot < recycled.size() ? recycled.get(slot) : null;
        View view = adapter.getItem(index, convert, null);
        if (view == null) {
            return null;
        }
        if (slot < recycled.size()) {
            recycled.set(slot, view);
        } else {
            recycled.add(view);
        }
        return view;
    }

    private void ensureItemHeight(int width) {
        if (itemHeight > 0 || getItemsCount() == 0) {
            return;
        }
        // Measures row 0 once, with the width as an upper bound and no height limit; the result
        // stays until setViewAdapter resets it.
        View view = adapter.getItem(0, null, null);
        int height = 0;
        if (view != null) {
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 1), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight();
        }
        // Adds 16 dp of spacing with a 40 dp minimum, e.g. at density 1 a 23 px text row gives
        // max(39, 40) = 40 px.
        itemHeight = Math.max(height + Math.round(dp(16)), Math.round(dp(40)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Falls back to 100 dp when the spec gives a width of 0.
        ensureItemHeight(width > 0 ? width : Math.round(dp(100)));
        // Uses 40 dp rows when there are none to measure.
        int desiredHeight = (itemHeight > 0 ? itemHeight : Math.round(dp(40))) * VISIBLE_ITEMS
                + getPaddingTop() + getPaddingBottom();
        int desiredWidth = Math.round(dp(80)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Rows may first be measured here when onMeasure had none.
        ensureItemHeight(width);
        if (itemHeight == 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // half is 3, so up to seven rows are drawn: the five visible and one beyond each edge that
        // slides in while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        int slot = 0;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            View view = obtainItem(index, slot++);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            // Row i sits i rows from the middle, moved up by scrollOffset; distance is how many
            // rows its centre lies from the middle, e.g. i = 1 with offset 30 of 100 gives 0.7.
            float top = centerY - itemHeight / 2f + i * itemHeight - scrollOffset;
            float distance = Math.abs(top + itemHeight / 2f - centerY) / itemHeight;
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            if (isNeedScale) {
                // Shrinks 12% and fades 25% per row of distance, floored at 60% size and 30%
                // alpha; at distance 2 a row is drawn at 76% size and 50% alpha.
                float scale = Math.max(0.6f, 1f - 0.12f * distance);
                // A pivot on the left or right edge keeps that edge fixed while the row shrinks.
                float pivotX = scaleGravity == ScaleEnum.Left ? 0 : scaleGravity == ScaleEnum.Right ? width : width / 2f;
                canvas.scale(scale, scale, pivotX, itemHeight / 2f);
                view.setAlpha(Math.max(0.3f, 1f - 0.25f * distance));
            } else {
                // Without scaling only the row within half a row of the middle is fully opaque.
                view.setAlpha(distance < 0.5f ? 1f : 0.6f);
            }
            view.draw(canvas);
            canvas.restore();
        }
        // Lines above and below the selected row.
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), lineTop, getWidth() - getPaddingRight(), lineTop, linePaint);
        canvas.drawLine(getPaddingLeft(), lineBottom, getWidth() - getPaddingRight(), lineBottom, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running fling or settle so nothing keeps driving a detached view, and a
        // reattached wheel shows the current item centred.
        stopScrolling();
        scrollOffset = 0;
        super.onDetachedFromWindow();
    }
}
