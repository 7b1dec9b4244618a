/*
 * Shows after-sale refund records split into four status tabs, each a fragment in a view pager,
 * and keeps tab selection and page swipes in step through paired listeners.
 */
package com.alrolix.merchant.ui

import com.google.android.material.tabs.TabLayout
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.FragmentPagerAdapter
import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.ui.fragment.AfterSaleFragment
import com.alrolix.merchant.ui.weight.BarConfig
import kotlinx.android.synthetic.main.activity_after_sale.*

class AfterSaleActivity : BaseActivity() {

    // Titles are matched to pages by position, so this order must follow the order in which
    // fragments are added to the adapter.
    private val names = arrayOf("待审核", "已审核", "已拒绝", "已完成")

    private val adapter: FragmentPagerAdapter by lazy {
        FragmentPagerAdapter(supportFragmentManager).apply {
            addFragment(AfterSaleFragment.newInstance(AfterSaleStatus.PENDING))
            addFragment(AfterSaleFragment.newInstance(AfterSaleStatus.APPROVED))
            addFragment(AfterSaleFragment.newInstance(AfterSaleStatus.REJECTED))
            addFragment(AfterSaleFragment.newInstance(AfterSaleStatus.DONE))
        }
    }

    override fun initView() {
        view_pager.adapter = adapter
        // A limit of 4 with only 4 pages keeps every fragment alive when switching tabs.
        view_pager.offscreenPageLimit = names.size

        // The boolean selects only the first tab as it is added.
        names.forEachIndexed { index, title ->
            tab_layout.addTab(tab_layout.newTab().setText(title), index == 0)
        }
        tab_layout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(view_pager))
        view_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
    }


    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("售后退款")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_after_sale
    }
}
