/*
 * Inflates a layout resource against this ViewGroup's layout params and returns the view
 * unattached to it.
 */
package com.alrolix.merchant.chad.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
