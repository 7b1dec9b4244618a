/*
 * Draws a short text label onto a gray or red map-marker image and returns the new bitmap. Both
 * methods share one white, anti-aliased 12sp Paint built on first use of Marker, so the
 * application instance must exist by then.
 */
package com.alrolix.merchant.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import com.alrolix.baseutils.BaseApplication
import com.alrolix.merchant.R
import kotlin.math.abs

object Marker {

    private val paint: Paint

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    12F,
                    BaseApplication.getInstance().resources.displayMetrics
            )
        }
    }

    fun markerGray(content: String): Bitmap {
        val bm = BitmapFactory.decodeResource(
                BaseApplication.getInstance().resources,
                R.drawable.ic_map_marker_gray
        )
        // A bitmap decoded from resources can be immutable, and Canvas needs a mutable one, so
        // drawing happens on a mutable copy.
        val result = bm.copy(bm.config, true)
        val canvas = Canvas(result)
        val x = result.width.toFloat() / 2
        // Placing the label centre at 0.335 of the height puts it inside the pin head.
        val y = result.height.toFloat() * 0.67F / 2

        // Subtracting half the measured width centres the text on x, and adding half of |ascent +
        // descent| to the baseline centres it on y.
        canvas.drawText(content, x - (paint.measureText(content) / 2), y + abs(paint.descent() + paint.ascent()) / 2, paint)
        return result
    }

    fun markerRed(content: String): Bitmap {
        val bm = BitmapFactory.decodeResource(
                BaseApplication.getInstance().resources,
                R.drawable.ic_map_marker_red
        )
        val result = bm.copy(bm.config, true)
        val canvas = Canvas(result)
        val x = result.width.toFloat() / 2
        val y = result.height.toFloat() * 0.67F / 2

        canvas.drawText(content, x - (paint.measureText(content) / 2), y + abs(paint.descent() + paint.ascent()) / 2, paint)
        return result
    }

}
