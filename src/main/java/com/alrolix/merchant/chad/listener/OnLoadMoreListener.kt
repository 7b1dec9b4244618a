package com.alrolix.merchant.chad.listener

/** Asked for the next page when the load-more row comes into view. */
fun interface OnLoadMoreListener {
    fun onLoadMore()
}
