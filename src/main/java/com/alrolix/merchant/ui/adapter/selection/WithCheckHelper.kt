/*
 * Links one Checkable, such as a select-all box, to a SelectionByIdQuickAdapter in both
 * directions. The adapter calls changeCheck to show the select-all state after an item click. A
 * click on the bound view, or a call to setCheck, selects or clears every item and reports the
 * change through the adapter's check-change callback.
 */
package com.alrolix.merchant.ui.adapter.selection

import android.view.View
import android.widget.Checkable

/**
 * 关联辅助类
 */
class WithCheckHelper(private val selectionAdapter: SelectionByIdQuickAdapter<*, *>) {
    private var checkable: Checkable? = null

    /**
     * Sets only the view state, without touching the adapter's selection.
     */
    internal fun changeCheck(check: Boolean) {
        checkable?.isChecked = check
    }

    /**
     * 设置选中
     */
    fun setCheck(check: Boolean) {
        // Does nothing unless a Checkable has been bound with withCheck.
        checkable?.let {
            it.isChecked = check
            selectionAdapter.checkAll(check)
            this.selectionAdapter.getOnCheckChangeListener()?.invoke(check)
        }
    }

    fun withCheck(checkable: Checkable?) {
        this.checkable = checkable

        // A Checkable that is not a View gets no click handling and is only updated by changeCheck
        // and setCheck.
        if (checkable is View) {
            checkable.setOnClickListener {
                selectionAdapter.checkAll(checkable.isChecked)
                // Reports isCheckAll rather than the box state, so this is false when no item is
                // selectable.
                this.selectionAdapter.getOnCheckChangeListener()?.invoke(selectionAdapter.isCheckAll())
            }
        }
    }
}
