package com.alrolix.merchant.util

import android.content.Context

object ViewUtil {

    /** dp to whole pixels for this screen, rounded. */
    fun dpToPx(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Screen width in pixels. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
