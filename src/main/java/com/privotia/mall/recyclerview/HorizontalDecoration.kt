package com.privotia.mall.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal list: `space` before the first item and after every item, so the
 * row starts and ends with the same gap as between its items.
 */
class HorizontalDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) space else 0
        outRect.right = space
        outRect.top = 0
        outRect.bottom = 0
    }
}
