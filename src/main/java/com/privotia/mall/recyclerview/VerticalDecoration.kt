package com.privotia.mall.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a vertical list: `space` between consecutive rows.
 *
 * @param includeEdge also `space` above the first row and below the last one
 * @param includeSides also `space` to the left and right of every row (defaults to includeEdge,
 * so card lists get an even frame)
 */
class VerticalDecoration @JvmOverloads constructor(
    private val space: Int,
    private val includeEdge: Boolean = false,
    private val includeSides: Boolean = includeEdge
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val side = if (includeSides) space else 0
        outRect.left = side
        outRect.right = side
        outRect.top = if (position == 0 && includeEdge) space else 0
        outRect.bottom = if (position < count - 1 || includeEdge) space else 0
    }
}
