/*
 * Shows a full-width wheel picker of text entries pinned to the bottom of the screen. Set the
 * layout first, because setDismissId and setWheelView look up views immediately. After that,
 * entries, selection and results all go through the stored WheelView. If that view was never
 * found, they do nothing or return null. The confirm id and listener are read only in onCreate, so
 * set them before the first show. Confirming runs the listener, which can read the current index
 * or item, and then dismisses the dialog.
 */
package com.alrolix.merchant.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.weight.wheel.WheelView

class WheelDialog : Dialog {
    /**
     * This is set once by setWheelView and is null if that id is not in the current layout.
     */
    private var wheelView: WheelView? = null
    private var confirmId: Int = -1
    private var confirmListener: ((WheelDialog) -> Unit)? = null

    constructor(context: Context)
            : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    )
            : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(null)
            setLayout(context.resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // If confirmId is left at -1, no view matches and no confirm handler is installed.
        findViewById<View>(confirmId)?.setOnClickListener {
            confirmListener?.invoke(this)
            dismiss()
        }
    }

    /** 设置弹窗布局 */
    fun setWheelLayout(@LayoutRes layoutId: Int): WheelDialog {
        setContentView(layoutId)
        return this
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // The no-title feature has to be requested before any content is added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(layoutResID)
    }

    fun setDismissId(@IdRes id: Int): WheelDialog {
        findViewById<View>(id)?.setOnClickListener { dismiss() }
        return this
    }

    fun setWheelView(@IdRes id: Int): WheelDialog {
        wheelView = findViewById(id)
        return this
    }

    fun setConfirmId(@IdRes id: Int): WheelDialog {
        confirmId = id
        return this
    }

    fun setConfirmListener(listener: ((WheelDialog) -> Unit)?): WheelDialog {
        this.confirmListener = listener
        return this
    }

    fun setItems(items: Collection<CharSequence>): WheelDialog {
        this.wheelView?.setEntries(items)
        return this
    }

    /**
     * Returns null only when no wheel view was found.
     */
    fun getSelectedIndex(): Int? {
        return wheelView?.getCurrentIndex()
    }

    fun getSelectedItem(): CharSequence? {
        return wheelView?.getCurrentItem()
    }

    /**
     * Selects the first entry equal to the given text. If nothing matches, or there is no wheel
     * view, the current index stays as it was.
     */
    fun setSelection(nickname: String?): WheelDialog {
        wheelView?.run {
            val size: Int = this.getItemSize()
            if (size >= 0) {
                for (i in 0..size) {
                    if (nickname == this.getItem(i)) {
                        this.setCurrentIndex(i)
                        break
                    }
                }
            }
        }
        return this
    }

}
