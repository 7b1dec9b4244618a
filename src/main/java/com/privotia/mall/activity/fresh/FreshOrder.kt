/*
 * Shows an order list under a five-tab strip and reuses one FreshOrderList fragment for every tab.
 * Selecting a tab maps its label through formatTag to a status code. The first selection creates
 * and adds the fragment, and later selections pass the code to changeStatus. loadData registers
 * the listener before adding tabs, so the first tab's automatic selection creates the fragment,
 * and then it picks a tab from the optional linkId extra.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import kotlinx.android.synthetic.main.activity_fresh_order.*

/**
 * The activity Fresh order.
 *
 */
class FreshOrder : BaseActivity() {

    private var fragment_order: FreshOrderList? = null

    // A tab's position indexes this array, so the labels must keep the same order as the positions
    // used in loadData.
    private val tabs = arrayOf("待支付", "待收货", "待使用", "待评价", "全部")


    private fun changeOrderList(tag: String) {

        formatTag(tag).run {

            // The first call creates the fragment with the status and returns, so changeStatus
            // runs only on an existing fragment.
            if (fragment_order == null) {
                FreshOrderList.newInstance(this).let {
                    fragment_order = it
                    supportFragmentManager.beginTransaction().add(R.id.container, it, "FreshOrderList").commitAllowingStateLoss()
                }
                return
            }

            fragment_order?.changeStatus(this)
        }
    }

    // A label with no case gives an empty string; for example, the last tab (index 4) passes "" to
    // the fragment.
    private fun formatTag(tag: String): String {

        return when (tag) {
            "待支付" -> "placed"
            "待收货" -> "paid"
            "待评价" -> "done"
            "待使用" -> "unused"
            "已取消" -> "cancel"
            else -> ""
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_order
    }

    override fun initData() {


    }

    override fun initView() {
        supportFragmentManager.findFragmentByTag("FreshOrderList").apply {

            (this as? FreshOrderList)?.let { fragment_order = it }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig =
            ToolBarConfig().apply {
                title = "我的订单"
                titleColorResId = R.color.colorGrayMore_1a
                isChangeStatusBarTextColor = true
                navigateId = R.mipmap.icon_back_gray
                toolBarBackgroundColor = R.color.colorWhite
                statusBarBackgroundColorRes = R.color.colorWhite
            }


    override fun loadData() {
        // The listener is added before the tabs so it also receives the selection TabLayout makes
        // when the first tab is added.
        tabStrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.apply {

                    changeOrderList(tabs[this])
                }
            }

        })

        tabs.forEach {
            tabStrip.addTab(tabStrip.newTab().setText(it))
        }

        // A missing extra becomes "", which matches no case and leaves the first tab selected.
        val linkId = intent?.getStringExtra("linkId") ?: ""

        when (linkId) {
            "done" -> tabStrip.getTabAt(3)?.select()
            "paid" -> tabStrip.getTabAt(1)?.select()
            "unused" -> tabStrip.getTabAt(2)?.select()
            "all" -> tabStrip.getTabAt(4)?.select()
        }
    }

    companion object {
        fun start(mContext: Context, linkId: String? = null) {
            val intent = Intent(mContext, FreshOrder::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The extra is put only when a value is given; without it, loadData falls back to the
            // first tab.
            if (linkId != null) {
                intent.putExtra("linkId", linkId)
            }
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }

        }
    }

}
