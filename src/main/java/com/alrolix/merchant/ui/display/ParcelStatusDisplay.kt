package com.alrolix.merchant.ui.display

import com.alrolix.merchant.ui.adapter.LoadingAdapter

/**
 * A parcel status in a picker: the status sent as the filter and its label.
 */
data class ParcelStatusDisplay(val status: String, val display: String) : LoadingAdapter.Display {
    override fun display(): String = display
}
