package com.alrolix.merchant.ui.display

import com.alrolix.merchant.ui.adapter.LoadingAdapter

/**
 * An operator in a picker: the name shown and the account id sent as the filter.
 */
data class EmployeeDisplay(val display: String, val id: String) : LoadingAdapter.Display {
    override fun display(): String = display
}
