/*
 * Keeps the score as a float clamped to 0..5 and draws everything from it in onDraw. Each star is
 * built in turn into one shared Path, drawn grey, then drawn gold in full or clipped to its left
 * half. onMeasure, onDraw and updateFromTouch all take their sizes from starSize() and starGap(),
 * so layout, drawing and hit-testing agree once bigImage changes. setData parses text into the
 * score, touches in edit mode write whole numbers, and getData formats the score back as text.
 */
package com.privotia.mall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Five-star score from 0 to 5 (a review's rating). The score is read and set as text ("4",
 * "4.5"); halves show as half stars. With setShowRemarkText(true) the score is written after the
 * stars. In edit mode (setEditModel(true)) a tap or drag on the stars sets a whole score of 1 to 5
 * and tells the OnRemarkClickListener. setBigImage(true) draws larger stars (detail pages).
 */
public class RemarkBar extends View {

    public interface OnRemarkClickListener {
        void onRemarkClick(int score);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFE1E3E8;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Kept within 0..5 by the clamps in setData and updateFromTouch.
     */
    private float score = 0f;
    private boolean showRemarkText = true;
    private boolean editModel = false;
    private boolean bigImage = false;
    private OnRemarkClickListener listener;

    public RemarkBar(Context context) {
        this(context, null);
    }

    public RemarkBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemarkBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onPaint.setColor(COLOR_ON);
        offPaint.setColor(COLOR_OFF);
        textPaint.setColor(COLOR_ON);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float starSize() {
        return dp(bigImage ? 22 : 13);
    }

    private float starGap() {
        return dp(bigImage ? 8 : 3);
    }

    /**
     * @param data the score as text; null, empty or not a number shows 0
     */
    public void setData(String data) {
        float value = 0f;
        if (!TextUtils.isEmpty(data)) {
            try {
                value = Float.parseFloat(data.trim());
            } catch (NumberFormatException e) {
                value = 0f;
            }
        }
        // Example: "7" becomes 5, "-1" becomes 0, and "abc" becomes 0 through the catch above.
        score = Math.max(0f, Math.min(STAR_COUNT, value));
        invalidate();
    }

    /**
     * @return the score as text: "4" for whole numbers, "4.5" otherwise
     */
    public String getData() {
        // Whole scores drop the decimal, so 4.0 gives "4". Others are rounded to one decimal with
        // Locale.US, which keeps "." as the separator.
        if (score == Math.floor(score)) {
            return String.valueOf((int) score);
        }
        return String.format(Locale.US, "%.1f", score);
    }

    public void setShowRemarkText(boolean showRemarkText) {
        this.showRemarkText = showRemarkText;
        requestLayout();
        invalidate();
    }

    /**
     * Only read in onTouchEvent, so no redraw or relayout is needed.
     */
    public void setEditModel(boolean editModel) {
        this.editModel = editModel;
    }

    public void setBigImage(boolean bigImage) {
        this.bigImage = bigImage;
        requestLayout();
        invalidate();
    }

    public void setOnRemarkClickListener(OnRemarkClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Small stars take 5 × 13 + 4 × 3 = 77 dp and big ones 5 × 22 + 4 × 8 = 142 dp. The text
        // adds a 6 dp gap plus the width of "5.0", which is used as the text's width.
        float width = STAR_COUNT * starSize() + (STAR_COUNT - 1) * starGap();
        if (showRemarkText) {
            width += dp(6) + textPaint.measureText("5.0");
        }
        // Height is the larger of the star size and the text size.
        float height = Math.max(starSize(), textPaint.getTextSize());
        setMeasuredDimension(resolveSize(Math.round(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.round(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        // The centre sits 5% of size below the middle of the star's square.
        float cy = top + size / 2f + size * 0.05f;
        float outer = size / 2f;
        // Ten points 36° apart, starting straight up at -90°, alternate between the outer radius
        // and an inner radius of 45% of it.
        float inner = outer * 0.45f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        float gap = starGap();
        // Centres the stars vertically inside the padded content area.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        float left = getPaddingLeft();
        for (int i = 0; i < STAR_COUNT; i++) {
            float x = left + i * (size + gap);
            buildStar(x, top, size);
            canvas.drawPath(starPath, offPaint);
            // Each star's fill is its share of the score: 0 below it, 1 past it. Example: score
            // 3.5 gives the fourth star 0.5, drawn as a half. A fraction of 0.25 or more shows as
            // a half, and 0.75 or more as a full star, so 3.8 shows four full stars and 3.2 shows
            // three.
            float fill = Math.max(0f, Math.min(1f, score - i));
            if (fill >= 0.75f) {
                canvas.drawPath(starPath, onPaint);
            } else if (fill >= 0.25f) {
                canvas.save();
                // save/restore limits the clip to this star, so later stars and the text are not
                // cut.
                canvas.clipRect(x, top, x + size / 2f, top + size);
                canvas.drawPath(starPath, onPaint);
                canvas.restore();
            }
        }
        if (showRemarkText) {
            float textX = left + STAR_COUNT * size + (STAR_COUNT - 1) * gap + dp(6);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // ascent is negative, so subtracting the average of ascent and descent centres the
            // glyphs on the view's middle.
            float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
            // Always one decimal here, e.g. "4.0", unlike getData.
            canvas.drawText(String.format(Locale.US, "%.1f", score), textX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside edit mode, or when disabled, touches get the default View handling.
        if (!editModel || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over a sideways drag across the stars.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // DOWN and MOVE only redraw; the listener is told once, on UP.
                updateFromTouch(event.getX(), false);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX(), false);
                return true;
            case MotionEvent.ACTION_UP:
                updateFromTouch(event.getX(), true);
                performClick();
                return true;
            default:
                // Other actions, such as CANCEL, are consumed without notifying, so a cancelled
                // drag leaves the last drawn score.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // Called on UP, so any OnClickListener and the accessibility click event also fire.
        return super.performClick();
    }

    /**
     * The star under the finger (or the first one left of it) becomes the score, at least 1.
     */
    private void updateFromTouch(float x, boolean notify) {
        float size = starSize();
        float gap = starGap();
        // Each star owns its width plus half a gap on each side. With small stars (13 dp, gap 3,
        // no padding), x = 20 dp gives ceil(21.5 / 16) = 2 and x = 14.5 dp gives exactly 1.
        int value = (int) Math.ceil((x - getPaddingLeft() + gap / 2f) / (size + gap));
        // Touches left of the first star still count as 1, and touches past the last as 5.
        value = Math.max(1, Math.min(STAR_COUNT, value));
        // Redraws only when the whole score changes, but UP always notifies, even when it repeats
        // the current score.
        if (value != score || notify) {
            score = value;
            invalidate();
            if (notify && listener != null) {
                listener.onRemarkClick(value);
            }
        }
    }
}
