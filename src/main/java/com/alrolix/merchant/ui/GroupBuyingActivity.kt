/*
 * Hosts four GroupBuyingStatusFragment pages in one container and lets a RadioGroup pick which
 * page is visible. initView first attaches the checked-change listener. It then clears whatever
 * fragments already sit in the container, adds all four pages and commits. Last, it checks the
 * first button, which fires the listener and shows page 0. switchPage hides every page and shows
 * one in a single transaction, so only one page is visible after each switch.
 */
package com.alrolix.merchant.ui

import android.widget.RadioGroup
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.fragment.group.GroupBuyingStatusFragment
import com.alrolix.merchant.ui.weight.BarConfig

class GroupBuyingActivity : BaseActivity() {

    /**
     * The list index is what each button maps to in initView, not the argument value: index 1
     * holds newInstance(4) and index 2 holds newInstance(2).
     */
    private val fragments = listOf<GroupBuyingStatusFragment>(
        GroupBuyingStatusFragment.newInstance(0),
        GroupBuyingStatusFragment.newInstance(4),
        GroupBuyingStatusFragment.newInstance(2),
        GroupBuyingStatusFragment.newInstance(5)
    )
    private fun switchPage(fragment: BaseFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding all four, including the target, is harmless because show is queued after the
        // hides in the same transaction.
        fragments.forEach {
               transaction.hide(it)
        }
        transaction.show(fragment).commit()
    }

    override fun initView() {
        findViewById<RadioGroup>(R.id.group_status)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.btn_all -> {
                        switchPage(fragments[0])
                    }
                    R.id.btn_group_done -> {
                        switchPage(fragments[1])
                    }
                    R.id.btn_group_doing -> {
                        switchPage(fragments[2])
                    }
                    R.id.btn_group_fail -> {
                        switchPage(fragments[3])
                    }
                }

            }

        // Fragments the FragmentManager already holds in the container, such as ones it restored
        // after recreation, are removed first so the four new instances are not stacked on top of
        // them.
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach {
            if (it.id == R.id.container_fragment) transaction.remove(it)
        }
        fragments.forEach {
            transaction.add(R.id.container_fragment, it)
        }
        // The check below triggers switchPage, whose transaction is committed after this one, so
        // the pages are added before any hide or show runs on them.
        transaction.commit()

        //初始状态面是全部
        findViewById<RadioGroup>(R.id.group_status).check(R.id.btn_all)
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("活动管理")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_buying
    }

}
