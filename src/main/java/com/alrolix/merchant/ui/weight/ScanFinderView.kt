/*
 * Draws a custom scanner overlay for the journeyapps ViewfinderView, replacing its onDraw without
 * calling the base drawing. Each frame it refreshes sizes and shades everything outside the
 * framing rectangle. It then draws a thin border along the frame, thicker corner brackets over
 * that border, and finally the result bitmap if one is set. Every bar goes through one shared Rect
 * and the inherited paint, whose color each step sets before drawing.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

import com.journeyapps.barcodescanner.ViewfinderView

/**
 * 自定义打开摄像头扫描界面
 * 二维码扫描界面
 */
class ScanFinderView(context: Context?, attrs: AttributeSet?) : ViewfinderView(context, attrs) {
    /**
     * Reused for every bar, so no Rect is allocated while drawing; each rect[l, t, r] = b
     * assignment calls Rect.set(left, top, right, bottom).
     */
    private val rect = Rect()
    private fun drawCorner(frame: Rect, canvas: Canvas) {
        paint.color = laserColor
        // 四个边角的边长
        val w = (frame.width() * 0.068f).toInt()

        // 四个边角的宽度
        val h = 4

        // 左上角
        rect[frame.left, frame.top, frame.left + w] = frame.top + h
        canvas.drawRect(rect, paint)
        rect[frame.left, frame.top, frame.left + h] = frame.top + w
        canvas.drawRect(rect, paint)


        // 左下角
        rect[frame.left, frame.bottom - w, frame.left + h] = frame.bottom
        canvas.drawRect(rect, paint)
        rect[frame.left, frame.bottom - h, frame.left + w] = frame.bottom
        canvas.drawRect(rect, paint)


        // 右下角
        rect[frame.right - w, frame.bottom - h, frame.right] = frame.bottom
        canvas.drawRect(rect, paint)
        rect[frame.right - h, frame.bottom - w, frame.right] = frame.bottom
        canvas.drawRect(rect, paint)


        // 右上角
        rect[frame.right - h, frame.top, frame.right] = frame.top + w
        canvas.drawRect(rect, paint)
        rect[frame.right - w, frame.top, frame.right] = frame.top + h
        canvas.drawRect(rect, paint)
    }

    /**
     * 沿扫描框的四条边画边线
     * @param frame
     * @param canvas
     */
    private fun drawLine(frame: Rect, canvas: Canvas) {
        paint.color = resultPointColor
        // 边线的宽度
        val h = 2

        // 左上角到右上角
        rect[frame.left, frame.top, frame.right] = frame.top + h
        canvas.drawRect(rect, paint)
        // 左下角到右下角
        rect[frame.left, frame.bottom - h, frame.right] = frame.bottom
        canvas.drawRect(rect, paint)
        // 左上角道左下角
        rect[frame.left, frame.top, frame.left + h] = frame.bottom
        canvas.drawRect(rect, paint)
        // 右上角到右下角
        rect[frame.right - h, frame.top, frame.right] = frame.bottom
        canvas.drawRect(rect, paint)
    }

    public override fun onDraw(canvas: Canvas) {
        refreshSizes()
        // refreshSizes runs first so framingRect and previewSize match the current layout; if
        // either is still null, nothing at all is drawn.
        val frame = framingRect ?: return
        previewSize ?: return


        /**
         * 背景部分
         */
        paint.color = if (resultBitmap != null) resultColor else maskColor
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), paint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom + 1f, paint)
        canvas.drawRect(
                frame.right + 1f,
                frame.top.toFloat(),
                width.toFloat(),
                frame.bottom + 1f,
                paint
        )
        canvas.drawRect(0f, frame.bottom + 1f, width.toFloat(), height.toFloat(), paint)

        /**
         * 扫描部分
         */
        // 画扫描线
        drawLine(frame, canvas)
        // 画四个角
        drawCorner(frame, canvas)
        // Border and corners are drawn first, and the bitmap last, scaled into the frame at
        // CURRENT_POINT_OPACITY; the next frame's paint.color assignment replaces that alpha.
        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.alpha = CURRENT_POINT_OPACITY
            canvas.drawBitmap(resultBitmap, null, frame, paint)
        }
    }
}
