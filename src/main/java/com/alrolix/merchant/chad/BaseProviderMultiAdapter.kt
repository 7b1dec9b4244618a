/*
 * Shows a list whose rows come in several kinds, each drawn by its own provider. Every hook looks
 * up the provider by view type: holder creation, click binding and both binding overloads.
 * Providers must be added before the RecyclerView asks for a holder of their type.
 */
package com.alrolix.merchant.chad

import android.util.SparseArray
import android.view.ViewGroup
import com.alrolix.merchant.chad.provider.BaseItemProvider
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

/**
 * An adapter with several row kinds, each a [BaseItemProvider] keyed by its itemViewType;
 * [getItemType] tells which kind an item is.
 */
abstract class BaseProviderMultiAdapter<T>(data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(0, data) {

    /**
     * Keyed by itemViewType; adding a second provider with the same type replaces the first.
     */
    private val itemProviders = SparseArray<BaseItemProvider<T>>()

    /** The view type (a provider's itemViewType) of the item at [position] of [data]. */
    protected abstract fun getItemType(data: List<T>, position: Int): Int

    open fun addItemProvider(provider: BaseItemProvider<T>) {
        provider.setAdapter(this)
        itemProviders.put(provider.itemViewType, provider)
    }

    protected open fun getItemProvider(viewType: Int): BaseItemProvider<T>? = itemProviders.get(viewType)

    /**
     * Hands the provider lookup the whole data list and the data index, not the adapter position.
     */
    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // A type that getItemType returns but no provider claims fails here, at holder creation.
        val provider = getItemProvider(viewType)
            ?: throw IllegalStateException("ViewType: $viewType no such provider found")
        // Set on every new holder, so provider.context is unset until its first holder exists.
        provider.context = parent.context
        return provider.onCreateViewHolder(parent, viewType).also {
            provider.onViewHolderCreated(it, viewType)
        }
    }

    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        val provider = getItemProvider(viewType) ?: return
        // Both listener checks run only when a holder is created, so setting an adapter listener
        // later leaves existing holders with their provider clicks.
        if (onItemClickListener == null) {
            viewHolder.itemView.setOnClickListener {
                val position = viewHolder.adapterPosition
                if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return@setOnClickListener
                // Adapter position 3 with a header row gives data index 2.
                val dataPosition = position - headerLayoutCount
                provider.onClick(viewHolder, it, data[dataPosition], dataPosition)
            }
        }
        if (getOnItemChildClickListener() == null) {
            provider.getChildClickViewIds().forEach { id ->
                viewHolder.itemView.findViewById<android.view.View>(id)?.setOnClickListener {
                    val position = viewHolder.adapterPosition
                    if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return@setOnClickListener
                    val dataPosition = position - headerLayoutCount
                    provider.onChildClick(viewHolder, it, data[dataPosition], dataPosition)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        getItemProvider(holder.itemViewType)!!.convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: T, payloads: List<Any>) {
        // Goes to the provider's payload overload, which does nothing unless overridden.
        getItemProvider(holder.itemViewType)!!.convert(holder, item, payloads)
    }
}
