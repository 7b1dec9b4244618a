/*
 * Builds the order page: a TabLayout with nine labels and a ViewPager holding nine order filter
 * fragments in the same order. Two listeners keep the selected tab and the current page in step.
 * The search icon opens FilterOrderActivity with the current page's filter and default filter.
 * Filters published on the "ORDER_FILTER" LiveDataBus channel come back in bindData, where the
 * status's unique value picks a page index and the filter is applied to the fragment on that page.
 * Every page must be an OrderFilterFragment, because the helper methods cast to that type.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.google.android.material.tabs.TabLayout
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.FragmentPagerAdapter
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderAllFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderDeliveredFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderDoneFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderExpiredFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderFilterFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderPaidFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderPickingFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderRejectedFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderUnenforcedFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderUnusedFragment

class MerchantFreshMainOrder : BaseFragment() {

    companion object {
        const val TAG = "MerchantFreshMainOrder"
        fun newInstance(): MerchantFreshMainOrder {
            return MerchantFreshMainOrder()
        }
    }
    /**
     * Created once, on first access, with childFragmentManager. The order of addFragment calls
     * fixes the indices 0 to 8 that bindData and names rely on.
     */
    private val adapter by lazy {
        val adapter = FragmentPagerAdapter(childFragmentManager)
        adapter.addFragment(OrderAllFragment())
        adapter.addFragment(OrderPaidFragment())
        adapter.addFragment(OrderPickingFragment())
        adapter.addFragment(OrderDeliveredFragment())
        adapter.addFragment(OrderDoneFragment())
        adapter.addFragment(OrderRejectedFragment())

        adapter.addFragment(OrderUnenforcedFragment())
        adapter.addFragment(OrderUnusedFragment())

        adapter.addFragment(OrderExpiredFragment())
        adapter
    }

    /**
     * Switches the pager first and then reads currentItem back, so the filter goes to the fragment
     * that is now showing. For example, "rejected" leads to index 5, which is
     * OrderRejectedFragment.
     */
    private fun changeFilter(currentIndex: Int, orderFilter: OrderFilter) {
        requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(currentIndex);
        (adapter.getItem(requireView().findViewById<ViewPager>(R.id.view_pager).currentItem) as OrderFilterFragment).changeFilter(orderFilter)
    }

    private fun getDefaultFilter(): OrderFilter {
        // Reads the filter of whichever page is currently selected.
        return (adapter.getItem(requireView().findViewById<ViewPager>(R.id.view_pager).currentItem) as OrderFilterFragment).defaultFilter;
    }

    private fun getFilter(): OrderFilter {
        return (adapter.getItem(requireView().findViewById<ViewPager>(R.id.view_pager).currentItem) as OrderFilterFragment).orderFilter;
    }
    override fun bindData() {
        super.bindData()
        LiveDataBus.subscribe<OrderFilter>("ORDER_FILTER", this) {
            // A status value that matches no branch is ignored. The empty value selects the first
            // page, index 0.
            when (it.status.unique) {
                "unenforced" -> changeFilter(6, it)
                "unused" -> changeFilter(7, it)
                "expired" -> changeFilter(8, it)
                "rejected" -> changeFilter(5, it)
                "delivered" -> changeFilter(3, it)
                "picking" -> changeFilter(2, it)
                "done" -> changeFilter(4, it)
                "paid" -> changeFilter(1, it)
                "" -> changeFilter(0, it)
            }
        }
    }

    /**
     * The label order must match the adapter order, and the array size also sets
     * offscreenPageLimit.
     */
    private val names = arrayOf("全部", "待处理", "待发货", "待收货", "已完成", "已取消", "未生效", "待核销", "已过期",)
    override fun getLayoutId(): Int {
        return R.layout.fragment_merchant_main_order
    }
    override fun initView() {
        setTitle("订单")
        setBackgroundColorResId(R.color.merchant_colorPrimary)
        placeholderStatus()
        requireView().findViewById<ImageView>(R.id.iv_bar_right).setImageResource(R.drawable.ic_search_white)
        // The bar icon is looked up in the activity and passed to startTransition alongside the
        // intent.
        debounceClick(requireView().findViewById<ImageView>(R.id.iv_bar_right)) {
            activity?.let { act ->
                startTransition(Intent(act, FilterOrderActivity::class.java)
                        .putExtra("ORDER_FILTER", getFilter())
                        .putExtra("ORDER_DEFAULT_FILTER",getDefaultFilter() ), act.findViewById<ImageView>(R.id.iv_bar_right))
            }
        }
        // Only the first tab is added as selected, to match the pager's initial page 0.
        names.forEachIndexed { index, s ->
            requireView().findViewById<TabLayout>(R.id.tab_layout).addTab(requireView().findViewById<TabLayout>(R.id.tab_layout).newTab().setText(s), index == 0)
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // This runs through post, so it happens after the current main-thread work. A limit of 9
        // covers the other eight pages, so every filter fragment stays created.
        requireView().findViewById<ViewPager>(R.id.view_pager).post {
            requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = names.size
        }
        // Tab selection moves the pager, and page swipes move the tab indicator, keeping the two
        // in step in both directions.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(requireView().findViewById<ViewPager>(R.id.view_pager)))
        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById<TabLayout>(R.id.tab_layout)))
    }

}
