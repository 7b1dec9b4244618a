/*
 * Squeezes each row vertically by its distance from the centre line before WheelView draws and
 * fades it. Rows near the edges look tilted away.
 */
package com.alrolix.merchant.ui.weight.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * WheelView whose rows shrink towards the edges, as on a turning drum.
 */
public class Wheel3DView extends WheelView {

    public Wheel3DView(Context context) {
        super(context);
    }

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wheel3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawItem(Canvas canvas, CharSequence text, float x, float y, float distance) {
        float d = Math.min(1f, Math.abs(distance));
        // d is clamped to 0..1, and the scale is cos(d·0.4π). That gives 1 on the centre line and
        // about 0.31 at d = 1, so rows never flatten to nothing.
        float scale = (float) Math.cos(d * Math.PI / 2 * 0.8);
        int save = canvas.save();
        // Scaling only the height about (x, y) keeps each row centred where it was. restoreToCount
        // undoes the scale before the next row is drawn.
        canvas.scale(1f, scale, x, y);
        super.drawItem(canvas, text, x, y, distance);
        canvas.restoreToCount(save);
    }
}
