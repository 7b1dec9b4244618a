/*
 * ImageView that clips its drawing to a rectangle with rounded corners. The corner radius comes
 * from code through the first constructor, or is fixed at 4dp when inflated from XML.
 */
package com.alrolix.merchant.ui.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView drawn with rounded corners of [radius] pixels (from XML: 4dp).
 */
class RoundImageView : AppCompatImageView {

    private var radius: Float
    private val path = Path()
    private val rect = RectF()

    constructor(context: Context, radius: Float) : super(context) {
        this.radius = radius
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // 4dp converted to pixels. For example, density 2 gives 8 px.
        radius = 4 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        // The rectangle is rebuilt from the current size on each draw, so the clip follows any
        // resize.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        // Restoring the saved state lifts the clip for whatever draws after the image.
        canvas.restoreToCount(save)
    }
}
