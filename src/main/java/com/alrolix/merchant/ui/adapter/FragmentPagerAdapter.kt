/*
 * Serves fragments to a pager in the order they were added, resuming only the current page's
 * fragment.
 */
package com.alrolix.merchant.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentPagerAdapter(fm: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(
    fm,
    androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Adding a fragment does not notify the pager, so fragments should be added before the adapter
     * is attached.
     */
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    fun getItems(): List<Fragment> {
        return fragments
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
