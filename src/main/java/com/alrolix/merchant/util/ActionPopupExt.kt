/*
 * Extension helpers that show a two-button confirmation dialog from a Context and a modal list
 * popup anchored to a View; each reports the user's choice through a lambda.
 */
package com.alrolix.merchant.util

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R

fun Context.createAndShowConfirmDialog(
    message: String,
    positiveText: String = "确定",
    confirmListener: () -> Unit
) {
    // Only the positive button runs the callback; the negative button has no listener, so it just
    // closes the dialog.
    MaterialAlertDialogBuilder(this).setMessage(message).setNegativeButton("取消", null)
            .setPositiveButton(positiveText, { _, _ ->
                confirmListener()
            }).show()
}

fun View.createAndShowModalPopup(items: List<String>, clickListener: (position: Int) -> Unit) {
    val adapter = ArrayAdapter<String>(this.context, R.layout.item_text_white, items)
    val window = ListPopupWindow(this.context)
    window.setAnchorView(this)
    window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                    this.context,
                    R.drawable.bg_triangle_dark
            )
    )
    window.isModal = true
    // The popup closes before the callback runs, and position is the index into items.
    window.setOnItemClickListener { _, _, position, _ ->
        window.dismiss()
        clickListener(position)
    }
    window.setAdapter(adapter)
    window.show()
}
