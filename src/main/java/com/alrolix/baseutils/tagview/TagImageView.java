/*
 * Lays each TagInfoBean out as a child TextView of this FrameLayout, keeping the beans in a list
 * that runs parallel to the children and finding a child's bean again through its view tag.
 * onLayout turns a bean's x/y fractions into pixel positions clamped inside the view. A drag on a
 * tag writes new fractions back into the same bean object and requests a layout, so getTagList
 * reports the moved positions. Touches on empty space go to onTouchEvent, and touches on a tag go
 * to that tag's own TagTouchListener, which consumes them.
 */
package com.alrolix.baseutils.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrolix.baseutils.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of text tags laid over an image of the same size. Each tag is anchored at its x/y
 * fractions (left edge, vertical middle). A tap on a tag reports it, a tap elsewhere asks to add
 * one at that point; tags that canMove can be dragged, and a long press deletes them.
 */
public class TagImageView extends FrameLayout {
    /**
     * Holds the caller's bean objects themselves, in the order added, so drags change the caller's
     * beans too.
     */
    private final List<TagInfoBean> tags = new ArrayList<>();
    private OnClickTagListener clickTagListener;
    private OnAddTagListener addTagListener;
    private OnDeleteTagListener deleteTagListener;
    /**
     * Movement in pixels below which a gesture still counts as a tap; used for taps on empty space
     * and on tags.
     */
    private final int touchSlop;
    /**
     * Where the last ACTION_DOWN on empty space landed, in view coordinates, compared again at
     * ACTION_UP.
     */
    private float downX;
    private float downY;

    public TagImageView(Context context) {
        this(context, null);
    }

    public TagImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnClickTagListener {
        void onClickTag(TagInfoBean bean);
    }

    public interface OnAddTagListener {
        /** x and y: the tapped point in pixels of this view. */
        void onAddTag(View view, float x, float y);
    }

    public interface OnDeleteTagListener {
        void onDeleteTag(View view, TagInfoBean bean);
    }

    public void setClickTagListener(OnClickTagListener listener) {
        this.clickTagListener = listener;
    }

    public void setAddTagListener(OnAddTagListener listener) {
        this.addTagListener = listener;
    }

    public void setDeleteTagListener(OnDeleteTagListener listener) {
        this.deleteTagListener = listener;
    }

    /** The tags shown, with their current positions. */
    public List<TagInfoBean> getTagList() {
        // A new list, so callers cannot add or remove entries out of step with the children, but
        // the beans inside are shared.
        return new ArrayList<>(tags);
    }

    public void setTagList(List<TagInfoBean> list) {
        // Replaces instead of appending; a null list just clears the view.
        removeAllTags();
        if (list != null) {
            for (TagInfoBean bean : list) {
                addTag(bean);
            }
        }
    }

    public void addTag(TagInfoBean bean) {
        // Skipping null keeps the rule onLayout relies on: every child carries a non-null bean as
        // its tag.
        if (bean == null) {
            return;
        }
        tags.add(bean);
        // No position is given here; onLayout places the child from the bean's fractions.
        addView(createTagView(bean), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Drops every tag, for when the image under them has changed size.
     */
    public void resetSize() {
        removeAllTags();
        requestLayout();
    }

    private void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    private TextView createTagView(TagInfoBean bean) {
        TextView view = new TextView(getContext());
        view.setText(bean.name);
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setSingleLine(true);
        int padH = ScreenUtil.getPxByDp(8);
        int padV = ScreenUtil.getPxByDp(3);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(ScreenUtil.getPxByDp(12));
        view.setBackground(background);
        // This tag is how onLayout finds the position of each child.
        view.setTag(bean);
        view.setOnTouchListener(new TagTouchListener(bean));
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Example: a 1000x600 view, a 200x40 tag at x 0.5, y 0.5 gives left 500 and top 300 - 20 =
        // 280; at x 0.95 left would be 950 and is clamped to 1000 - 200 = 800, so the tag stays
        // fully inside. Null fractions count as 0.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TagInfoBean bean = (TagInfoBean) child.getTag();
            int childLeft = (int) (value(bean.x) * width);
            int childTop = (int) (value(bean.y) * height) - child.getMeasuredHeight() / 2;
            childLeft = Math.max(0, Math.min(childLeft, width - child.getMeasuredWidth()));
            childTop = Math.max(0, Math.min(childTop, height - child.getMeasuredHeight()));
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    private static double value(Double d) {
        return d == null ? 0 : d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming here, and an UP
        // within touchSlop of the DOWN counts as a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && addTagListener != null) {
                    addTagListener.onAddTag(this, event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /** Tap, drag and long press on one tag. */
    private class TagTouchListener implements OnTouchListener {
        private final TagInfoBean bean;
        private float startX;
        private float startY;
        private boolean moved;
        private boolean longPressed;
        private View pressed;
        /**
         * Runs after the long-press timeout unless a move past the slop, an UP or a CANCEL removed
         * it first; it sets longPressed so the UP that follows reports no click.
         */
        private final Runnable longPress = new Runnable() {
            @Override
            public void run() {
                longPressed = true;
                tags.remove(bean);
                removeView(pressed);
                if (deleteTagListener != null) {
                    deleteTagListener.onDeleteTag(TagImageView.this, bean);
                }
            }
        };

        TagTouchListener(TagInfoBean bean) {
            this.bean = bean;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    moved = false;
                    longPressed = false;
                    pressed = v;
                    if (bean.canMove) {
                        // Tags that cannot move never schedule the delete.
                        postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    }
                    // Keeps a scrolling parent from taking the gesture over while the tag is
                    // pressed or dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - startX;
                    float dy = event.getRawY() - startY;
                    // Jitter within the slop before the first real move is ignored, so a shaky tap
                    // stays a tap and the long press stays pending.
                    if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        return true;
                    }
                    moved = true;
                    removeCallbacks(longPress);
                    // Raw screen coordinates keep the delta from being skewed by the tag moving
                    // under the finger; start is reset after each step, so the steps add up.
                    // Example: width 1000, dx 100 from x 0.2 gives 0.3, clamped to 0..1. A drag on
                    // a fixed tag moves nothing but still marks it moved.
                    if (bean.canMove && getWidth() > 0 && getHeight() > 0) {
                        bean.x = Math.max(0, Math.min(1, value(bean.x) + dx / getWidth()));
                        bean.y = Math.max(0, Math.min(1, value(bean.y) + dy / getHeight()));
                        startX = event.getRawX();
                        startY = event.getRawY();
                        requestLayout();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    removeCallbacks(longPress);
                    // A click is reported only when the tag was neither dragged nor deleted.
                    if (!moved && !longPressed && clickTagListener != null) {
                        clickTagListener.onClickTag(bean);
                    }
                    return true;
                // A cancelled gesture only drops the pending delete and reports nothing.
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(longPress);
                    return true;
                default:
                    return false;
            }
        }
    }
}
