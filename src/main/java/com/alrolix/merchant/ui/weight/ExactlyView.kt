package com.alrolix.merchant.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A plain view of exactly its layout size (divider lines and step connectors in the layouts): a
 * wrap_content side measures 0 instead of taking all the room offered.
 */
class ExactlyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(exactly(widthMeasureSpec), exactly(heightMeasureSpec))
    }

    private fun exactly(spec: Int): Int =
        if (MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(spec) else 0
}
