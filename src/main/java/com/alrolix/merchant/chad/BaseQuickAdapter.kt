package com.alrolix.merchant.chad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrolix.merchant.chad.listener.OnItemChildClickListener
import com.alrolix.merchant.chad.listener.OnItemClickListener
import com.alrolix.merchant.chad.module.BaseLoadMoreModule
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.util.getItemView
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

/**
 * A RecyclerView adapter over a list of [T], each row inflated from [layoutResId] and filled by
 * [convert]. Around the data rows it can hold a header row, a footer row, an empty view (shown
 * instead of everything when the list is empty and isUseEmpty) and, for adapters that implement
 * [LoadMoreModule], a load-more row. These rows have the view types [HEADER_VIEW],
 * [LOAD_MORE_VIEW], [FOOTER_VIEW] and [EMPTY_VIEW]; order: header, data, footer, load more.
 *
 * Positions given to the listeners count data items only. Hooks: [bindViewClickListener] binds
 * the row and child click listeners of a new holder, [onItemViewHolderCreated] is called for each
 * new data holder, [getDefItemCount] is the number of data items.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder>
@JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    companion object {
        const val HEADER_VIEW = 0x10000111
        const val LOAD_MORE_VIEW = 0x10000222
        const val FOOTER_VIEW = 0x10000333
        const val EMPTY_VIEW = 0x10000555
    }

    /** The items shown; change it through the adapter (setList, addData, removeAt) to update rows. */
    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    /** Shows the empty view when the list is empty (and one was set). */
    @set:JvmName("changeUseEmpty")
    var isUseEmpty = true

    private var headerLayout: LinearLayout? = null
    private var footerLayout: LinearLayout? = null
    private var emptyLayout: FrameLayout? = null

    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemChildClickListener: OnItemChildClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    private var diffCallback: DiffUtil.ItemCallback<T>? = null

    private var mLoadMoreModule: BaseLoadMoreModule? = null

    private var mRecyclerView: RecyclerView? = null

    init {
        if (this is LoadMoreModule) {
            mLoadMoreModule = BaseLoadMoreModule(this)
        }
    }

    /** The load-more row; only adapters that implement [LoadMoreModule] have one. */
    val loadMoreModule: BaseLoadMoreModule
        get() = mLoadMoreModule
            ?: throw IllegalStateException("Please first implements LoadMoreModule")

    val onItemClickListener: OnItemClickListener?
        get() = mOnItemClickListener

    /** The RecyclerView this adapter is attached to. */
    val recyclerView: RecyclerView
        get() = mRecyclerView
            ?: throw IllegalStateException("The adapter is not attached to a RecyclerView")

    internal val recyclerViewOrNull: RecyclerView?
        get() = mRecyclerView

    /** The context of the attached RecyclerView. */
    val context: Context
        get() = recyclerView.context

    protected abstract fun convert(holder: VH, item: T)

    /** A partial rebind (notifyItemChanged with a payload); does nothing unless overridden. */
    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    /** The number of data items. */
    protected open fun getDefItemCount(): Int = data.size

    /** Called once for each new data-row holder (set up views that never change). */
    protected open fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {}

    /** Binds the row click and the child clicks of a new data-row holder. */
    protected open fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener { v ->
                val position = dataPosition(viewHolder) ?: return@setOnClickListener
                mOnItemClickListener?.onItemClick(this, v, position)
            }
        }
        if (mOnItemChildClickListener != null) {
            for (id in childClickViewIds) {
                viewHolder.itemView.findViewById<View>(id)?.let { childView ->
                    if (!childView.isClickable) {
                        childView.isClickable = true
                    }
                    childView.setOnClickListener { v ->
                        val position = dataPosition(viewHolder) ?: return@setOnClickListener
                        mOnItemChildClickListener?.onItemChildClick(this, v, position)
                    }
                }
            }
        }
    }

    private fun dataPosition(viewHolder: VH): Int? {
        val position = viewHolder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return null
        return position - headerLayoutCount
    }

    // ---- view types and counts

    override fun getItemCount(): Int {
        if (hasEmptyView()) {
            return 1
        }
        val loadMoreCount = if (mLoadMoreModule?.hasLoadMoreView() == true) 1 else 0
        return headerLayoutCount + getDefItemCount() + footerLayoutCount + loadMoreCount
    }

    override fun getItemViewType(position: Int): Int {
        if (hasEmptyView()) {
            return EMPTY_VIEW
        }
        val hasHeader = hasHeaderLayout()
        if (hasHeader && position == 0) {
            return HEADER_VIEW
        }
        var adjPosition = if (hasHeader) position - 1 else position
        val dataSize = data.size
        return if (adjPosition < dataSize) {
            getDefItemViewType(adjPosition)
        } else {
            adjPosition -= dataSize
            if (adjPosition < footerLayoutCount) FOOTER_VIEW else LOAD_MORE_VIEW
        }
    }

    /** The view type of data item [position]. */
    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    protected open fun isFixedViewType(type: Int): Boolean {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW
    }

    // ---- holders

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return when (viewType) {
            LOAD_MORE_VIEW -> loadMoreModule.createViewHolder(parent) as VH
            HEADER_VIEW -> createBaseViewHolder(detach(headerLayout!!))
            EMPTY_VIEW -> createBaseViewHolder(detach(emptyLayout!!))
            FOOTER_VIEW -> createBaseViewHolder(detach(footerLayout!!))
            else -> {
                val viewHolder = onCreateDefViewHolder(parent, viewType)
                bindViewClickListener(viewHolder, viewType)
                onItemViewHolderCreated(viewHolder, viewType)
                viewHolder
            }
        }
    }

    /** A fixed layout can only have one parent: taken out of the one it had. */
    private fun detach(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        return createBaseViewHolder(parent.getItemView(layoutResId))
    }

    /** The holder of [view]; adapters with their own holder class override this. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH {
        return BaseViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        mLoadMoreModule?.autoLoadMore(position)
        when (holder.itemViewType) {
            LOAD_MORE_VIEW -> mLoadMoreModule?.let { it.convert(holder, position, it.loadMoreStatus) }
            HEADER_VIEW, EMPTY_VIEW, FOOTER_VIEW -> return
            else -> convert(holder, getItem(position - headerLayoutCount))
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        mLoadMoreModule?.autoLoadMore(position)
        when (holder.itemViewType) {
            LOAD_MORE_VIEW -> mLoadMoreModule?.let { it.convert(holder, position, it.loadMoreStatus) }
            HEADER_VIEW, EMPTY_VIEW, FOOTER_VIEW -> return
            else -> convert(holder, getItem(position - headerLayoutCount), payloads)
        }
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        // Header, footer, empty and load-more rows take a whole line of a grid.
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val defSpanSizeLookup = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    return if (isFixedViewType(type)) manager.spanCount else defSpanSizeLookup.getSpanSize(position)
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (mRecyclerView === recyclerView) {
            mRecyclerView = null
        }
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        if (isFixedViewType(holder.itemViewType)) {
            (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        }
    }

    // ---- data

    open fun getItem(position: Int): T = data[position]

    open fun getItemOrNull(position: Int): T? = data.getOrNull(position)

    /** Shows [list] (copied into data; null or empty = no items) and starts paging again. */
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) {
                data.addAll(list)
            }
        } else {
            val copy = ArrayList(list)
            data.clear()
            data.addAll(copy)
        }
        mLoadMoreModule?.reset()
        notifyDataSetChanged()
    }

    /** Shows [list] itself (not a copy) as data. */
    open fun setNewInstance(list: MutableList<T>?) {
        if (list === data) {
            return
        }
        data = list ?: arrayListOf()
        mLoadMoreModule?.reset()
        notifyDataSetChanged()
    }

    open fun addData(item: T) {
        data.add(item)
        notifyItemInserted(data.size - 1 + headerLayoutCount)
        compatibilityDataSizeChanged(1)
    }

    open fun addData(position: Int, item: T) {
        data.add(position, item)
        notifyItemInserted(position + headerLayoutCount)
        compatibilityDataSizeChanged(1)
    }

    open fun addData(newData: Collection<T>) {
        data.addAll(newData)
        notifyItemRangeInserted(data.size - newData.size + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    open fun removeAt(position: Int) {
        if (position >= data.size) {
            return
        }
        data.removeAt(position)
        val internalPosition = position + headerLayoutCount
        notifyItemRemoved(internalPosition)
        compatibilityDataSizeChanged(0)
        notifyItemRangeChanged(internalPosition, data.size - internalPosition)
    }

    open fun remove(item: T) {
        val index = data.indexOf(item)
        if (index == -1) {
            return
        }
        removeAt(index)
    }

    /** When the list grows from or shrinks to [size] items, the empty view comes or goes: redraw all. */
    protected fun compatibilityDataSizeChanged(size: Int) {
        if (data.size == size) {
            notifyDataSetChanged()
        }
    }

    /** How [setDiffNewData] tells items and their contents apart. */
    fun setDiffCallback(diffCallback: DiffUtil.ItemCallback<T>) {
        this.diffCallback = diffCallback
    }

    /**
     * Replaces the data with [list]: with a diff callback only the rows that changed are updated
     * (worked out at once, on this thread), else everything is redrawn.
     */
    open fun setDiffNewData(list: MutableList<T>?) {
        val callback = diffCallback
        if (callback == null || hasEmptyView() || data.isEmpty() || list.isNullOrEmpty()) {
            setNewInstance(list)
            return
        }
        val oldList = data
        val newList: MutableList<T> = list
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem != null && newItem != null) callback.areItemsTheSame(oldItem, newItem)
                else oldItem == null && newItem == null
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem != null && newItem != null) callback.areContentsTheSame(oldItem, newItem)
                else oldItem == null && newItem == null
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem != null && newItem != null) callback.getChangePayload(oldItem, newItem) else null
            }
        })
        data = newList
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position + headerLayoutCount, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position + headerLayoutCount, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition + headerLayoutCount, toPosition + headerLayoutCount)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                notifyItemRangeChanged(position + headerLayoutCount, count, payload)
            }
        })
    }

    // ---- header, footer, empty view

    val headerLayoutCount: Int
        get() = if (hasHeaderLayout()) 1 else 0

    val footerLayoutCount: Int
        get() = if (hasFooterLayout()) 1 else 0

    fun hasHeaderLayout(): Boolean = headerLayout?.let { it.childCount > 0 } ?: false

    fun hasFooterLayout(): Boolean = footerLayout?.let { it.childCount > 0 } ?: false

    /** Adds [view] to the header row (one row holding every header view, top to bottom). */
    @JvmOverloads
    fun addHeaderView(view: View, index: Int = -1): Int {
        val layout = headerLayout ?: LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerLayout = this
        }
        val childCount = layout.childCount
        val at = if (index < 0 || index > childCount) childCount else index
        layout.addView(view, at)
        if (layout.childCount == 1) {
            if (!hasEmptyView()) {
                notifyItemInserted(0)
            }
        }
        return at
    }

    /** Adds [view] to the footer row (one row after the data holding every footer view). */
    @JvmOverloads
    fun addFooterView(view: View, index: Int = -1): Int {
        val layout = footerLayout ?: LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerLayout = this
        }
        val childCount = layout.childCount
        val at = if (index < 0 || index > childCount) childCount else index
        layout.addView(view, at)
        if (layout.childCount == 1) {
            if (!hasEmptyView()) {
                notifyItemInserted(headerLayoutCount + data.size)
            }
        }
        return at
    }

    fun removeAllFooterView() {
        if (hasFooterLayout()) {
            footerLayout?.removeAllViews()
            notifyDataSetChanged()
        }
    }

    fun removeAllHeaderView() {
        if (hasHeaderLayout()) {
            headerLayout?.removeAllViews()
            notifyDataSetChanged()
        }
    }

    /** The view shown instead of the rows while the list is empty (and isUseEmpty). */
    fun setEmptyView(emptyView: View) {
        val oldItemCount = itemCount
        var insert = false
        val layout = emptyLayout ?: FrameLayout(emptyView.context).apply {
            val lp = emptyView.layoutParams
            layoutParams = if (lp != null) {
                RecyclerView.LayoutParams(lp.width, lp.height)
            } else {
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            emptyLayout = this
            insert = true
        }
        layout.removeAllViews()
        (emptyView.parent as? ViewGroup)?.removeView(emptyView)
        layout.addView(emptyView)
        if (hasEmptyView()) {
            if (insert && oldItemCount == 0) {
                notifyItemInserted(0)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    fun setUseEmpty(isUseEmpty: Boolean) {
        this.isUseEmpty = isUseEmpty
    }

    fun hasEmptyView(): Boolean {
        val layout = emptyLayout ?: return false
        if (layout.childCount == 0) return false
        if (!isUseEmpty) return false
        return data.isEmpty()
    }

    // ---- listeners

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    open fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        mOnItemChildClickListener = listener
    }

    fun getOnItemChildClickListener(): OnItemChildClickListener? = mOnItemChildClickListener

    /** The child views (by id) whose clicks go to the OnItemChildClickListener. */
    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        for (viewId in viewIds) {
            childClickViewIds.add(viewId)
        }
    }

    fun getChildClickViewIds(): LinkedHashSet<Int> = childClickViewIds
}
