/*
 * Clips the inherited image drawing to a rounded rectangle covering the whole view. The corner
 * radius is in pixels, taken from the programmatic constructor or set to 4dp through ScreenUtil by
 * the XML constructors. The path is rebuilt on every draw, so it follows size changes.
 */
package com.alrolix.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alrolix.baseutils.utils.ScreenUtil;

/**
 * ImageView drawn inside a rounded rectangle. The radius is given in pixels; from XML it is 4dp.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /**
     * Used for both corner axes; zero gives square corners.
     */
    private float radius;

    public RoundImageView(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = ScreenUtil.getPxByDp(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Bounds come from the current size on each draw rather than being cached from layout.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip from affecting drawing done after onDraw.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
