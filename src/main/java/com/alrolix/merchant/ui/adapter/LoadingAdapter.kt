/*
 * Feeds items to a Spinner-style or auto-complete list and can replace the whole list with a
 * single loading row. getCount, getItem and getView all branch on the same loading flag. That flag
 * is cleared whenever setItems or addItems supplies data.
 */
package com.alrolix.merchant.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ProgressBar
import android.widget.TextView

import com.alrolix.merchant.R

class LoadingAdapter<T> : BaseAdapter(), Filterable {

    val items = mutableListOf<T>()

    private var showLoading = false
    private var inflater: LayoutInflater? = null
    /**
     * performFiltering returns empty results and publishResults does nothing, so typed text never
     * changes which items are shown.
     */
    private val filterImpl by lazy {
        // Filter that leaves the shown items as they are
        object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                return FilterResults()
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            }
        }
    }

    /**
     * Passing null clears the list. For example, three items followed by showLoading give a count
     * of 1, and a later setItems(null) gives 0.
     */
    fun setItems(items: Collection<T>?) {
        this.items.clear()
        addItems(items)
    }

    fun addItems(items: Collection<T>?) {
        items?.let {
            this.items.addAll(it)
        }
        showLoading = false
        notifyDataSetChanged()
    }

    fun showLoading() {
        // Calling this again while already loading skips the redundant refresh.
        if (showLoading.not()) {
            showLoading = true
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return if (showLoading) 1 else items.size
    }

    override fun getItem(position: Int): T? {
        // While loading, the single row is position 0 and maps to null.
        return if (showLoading.not()) items[position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (inflater === null) {
            inflater = LayoutInflater.from(parent.context)
        }
        var view = convertView
        when {
            showLoading -> view = inflater!!.inflate(R.layout.item_loading, parent, false)
            // A recycled view that is a ProgressBar cannot be cast to TextView below, so a fresh
            // text row is inflated in its place.
            view === null || view is ProgressBar -> view = inflater!!.inflate(R.layout.item_text, parent, false)
        }
        if (showLoading.not()) {
            val textView = view as TextView
            textView.text = getItem(position).let {
                // Items implementing Display provide their own label; all other items use
                // toString.
                if (it is Display) {
                    it.display()
                } else {
                    it.toString()
                }
            }
        }
        return view!!
    }

    override fun getFilter(): Filter? {
        return filterImpl
    }

    interface Display {
        fun display(): String
    }

}
