package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.privotia.mall.R
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import kotlinx.android.synthetic.main.activity_voucher_index.*

/**
 * 优惠券 (vouchers to buy): the voucher goods (VoucherList) and the stores selling vouchers
 * (VoucherDealerList) as two tabs. tag "DealerList" opens on the stores, anything else
 * ("CashCouponList" from ads) on the vouchers.
 */
class VoucherIndex : BaseActivity() {

    companion object {
        fun start(mContext: Context, tag: String?) {
            mContext.startActivity(Intent(mContext, VoucherIndex::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("tag", tag)
            })
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    private val tabs = arrayOf("优惠券", "商家")

    override fun getLayoutId(): Int = R.layout.activity_voucher_index

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "优惠券"
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun initView() {
    }

    private fun show(position: Int) {
        val tag = tabs[position]
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEach { other -> supportFragmentManager.findFragmentByTag(other)?.let { transaction.hide(it) } }
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            transaction.add(R.id.container, if (position == 0) VoucherList.newInstance() else VoucherDealerList.newInstance(), tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun loadData() {
        tabStrip.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let { show(it) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        tabs.forEach { tabStrip.addTab(tabStrip.newTab().setText(it)) }
        if (intent.getStringExtra("tag") == "DealerList") tabStrip.getTabAt(1)?.select()
    }
}
