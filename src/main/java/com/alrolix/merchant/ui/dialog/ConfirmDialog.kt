/*
 * Builds a plain dialog from a layout the caller names, with one view wired as a confirm button
 * and one as a cancel button. Setters return the dialog so calls can be chained. The layout, IDs
 * and listener are stored first; onCreate, which the platform runs once on the first show, looks
 * the views up by ID and attaches click handlers. Confirm runs the listener and then dismisses
 * unless that is turned off, while cancel only dismisses.
 */
package com.alrolix.merchant.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

open class ConfirmDialog : Dialog {

    private var confirmListener: ((ConfirmDialog) -> Unit)? = null

    /**
     * -1 matches no view, so without setCancelId no cancel handler is attached.
     */
    private var cancelId = -1

    private var confirmId = -1

    private var clickConfirmDismiss = true

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    fun clickConfirmDismiss(dismiss: Boolean): ConfirmDialog {
        clickConfirmDismiss = dismiss
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run { setBackgroundDrawable(null) }
        // The IDs are read only here and only once, so setConfirmId and setCancelId must be called
        // before the first show.
        findViewById<View>(confirmId)?.setOnClickListener {
            confirmListener?.invoke(this)
            if (clickConfirmDismiss) {
                dismiss()
            }
        }
        findViewById<View>(cancelId)?.setOnClickListener {
            dismiss()
        }
    }


    fun setCancelId(@IdRes id: Int): ConfirmDialog {
        cancelId = id
        return this
    }

    fun setCancelListener(listener: (() -> Unit)?): ConfirmDialog {
        setOnCancelListener {
            listener?.invoke()
        }
        return this
    }

    fun setConfirmId(@IdRes id: Int): ConfirmDialog {
        confirmId = id
        return this
    }

    fun setConfirmListener(listener: ((ConfirmDialog) -> Unit)?): ConfirmDialog {
        confirmListener = listener
        return this
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // The no-title feature has to be requested before content is added to the window, so it
        // comes ahead of super.setContentView.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(layoutResID)
    }

    fun setConfirmLayout(@LayoutRes layoutId: Int): ConfirmDialog {
        setContentView(layoutId)
        return this
    }

    fun setDismissListener(listener: (() -> Unit)?): ConfirmDialog {
        setOnDismissListener {
            listener?.invoke()
        }
        return this
    }

    fun setShowListener(listener: (() -> Unit)?): ConfirmDialog {
        setOnShowListener {
            listener?.invoke()
        }
        return this
    }

    /**
     * Looks the view up in the current content, so setConfirmLayout must run first; a color of -1
     * leaves the text color unchanged, and a missing view makes the call do nothing.
     */
    fun setTextAttr(@IdRes textId: Int, text: String?, color: Int = -1): ConfirmDialog {
        val textView: TextView? = findViewById(textId)
        textView?.text = text
        if (color != -1 && textView != null) {
            textView.setTextColor(color)
        }
        return this
    }

    override fun show() {
        super.show()
    }
}
