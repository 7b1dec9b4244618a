/*
 * Span that draws its text on a rounded colored pill. getSize widens the measured text by 6dp, and
 * draw uses that width for the background and indents the text 3dp, leaving 3dp on each side.
 */
package com.privotia.mall.activity.fresh.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.alrolix.baseutils.utils.ScreenUtil;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private int textColor, bgColor;

    public RoundBackgroundColorSpan(int bgColor ,int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end) + ScreenUtil.getPxByDp(6);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The shared Paint's color is saved here and restored at the end, so text drawn after the
        // span keeps its own color.
        int color = paint.getColor();

        paint.setColor(bgColor);
        // The top is pushed down 1dp. The right edge uses the same width as getSize, so the pill
        // fills exactly the space reserved.
        RectF rect = new RectF(x, top + ScreenUtil.getPxByDp(1), (int)paint.measureText(text, start, end) + ScreenUtil.getPxByDp(6) + x, bottom);
        canvas.drawRoundRect(rect, ScreenUtil.getPxByDp(3), ScreenUtil.getPxByDp(3), paint);

        paint.setColor(textColor);
        // Starting 3dp in centers the text within the 6dp of extra width.
        canvas.drawText(text, start, end, x + ScreenUtil.getPxByDp(3), y, paint);
        paint.setColor(color);
    }
}
