/*
 * Serves a fixed list of fragments that already exist to a ViewPager, returning the list's own
 * instance for each position; only the current page reaches resumed. A tab's title depends on its
 * fragment's class and, for goods pages, on its position.
 */
package com.privotia.mall.activity.fresh.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.privotia.mall.activity.fresh.FreshHomeDealer
import com.privotia.mall.activity.fresh.FreshHomeGoods
import com.privotia.mall.fragment.BaseFragment

class FreshPagerAdapter(manager: FragmentManager, val list: MutableList<BaseFragment>) :
    FragmentStatePagerAdapter(
        manager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (list[position]) {
            is FreshHomeDealer -> {
                "附近店铺"
            }
            is FreshHomeGoods -> {
                // Goods pages share one class, so the tab at position 2 is told apart by index and
                // gets "猜你喜欢"; other goods pages get "热卖商品".
                if (position == 2) {
                    "猜你喜欢"
                } else {
                    "热卖商品"
                }
            }
            else -> {
                "unknown"
            }
        }
    }
}
