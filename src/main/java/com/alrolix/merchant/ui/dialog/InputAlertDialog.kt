/*
 * Shows a full-width input sheet at the bottom of the screen with the soft keyboard up, built on
 * AlertDialog with a layout the caller names. The layout is only inflated in onCreate, so text set
 * before showing is queued in a SparseArray and written to the views at the end of show. Text set
 * on a dialog that is already showing goes straight to the view. Dismissing hides the keyboard and
 * drops the queue; hiding keeps the queue, so a later show writes it again.
 */
package com.alrolix.merchant.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.core.util.valueIterator
import com.alrolix.merchant.R

class InputAlertDialog : AlertDialog {

    private val NO_COLOR = -1

    private var confirmListener: ((InputAlertDialog) -> Unit)? = null

    /**
     * Must be set with setInputLayout before the first show, because onCreate passes it to
     * setContentView as is.
     */
    private var layoutResID = -1

    private var confirmId = -1

    private var editIds: MutableSet<Int> = mutableSetOf()

    private var clickConfirmDismiss = true

    // Text attributes set before the dialog is shown, applied in show()
    private val textAttrSparse = SparseArray<Attr>()

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    private fun hideSoftInput() {
        val view = window?.decorView
        if (view != null) {
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun clickConfirmDismiss(dismiss: Boolean): InputAlertDialog {
        clickConfirmDismiss = dismiss
        return this
    }

    override fun dismiss() {
        // The keyboard is hidden while the window still has its token; super.dismiss removes it.
        hideSoftInput()
        super.dismiss()
        textAttrSparse.clear()
    }

    fun getText(@IdRes textId: Int): String = findViewById<TextView>(textId)?.text.toString()

    override fun hide() {
        super.hide()
        hideSoftInput()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(null)
            setLayout(context.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Replaces the content that AlertDialog installed in super.onCreate with the caller's
        // layout, so the confirm lookup below searches that layout.
        setContentView(layoutResID)
        findViewById<View>(confirmId)?.setOnClickListener {
            confirmListener?.invoke(this)
            if (clickConfirmDismiss) {
                dismiss()
            }
        }
    }

    fun setConfirmId(@IdRes id: Int): InputAlertDialog {
        confirmId = id
        return this
    }

    fun setConfirmListener(listener: ((InputAlertDialog) -> Unit)?): InputAlertDialog {
        confirmListener = listener
        return this
    }

    fun setEditIds(@IdRes vararg ids: Int): InputAlertDialog {
        ids.forEach {
            editIds.add(it)
        }
        return this
    }

    fun setInputLayout(@LayoutRes layoutId: Int): InputAlertDialog {
        layoutResID = layoutId
        return this
    }

    fun setTextAttr(@IdRes textId: Int, text: String?, color: Int = NO_COLOR): InputAlertDialog {
        // Before show the views don't exist yet, so the call is queued under textId. A second call
        // for the same ID replaces the queued one: setTextAttr(id, "A") followed by
        // setTextAttr(id, "B") shows B.
        if (isShowing) {
            val textView: TextView? = findViewById(textId)
            textView?.text = text
            if (color != NO_COLOR && textView != null) {
                textView.setTextColor(color)
            }
        } else {
            textAttrSparse.put(textId, Attr(textId, text, color))
        }
        return this
    }

    override fun show() {
        super.show()
        window?.run {
            // Clearing both flags lets the window take focus and work with the input method, and
            // the always-visible mode then raises the keyboard.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        // isShowing is already true after super.show, so each replayed call writes to its view
        // directly instead of queueing again.
        textAttrSparse.valueIterator().forEach {
            setTextAttr(it.id, it.text, it.color)
        }
    }

    /**
     * Holds one queued call's arguments; a color equal to NO_COLOR leaves the text color as it is.
     */
    private class Attr(
        val id: Int,
        val text: String?,
        val color: Int
    )
}
