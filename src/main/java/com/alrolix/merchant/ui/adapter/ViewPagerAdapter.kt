/*
 * Pages are views handed in whole through addItem. They are shown in the order added and attached
 * to or detached from the pager's container on demand.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages that are ready-made views, in the order added.
 */
class ViewPagerAdapter<V : View> : PagerAdapter() {

    private val items = mutableListOf<V>()

    fun addItem(view: V) {
        items.add(view)
        // Tells the pager the count changed, so a page added after setup appears.
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    /**
     * instantiateItem returns the view itself as the page key, so identity of the two matches a
     * page to its view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = items[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
