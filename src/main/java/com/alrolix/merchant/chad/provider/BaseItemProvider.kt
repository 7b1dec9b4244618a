package com.alrolix.merchant.chad.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.alrolix.merchant.chad.BaseProviderMultiAdapter
import com.alrolix.merchant.chad.util.getItemView
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * One view type of a BaseProviderMultiAdapter: its layout, how a row of it is filled and what a
 * click on it does.
 */
abstract class BaseItemProvider<T> {

    lateinit var context: Context

    private var weakAdapter: WeakReference<BaseProviderMultiAdapter<T>>? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    internal fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        weakAdapter = WeakReference(adapter)
    }

    /** The adapter this provider was added to, null before. */
    open fun getAdapter(): BaseProviderMultiAdapter<T>? = weakAdapter?.get()

    abstract val itemViewType: Int

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {}

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.getItemView(layoutId))
    }

    /** Called once for each new holder of this type. */
    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {}

    /** A click on a row of this type (when the adapter has no item click listener). */
    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    /** A click on one of the child views named with [addChildClickViewIds]. */
    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    fun addChildClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach { childClickViewIds.add(it) }
    }

    fun getChildClickViewIds(): LinkedHashSet<Int> = childClickViewIds
}
