package com.privotia.mall.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underline below a row of equal-width tabs. setViewPager(count, start) gives the number of tabs
 * and the selected one; onPageScrolled(position) slides the line to another tab. With isFades
 * true the line fades out a moment after it stops, as under a swiping pager; false keeps it.
 */
public class UnderlinePageIndicatorAnim extends View {
    private static final int FADE_DELAY = 300;
    private static final int FADE_LENGTH = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean fades = true;
    private int count = 1;
    /**
     * Line position in tabs (0 = first tab, may be between two tabs while sliding).
     */
    private float position = 0f;
    private ValueAnimator slide;
    private ValueAnimator fade;

    public UnderlinePageIndicatorAnim(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicatorAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicatorAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF33B5E5);
    }

    public boolean isFades() {
        return fades;
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        if (!fades) {
            if (fade != null) {
                fade.cancel();
            }
            paint.setAlpha(255);
        }
        invalidate();
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * @param count number of tabs (at least 1)
     * @param start tab under which the line starts
     */
    public void setViewPager(int count, int start) {
        this.count = Math.max(1, count);
        this.position = Math.max(0, Math.min(start, this.count - 1));
        paint.setAlpha(255);
        invalidate();
    }

    /**
     * Slides the line under the tab at position.
     */
    public void onPageScrolled(int position) {
        int target = Math.max(0, Math.min(position, count - 1));
        if (slide != null) {
            slide.cancel();
        }
        if (fade != null) {
            fade.cancel();
        }
        paint.setAlpha(255);
        slide = ValueAnimator.ofFloat(this.position, target);
        slide.setDuration(200);
        slide.addUpdateListener(a -> {
            this.position = (float) a.getAnimatedValue();
            invalidate();
        });
        slide.start();
        if (fades) {
            fade = ValueAnimator.ofInt(255, 0);
            fade.setStartDelay(200 + FADE_DELAY);
            fade.setDuration(FADE_LENGTH);
            fade.addUpdateListener(a -> {
                paint.setAlpha((int) a.getAnimatedValue());
                invalidate();
            });
            fade.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float tab = width / count;
        float left = getPaddingLeft() + tab * position;
        canvas.drawRect(left, getPaddingTop(), left + tab, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (slide != null) {
            slide.cancel();
        }
        if (fade != null) {
            fade.cancel();
        }
        super.onDetachedFromWindow();
    }
}
