package com.privotia.mall.recyclerview

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.activity.fresh.adapter.FreshEvaluatingImageAdapter
import java.util.Collections

/**
 * Long-press drag to reorder the photos and video of a review post. Only real media rows
 * ("image", "video") can be picked up, and they can only be dropped onto other media rows, so the
 * "tips_image"/"tips_video" add tiles keep their place at the end. Nothing can be swiped away.
 */
class FreshImageDragCallback(private val adapter: FreshEvaluatingImageAdapter) : ItemTouchHelper.Callback() {

    private fun isMedia(position: Int): Boolean {
        val type = adapter.data.getOrNull(position)?.type
        return TextUtils.equals(type, "image") || TextUtils.equals(type, "video")
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.bindingAdapterPosition - adapter.headerLayoutCount
        if (!isMedia(position)) return makeMovementFlags(0, 0)
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition - adapter.headerLayoutCount
        val to = target.bindingAdapterPosition - adapter.headerLayoutCount
        if (from < 0 || to < 0 || from >= adapter.data.size || to >= adapter.data.size) return false
        if (!isMedia(from) || !isMedia(to)) return false
        // Moves the item one slot at a time so every row in between shifts by one.
        if (from < to) {
            for (i in from until to) Collections.swap(adapter.data, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(adapter.data, i, i - 1)
        }
        adapter.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false
}
