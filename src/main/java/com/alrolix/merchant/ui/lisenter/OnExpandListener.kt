package com.alrolix.merchant.ui.lisenter

/**
 * Told how far a collapsible search header is open (fraction 0..1) and whether it ends expanded.
 */
interface OnExpandListener {
    fun onExpand(fraction: Float, expand: Boolean)
}
