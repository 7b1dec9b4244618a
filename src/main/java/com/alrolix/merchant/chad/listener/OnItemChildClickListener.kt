package com.alrolix.merchant.chad.listener

import android.view.View
import com.alrolix.merchant.chad.BaseQuickAdapter

/**
 * A click on a child view of a row, one of those named with addChildClickViewIds; [position]
 * counts data items only (headers left out).
 */
fun interface OnItemChildClickListener {
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
