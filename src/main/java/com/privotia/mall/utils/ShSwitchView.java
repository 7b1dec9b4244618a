/*
 * Draws a two-state switch whose track colour and knob position both follow one float, progress,
 * while the boolean on holds the logical state. Every state change goes through setOn(on,
 * animated): the click listener calls it with animated true, and the one-argument setOn calls it
 * with false. The animated path moves progress with a 200 ms ValueAnimator and notifies the
 * listener only when the state really flips. onDraw derives the track, knob radius and knob travel
 * from the padded size on every frame.
 */
package com.privotia.mall.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round on/off switch: a pill-shaped track (green when on, grey when off) with a white knob that
 * slides across. A tap flips it with an animation and tells the OnSwitchStateChangeListener.
 * Code can set the state silently with setOn(on), or as if tapped with setOn(on, true), which
 * animates and tells the listener as well.
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    /**
     * Track colours at progress 0 and 1; blend mixes between them while the knob moves.
     */
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Changes at once in setOn, while progress may still lag behind it during the slide.
     */
    private boolean on = false;
    /**
     * Knob position, 0 = off (left) to 1 = on (right).
     */
    private float progress = 0f;
    private ValueAnimator animator;
    private OnSwitchStateChangeListener listener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        knobPaint.setColor(Color.WHITE);
        knobPaint.setShadowLayer(dp(1), 0, dp(0.5f), 0x33000000);
        // Shadow layers on shapes other than text are drawn only without hardware acceleration on
        // older Android versions, hence the software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, knobPaint);
        setClickable(true);
        // Flips whatever the current state is, animated, so a tap also reaches the listener.
        setOnClickListener(v -> setOn(!on, true));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Sets the state without animation and without telling the listener.
     */
    public void setOn(boolean on) {
        setOn(on, false);
    }

    /**
     * @param animated true: slide the knob and tell the listener, as a tap does; false: jump
     *                 silently
     */
    public void setOn(boolean on, boolean animated) {
        // Stops the running slide so two animators never write progress at once.
        if (animator != null) {
            animator.cancel();
        }
        // Taken before the assignment, so setOn(true, true) on a switch already on only animates
        // and stays silent.
        boolean changed = this.on != on;
        this.on = on;
        float target = on ? 1f : 0f;
        if (animated) {
            // Starts from the current progress, so reversing mid-slide runs from, say, 0.4 back to
            // 0 instead of jumping.
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
            // The listener hears the new state when the slide starts, not when it ends.
            if (changed && listener != null) {
                listener.onSwitchStateChange(on);
            }
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 51 x 31 dp is used for wrap_content, capped by an at-most size and replaced by an exact
        // one.
        setMeasuredDimension(resolveSize(Math.round(dp(51)), widthMeasureSpec),
                resolveSize(Math.round(dp(31)), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = dp(2);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rect.set(left, top, left + width, top + height);
        trackPaint.setColor(blend(COLOR_OFF, COLOR_ON, progress));
        canvas.drawRoundRect(rect, height / 2f, height / 2f, trackPaint);
        // With a 31 dp tall track and a 2 dp inset the knob radius is 13.5 dp.
        float knobRadius = height / 2f - inset;
        float minX = left + inset + knobRadius;
        float maxX = left + width - inset - knobRadius;
        // The knob centre moves linearly from minX to maxX; progress 0.5 puts it in the middle.
        canvas.drawCircle(minX + (maxX - minX) * progress, top + height / 2f, knobRadius, knobPaint);
    }

    private static int blend(int from, int to, float ratio) {
        // Each channel is mixed linearly, e.g. red from 0xE5 (229) to 0x4C (76) at 0.5 gives
        // round(152.5) = 153.
        int a = Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * ratio);
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the slide so its update listener stops invalidating a view that has left the
        // window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
