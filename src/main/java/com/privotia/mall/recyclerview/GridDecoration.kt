package com.privotia.mall.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item of a grid (or staggered grid) the same space on all four sides. Two
 * neighbouring items are therefore 2 * space apart; the screens that want even gutters give the
 * RecyclerView a padding equal to space, so the outer edges are 2 * space as well.
 */
class GridDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
