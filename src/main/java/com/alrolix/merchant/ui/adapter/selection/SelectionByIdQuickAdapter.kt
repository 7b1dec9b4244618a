/*
 * Adds id-based item selection to a diff adapter, with single or multiple mode, a select-all state
 * and change callbacks. Selection is kept as a list of ids from getIdByItem, not as positions.
 * Clicks on the child view registered by setSelectionChildId pass through an internal listener
 * that toggles the item and then forwards the click to any external listener. getItemCount prunes
 * ids that no longer match a selectable item and, in SINGLE mode, cuts the selection down to one
 * id. Changes are announced with payload true and rebound through the plain convert.
 * WithCheckHelper keeps a bound select-all control in step.
 */
package com.alrolix.merchant.ui.adapter.selection

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.listener.OnItemChildClickListener
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.BaseDiffQuickAdapter

abstract class SelectionByIdQuickAdapter<T, VH : BaseViewHolder>(
    @LayoutRes layoutResId: Int,
    data: MutableList<T>? = null
) : BaseDiffQuickAdapter<T, VH>(layoutResId, data) {
    /**
     * The child view id whose clicks toggle selection. It is set, and registered for child clicks,
     * only through setSelectionChildId.
     */
    private var selectionChildId = -2

    /**
     * Index of the selected item in SINGLE mode, or -1 when unknown. It is reset by
     * setSelectionMode and recomputed in getItemCount.
     */
    private var lastSelectionPosition = -1

    private var selectionMode = SelectionMode.MULTIPLE

    /**
     * Installed as the base listener in init, so selection handling always runs before the
     * listener given to setOnItemChildClickListener.
     */
    private val passChildItemClickListener = PassChildItemClickListener()

    private val withCheckHelper: WithCheckHelper by lazy { WithCheckHelper(this) }

    /**
     * These may hold ids that are absent from data, for example after setSelectionIds, until the
     * next getItemCount prunes them.
     */
    private val selectionIds = mutableListOf<Int>()

    private var onCheckChangeListener: ((Boolean) -> Unit)? = null

    private var onCheckItemListener: ((Int, Boolean) -> Unit)? = null

    init {
        // Calls super because this class's own override only stores the listener inside the
        // wrapper.
        super.setOnItemChildClickListener(passChildItemClickListener)
    }

    /**
     * 改变指定的数据选中状态
     */
    private fun setSelect(item: T, select: Boolean) {
        // An unselectable item is never added; passing false or an unselectable item removes its
        // id.
        if (select && isSelectable(item)) {
            val id = getIdByItem(item)
            if (!selectionIds.contains(id)) {
                selectionIds.add(id)
            }
        } else {
            selectionIds.remove(getIdByItem(item))
        }
    }

    /**
     * Payload updates (notify with true) rebind through the full convert, so the check state
     * redraws.
     */
    override fun convert(holder: VH, item: T, payloads: List<Any>) {
        convert(holder, item)
    }

    /**
     * 全选
     */
    fun checkAll(checkAll: Boolean) {
        // 单选状态不支持全选
        if (selectionMode == SelectionMode.MULTIPLE) {
            // Unselectable items are dropped by setSelect even when checkAll is true.
            data.forEach {
                setSelect(it, checkAll)
            }
            notifyItemRangeChanged(0, data.size, true)
        }
    }

    /**
     * Runs on every count query and rewrites selectionIds as a side effect. With item ids [1, 2,
     * 3] and selectionIds [3, 7, 1], the set becomes {1, 3} and 7 is dropped. Because a hash set
     * is used, the original order is lost.
     */
    override fun getItemCount(): Int {
        val selectionAll = hashSetOf<Int>()
        data.forEach {
            if (!isSelectable(it)) {
                selectionIds.remove(getIdByItem(it))
                return@forEach
            }
            for (id in selectionIds) {
                if (id == getIdByItem(it)) {
                    selectionIds.remove(id)
                    selectionAll.add(id)
                    break
                }
            }
        }
        selectionIds.clear()
        selectionIds.addAll(selectionAll)
        if (selectionMode == SelectionMode.SINGLE) {
            // 默认最多只有一个
            val needHandleSelection = selectionIds.size > 1 || (
                    selectionIds.size == 1
                            && (lastSelectionPosition == -1
                            || lastSelectionPosition > data.lastIndex)
                    )
            if (needHandleSelection) {
                // The id kept is the last one in hash set order, not necessarily the one clicked
                // last.
                val lastId = selectionIds.last()
                selectionIds.clear()
                // 遍历寻找最后一个
                data.forEachIndexed { index, item ->
                    if (getIdByItem(item) == lastId) {
                        selectionIds.add(lastId)
                        lastSelectionPosition = index
                        // Returns from getItemCount itself, out of the inline forEachIndexed, once
                        // the kept id's index is recorded.
                        return super.getItemCount()
                    }
                }
            } else if (lastSelectionPosition > -1 && lastSelectionPosition < data.size) {
                // 没有选中或者默认选中
                // The remembered position follows the current single selection, and is reset
                // when nothing is selected.
                lastSelectionPosition = if (selectionIds.isEmpty()) -1
                else data.indexOfFirst { getIdByItem(it) == selectionIds[0] }
            }
        }
        return super.getItemCount()
    }

    /**
     * 获取选中的个数
     */
    fun getSelectionCount(): Int {
        var count = 0
        // Counts only selected ids that match an item in data, so stale ids are not counted.
        data.forEach {
            if (isSelect(it)) {
                count++
            }
        }
        return count
    }

    /**
     * 获取选中条目的id
     */
    fun getSelectionIds(): MutableList<Int> {
        val items = mutableListOf<Int>()
        data.forEach {
            if (isSelect(it)) {
                items.add(getIdByItem(it))
            }
        }
        return items
    }

    /**
     * 获取选中的条目
     */
    fun getSelectionItems(): MutableList<T> {
        val items = mutableListOf<T>()
        data.forEach {
            if (isSelect(it)) {
                items.add(it)
            }
        }
        return items
    }

    /**
     * 是否全选了
     */
    fun isCheckAll(): Boolean {
        // Unselectable items are ignored. With no selectable items the result is false, even
        // though nothing is left unselected.
        var isEmpty = true
        var isAllSelect = true
        data.forEach {
            if (!isSelectable(it)) {
                return@forEach
            }
            isEmpty = false
            if (!isSelect(it)) {
                isAllSelect = false
            }
        }
        return !isEmpty && isAllSelect
    }

    /**
     * 是否选中
     */
    fun isSelect(item: T): Boolean {
        return selectionIds.contains(getIdByItem(item))
    }


    /**
     * 数据是否可以勾选
     */
    /** The id that selection is kept by. */
    abstract fun getIdByItem(item: T): Int

    /**
     * Override to lock items. Locked items cannot be toggled and are removed from the selection in
     * getItemCount.
     */
    open fun isSelectable(item: T): Boolean {
        return true
    }

    internal fun getOnCheckChangeListener() = onCheckChangeListener

    internal fun getOnCheckItemListener() = onCheckItemListener

    fun onSelectionChildItemClickImpl(position: Int) {
        val item = getItem(position)
        if (!isSelectable(item)) {
            return
        }
        // In SINGLE mode, clicking the selected item does nothing, so a click cannot clear the
        // single selection.
        if (selectionMode == SelectionMode.SINGLE) {
            if (isSelect(item)) {
                return
            }
            // 保证只有一个被勾选
            if (lastSelectionPosition > -1 && lastSelectionPosition > -1 && lastSelectionPosition < data.size) {
                setSelect(getItem(lastSelectionPosition),false)
                onCheckItemListener?.invoke(lastSelectionPosition,false)
                notifyItemChanged(lastSelectionPosition, true)
                lastSelectionPosition = position
            }
        }
        // In SINGLE mode this line always selects, because the already-selected case returned
        // above.
        setSelect(item, !isSelect(item))
        // 如果是全选的情况
        // 关联的全选改变状态
        val isCheckAll = isCheckAll()
        // Updates the bound select-all control without calling checkAll, so other items keep their
        // state.
        withCheckHelper.changeCheck(isCheckAll)
        onCheckChangeListener?.invoke(isCheckAll)
        onCheckItemListener?.invoke(position, isSelect(item))
        notifyItemChanged(position, true)
    }

    /**
     * 更改全选的改变回调
     */
    fun setCheckChangeListener(listener: ((Boolean) -> Unit)?) {
        onCheckChangeListener = listener
    }

    /**
     * 更改单个改变的回调
     */
    fun setCheckItemListener(listener: ((Int, Boolean) -> Unit)?) {
        onCheckItemListener = listener
    }

    internal fun setOnCheckChangeListener(listener: ((Boolean) -> Unit)?) {
        onCheckChangeListener = listener
    }

    internal fun setOnCheckItemListener(listener: ((Int, Boolean) -> Unit)?) {
        onCheckItemListener = listener
    }

    /**
     * Stores the listener inside the wrapper instead of replacing the one registered in init, so
     * selection clicks keep working.
     */
    override fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        passChildItemClickListener.wrapped = listener
    }

    /**
     * 子控件勾选的id
     */
    fun setSelectionChildId(@IdRes id: Int) {
        selectionChildId = id
        addChildClickViewIds(id)
    }

    /**
     * 设置默认选中的数据的ids
     */
    fun setSelectionIds(ids: List<Int>) {
        // Replaces the whole selection; ids that do not match selectable items are dropped on the
        // next getItemCount.
        selectionIds.clear()
        selectionIds.addAll(ids)
        notifyItemRangeChanged(0, data.size, true)
    }

    fun setSelectionMode(mode: SelectionMode) {
        if (selectionMode == mode) {
            return
        }
        selectionMode = mode
        // Clearing the position makes the next getItemCount reduce a SINGLE selection to one id.
        lastSelectionPosition = -1
        notifyItemRangeChanged(0, data.size, true)
    }

    /**
     * 获取关联的帮助类
     */
    fun withCheckHelper(): WithCheckHelper = withCheckHelper

    private inner class PassChildItemClickListener : OnItemChildClickListener {
        var wrapped: OnItemChildClickListener? = null

        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Selection changes happen before the external listener runs, so that listener sees
            // the updated state.
            if (view.id == selectionChildId) {
                onSelectionChildItemClickImpl(position)
            }
            wrapped?.onItemChildClick(adapter, view, position)
        }

    }

    companion object {
        enum class SelectionMode {
            /**
             * 选择多个
             */
            MULTIPLE,

            /**
             * 单选
             */
            SINGLE
        }
    }

}
