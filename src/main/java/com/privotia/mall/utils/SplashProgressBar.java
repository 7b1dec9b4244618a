/*
 * Draws a countdown disc whose only changing state is scale, the share of the countdown already
 * passed. setScale clamps the value and redraws at once; onDraw sizes the disc and ring from the
 * smaller half of the view and centres the label. The view owns no timer, so the screen using it
 * must call setScale as time passes.
 */
package com.privotia.mall.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round "跳过" (skip) button of the splash screen: a translucent disc with the word in the middle
 * and a ring that fills clockwise from the top as the countdown runs (setScale(0..1)). Tapping it
 * is handled by the screen's click listener.
 */
public class SplashProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float scale = 0f;
    private String text = "跳过";

    public SplashProgressBar(Context context) {
        this(context, null);
    }

    public SplashProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Black at half alpha, so the splash image shows through the disc.
        bgPaint.setColor(0x80000000);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        setClickable(true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * @param scale part of the countdown that has passed, 0 to 1
     */
    public void setScale(float scale) {
        // Values outside 0..1 are clamped, e.g. 1.2 gives 1, so the arc never sweeps backwards or
        // past a full circle.
        this.scale = Math.max(0f, Math.min(1f, scale));
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40 dp is used for wrap_content; exact sizes from the parent win.
        int size = Math.round(dp(40));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = ringPaint.getStrokeWidth();
        // The stroke straddles the radius, so subtracting a whole stroke keeps the ring inside the
        // view: 40 dp view, 2 dp stroke gives radius 18 dp, outer edge at 19 dp.
        float radius = Math.min(cx, cy) - stroke;
        canvas.drawCircle(cx, cy, radius, bgPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep starts at the top (-90 degrees) and runs clockwise; scale 0.25 draws 90
        // degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, 360 * scale, false, ringPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so moving the baseline by half their sum
        // centres the glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
    }
}
