/*
 * Hosts two tab fragments, VoucherList and VoucherDealerList, switched by a radio group. loadData
 * checks the radio button that matches the intent's tag. The check-change listener then calls
 * showTab, which recolours both buttons and shows the chosen fragment while hiding the other. Any
 * tag other than VoucherDealerList.TAG, null included, opens the voucher tab.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

/**
 * 代金券首页：two tabs, the vouchers (VoucherList, tag "CashCouponList") and the stores selling
 * them (VoucherDealerList); opened on the tab whose tag is given.
 */
class VoucherIndex : BaseActivity() {

    companion object {
        fun start(mContext: Context, tag: String?) {
            val intent = Intent(mContext, VoucherIndex::class.java)
            intent.putExtra("tag", tag)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_voucher_index

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun initView() {
    }

    override fun initData() {
        findViewById<View>(R.id.btn_back).debounceClick { closeActivity() }
        // Every check change maps to a tab by button id: btn_dealer opens the store list, and any
        // other id opens the voucher list.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            showTab(if (checkedId == R.id.btn_dealer) VoucherDealerList.TAG else VoucherList.TAG)
        }
    }

    override fun loadData() {
        val tag = intent.getStringExtra("tag")
        // The first tab appears only through the check listener, so that listener must be set
        // before this line runs.
        findViewById<RadioButton>(if (tag == VoucherDealerList.TAG) R.id.btn_dealer else R.id.btn_voucher).isChecked = true
    }

    private fun showTab(tag: String) {
        // The chosen tab's button is coloured colorGreenFresh and the other colorGrayMore_1a.
        findViewById<RadioButton>(R.id.btn_voucher).setTextColor(BaseApplication.getResColor(
            if (tag == VoucherList.TAG) R.color.colorGreenFresh else R.color.colorGrayMore_1a))
        findViewById<RadioButton>(R.id.btn_dealer).setTextColor(BaseApplication.getResColor(
            if (tag == VoucherDealerList.TAG) R.color.colorGreenFresh else R.color.colorGrayMore_1a))
        val transaction = supportFragmentManager.beginTransaction()
        // Only fragments already added can be hidden; a tab never opened has nothing to hide.
        listOf(VoucherList.TAG, VoucherDealerList.TAG).forEach { other ->
            if (other != tag) supportFragmentManager.findFragmentByTag(other)?.let { transaction.hide(it) }
        }
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        // Each tag's fragment is created once and found again by its tag later, so switching back
        // shows it with its state kept instead of building a new one.
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.container, if (tag == VoucherDealerList.TAG) VoucherDealerList.newInstance() else VoucherList.newInstance(), tag)
        }
        // commitAllowingStateLoss doesn't throw if the activity state was already saved; the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
