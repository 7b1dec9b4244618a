/*
 * Shows a full-width dialog at the bottom of the screen for text entry, with the soft keyboard
 * raised when it appears and hidden when it goes away. Unlike the AlertDialog variant,
 * setInputLayout inflates the layout at once. Because of that, setTextAttr, setHintAttr and
 * getText work on real views before show, as long as the layout was set first. onCreate runs once
 * on the first show; it sizes the window and wires the confirm view using the ID stored earlier.
 */
package com.alrolix.merchant.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.alrolix.merchant.R

class InputDialog : Dialog {

    private var confirmListener: ((InputDialog) -> Unit)? = null

    /**
     * -1 matches no view and leaves confirm unwired; set it before the first show, because
     * onCreate reads it only once.
     */
    private var confirmId: Int = -1

    private var clickConfirmDismiss = true

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    fun clickConfirmDismiss(dismiss: Boolean): InputDialog {
        clickConfirmDismiss = dismiss
        return this
    }

    private fun hideSoftInput() {
        val view = window?.decorView
        if (view != null) {
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun dismiss() {
        hideSoftInput()
        super.dismiss()
    }

    fun getText(@IdRes textId: Int): String = findViewById<TextView>(textId)?.text.toString()

    override fun hide() {
        hideSoftInput()
        super.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(null)
            // Width is the full screen width in pixels and height wraps the content, so with
            // bottom gravity the dialog sits as a sheet along the lower edge.
            setLayout(context.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        findViewById<View>(confirmId)?.setOnClickListener {
            confirmListener?.invoke(this)
            if (clickConfirmDismiss) {
                dismiss()
            }
        }
    }

    fun setCancelListener(listener: (() -> Unit)?): InputDialog {
        // Replaces any cancel listener passed to the constructor; a null listener still installs a
        // wrapper that does nothing.
        setOnCancelListener {
            listener?.invoke()
        }
        return this
    }

    fun setConfirmId(@IdRes id: Int): InputDialog {
        confirmId = id
        return this
    }

    fun setConfirmListener(listener: ((InputDialog) -> Unit)?): InputDialog {
        confirmListener = listener
        return this
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // The no-title feature has to be requested before any content is added, so it comes before
        // super.setContentView.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(layoutResID)
    }

    fun setDismissListener(listener: (() -> Unit)?): InputDialog {
        setOnDismissListener {
            listener?.invoke()
        }
        return this
    }

    /**
     * Sets the hint rather than the text; a color of -1 leaves the hint color unchanged, and a
     * missing view makes the call do nothing.
     */
    fun setHintAttr(@IdRes textId: Int, text: String?, color: Int = -1): InputDialog {
        val textView: TextView? = findViewById(textId)
        textView?.hint = text
        if (color != -1 && textView != null) {
            textView.setHintTextColor(color)
        }
        return this
    }

    fun setInputLayout(@LayoutRes layoutId: Int): InputDialog {
        setContentView(layoutId)
        return this
    }

    fun setShowListener(listener: (() -> Unit)?): InputDialog {
        setOnShowListener {
            listener?.invoke()
        }
        return this
    }

    fun setTextAttr(@IdRes textId: Int, text: String?, color: Int = -1): InputDialog {
        val textView: TextView? = findViewById(textId)
        textView?.text = text
        if (color != -1 && textView != null) {
            textView.setTextColor(color)
        }
        return this
    }

    override fun show() {
        super.show()
        window?.run {
            // Clearing these flags lets the window take focus and work with the input method; the
            // always-visible mode then shows the keyboard.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
}
