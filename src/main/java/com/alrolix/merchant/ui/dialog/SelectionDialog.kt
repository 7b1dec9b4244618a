/*
 * Shows a full-width selection list pinned to the bottom of the screen. Rows come from a
 * SelectionByIdQuickAdapter, and the selection is kept as integer ids. Set the layout first,
 * because setDismissId and setAdapter look up views at once. Call setRecyclerView before
 * setAdapter. Items and selections take effect only after an adapter is stored. Confirming passes
 * the dialog to the listener, which can read the selection before the dialog dismisses.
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
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter

@Suppress("UNCHECKED_CAST")
class SelectionDialog : Dialog {

    /**
     * Its type is erased to Any, so one field can hold an adapter of any item type. While it is
     * null, the setters do nothing and the getters return empty lists.
     */
    private var adapter: SelectionByIdQuickAdapter<Any, BaseViewHolder>? = null
    /**
     * The id is only stored here and is looked up later in setAdapter. The value -1 matches no
     * view, so the adapter would not be attached.
     */
    private var recyclerViewId: Int = -1
    private var confirmId: Int = -1
    private var confirmListener: ((SelectionDialog) -> Unit)? = null

    constructor(context: Context)
            : super(context)

    constructor(context: Context, themeResId: Int)
            : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(null)
            setLayout(context.resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // This runs when the dialog is first created, so the confirm id and listener must be set
        // before the first show. If confirmId is still -1, no view is found.
        findViewById<View>(confirmId)?.setOnClickListener {
            confirmListener?.invoke(this)
            dismiss()
        }
    }

    /** 设置弹窗布局 */
    fun setSelectionLayout(@LayoutRes layoutId: Int): SelectionDialog {
        setContentView(layoutId)
        return this
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // Window features must be requested before content is added, so the title is removed here
        // before the layout is inflated.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(layoutResID)
    }

    fun setDismissId(@IdRes id: Int): SelectionDialog {
        findViewById<View>(id)?.setOnClickListener { dismiss() }
        return this
    }

    fun setRecyclerView(@IdRes id: Int): SelectionDialog {
        recyclerViewId = id
        return this
    }

    fun <T> setAdapter(adapter: SelectionByIdQuickAdapter<T, BaseViewHolder>): SelectionDialog {
        this.adapter = adapter as SelectionByIdQuickAdapter<Any, BaseViewHolder>?
        this.findViewById<RecyclerView>(recyclerViewId)?.setAdapter(adapter)
        return this
    }

    fun setConfirmId(@IdRes id: Int): SelectionDialog {
        confirmId = id
        return this
    }

    fun setConfirmListener(listener: ((SelectionDialog) -> Unit)?): SelectionDialog {
        this.confirmListener = listener
        return this
    }

    fun setItems(items: Collection<Any>?): SelectionDialog {
        this.adapter?.setList(items)
        return this
    }

    fun setSelectionIds(ids: List<Int>): SelectionDialog {
        this.adapter?.setSelectionIds(ids)
        return this
    }

    fun setSelectionItems(items: Collection<Any>): SelectionDialog {
        adapter?.let {
            val ids: MutableList<Int> = mutableListOf()
            for (item in items) {
                // Each item is mapped to its id by the adapter. For example, items with ids 3 and
                // 7 give the selection [3, 7].
                ids.add(it.getIdByItem(item))
            }
            it.setSelectionIds(ids)
        }
        return this
    }

    fun getSelectedIds(): List<Int> {
        adapter?.let {
            return it.getSelectionIds()
        }
        return emptyList()
    }

    fun <T> getSelectedItems(): List<T> {
        adapter?.let {
            // This cast is unchecked. A wrong T is not caught here but only when an element is
            // used.
            return it.getSelectionItems() as List<T>
        }
        return emptyList()
    }
}
