package com.privotia.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A floating button the user can drag over its parent. After setEdge() it stays at a side edge:
 * when let go it slides to the nearer of the left and right edges of the parent (and it is kept
 * inside the parent vertically). A tap without a drag is a normal click.
 */
public class EdgeFloatButton extends AppCompatImageView {

    private boolean edge = false;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging = false;
    private final int touchSlop;

    public EdgeFloatButton(Context context) {
        this(context, null);
    }

    public EdgeFloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * Keeps the button at a side edge from now on, moving it to the nearer edge at once.
     */
    public void setEdge() {
        edge = true;
        post(this::moveToEdge);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    setTranslationX(startX + dx);
                    setTranslationY(clampY(startY + dy));
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (edge) {
                        moveToEdge();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The translation that keeps the whole button inside the parent's height.
     */
    private float clampY(float translationY) {
        View parent = (View) getParent();
        if (parent == null) {
            return translationY;
        }
        float min = -getTop();
        float max = parent.getHeight() - getBottom();
        return Math.max(min, Math.min(max, translationY));
    }

    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null || parent.getWidth() == 0) {
            return;
        }
        float left = getLeft() + getTranslationX();
        float center = left + getWidth() / 2f;
        float targetLeft = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().translationX(targetLeft - getLeft()).translationY(clampY(getTranslationY()))
                .setDuration(200).start();
    }
}
