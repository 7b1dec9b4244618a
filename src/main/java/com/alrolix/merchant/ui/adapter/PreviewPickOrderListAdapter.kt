/*
 * Reuses PickOrderListAdapter for the dispatch preview and changes only each new view holder,
 * removing the drawables around tv_pick_count after the parent has set up the row.
 */
package com.alrolix.merchant.ui.adapter

import android.widget.TextView
import com.alrolix.merchant.R
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

/**
 * 派单预览的adapter
 */
class PreviewPickOrderListAdapter : PickOrderListAdapter() {

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        val tvPickCount = viewHolder.getView<TextView>(R.id.tv_pick_count)
        tvPickCount.setCompoundDrawables(null, null, null, null)
    }

}
