/*
 * Pairs a typed key with its label, which LoadingAdapter shows as text.
 */
package com.alrolix.merchant.ui.display

import com.alrolix.merchant.ui.adapter.LoadingAdapter
import java.io.Serializable

data class SelectionDisplay<T>(val unique: T, val display: String)
    : LoadingAdapter.Display, Serializable {

    override fun display(): String = display
}
