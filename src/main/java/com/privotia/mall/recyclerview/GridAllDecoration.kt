package com.privotia.mall.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even spacing for a grid including its outer edges: every column gap, every row gap and the
 * space between the grid and the RecyclerView's edges are all `space` wide, with no padding on
 * the RecyclerView. Column widths stay equal because each column gives up the same total offset.
 */
class GridAllDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        var spanCount = 1
        var column = 0
        var row = position
        when (val manager = parent.layoutManager) {
            is GridLayoutManager -> {
                spanCount = manager.spanCount
                val lookup = manager.spanSizeLookup
                column = lookup.getSpanIndex(position, spanCount)
                row = lookup.getSpanGroupIndex(position, spanCount)
                // A full-width item (e.g. a header) is treated as a one-column row.
                if (lookup.getSpanSize(position) == spanCount) {
                    outRect.set(space, if (row == 0) space else 0, space, space)
                    return
                }
            }
            is StaggeredGridLayoutManager -> {
                spanCount = manager.spanCount
                val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // A full-span item (e.g. a header) is treated as a one-column row.
                if (params.isFullSpan) {
                    outRect.set(space, if (position == 0) space else 0, space, space)
                    return
                }
                column = params.spanIndex
                row = if (position == column) 0 else 1
            }
        }
        // Column c of n: left = space - c * space / n, right = (c + 1) * space / n.
        outRect.left = space - column * space / spanCount
        outRect.right = (column + 1) * space / spanCount
        outRect.top = if (row == 0) space else 0
        outRect.bottom = space
    }
}
