package com.alrolix.merchant.chad.listener

import android.view.View
import com.alrolix.merchant.chad.BaseQuickAdapter

/** A click on a row; [position] counts data items only (headers left out). */
fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
