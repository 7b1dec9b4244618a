/*
 * Hosts four tab fragments in one container, creating and adding them all once and then switching
 * tabs by hiding every fragment and showing the one whose tag was clicked. The string keys of the
 * fragments map are also the fragment tags, so switchFragment only works after initFragments has
 * filled the map. The paid-order badge is fed by a LiveDataBus event, and the new-task marker by
 * the shared PickTaskViewModel. Expand callbacks fade a bottom mask in or out.
 */
package com.alrolix.merchant.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.privotia.mall.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.fragment.order.action.OrderActionFragment
import com.alrolix.merchant.ui.lisenter.OnExpandListener
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.PickTaskViewModel
import java.util.WeakHashMap

class MerchantFreshMain : TransitionActivity(), OnExpandListener{
    private val fragments = WeakHashMap<String, Fragment>()
    private val taskViewModel by viewModels<PickTaskViewModel> { ShareViewModelFactory.getInstance() }

    private fun initFragments() {
        fragments["MerchantFreshMainHome"] = MerchantFreshMainHome.newInstance()
        fragments["MerchantFreshMainOrder"] = MerchantFreshMainOrder.newInstance()
        fragments["OrderActionFragment"] = OrderActionFragment.newInstance()
        fragments["MerchantFreshMainMore"] = MerchantFreshMainMore.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        // Map iteration order does not matter here, because switchFragment hides every fragment
        // before showing one.
        for ((key, value) in fragments) {
            transaction.add(R.id.layout_fragment, value, key)
        }
        transaction.commit()
    }

    private fun switchFragment(tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        for ((_, value) in fragments) {
            if (value == null) continue
            transaction.hide(value)
        }
        // An unknown tag leaves the transaction uncommitted, so the hide calls are dropped and
        // nothing on screen changes.
        fragments[tag]?.let {
            transaction.show(it).commit()
        }
    }

    private fun unreadMessageShowRuleToString(unRead: Int): String {
        // Caps the badge text, so 150 gives "99+" while 7 gives "7".
        return if (unRead > 99) "99+" else unRead.toString()
    }

    override fun initView() {
        window.setBackgroundDrawableResource(R.color.colorWhite)
        initFragments()
    }

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setImmersive(true)
    }

    override fun initData() {
        LiveDataBus.subscribe<Int>("ORDER_PAID_COUNT", this) {
            findViewById<TextView>(R.id.tv_paid_count).text = unreadMessageShowRuleToString(it)
            // A count of 0 hides the badge entirely rather than showing "0".
            findViewById<TextView>(R.id.tv_paid_count).visibility = if (it != 0) View.VISIBLE else View.GONE
        }

        taskViewModel.taskCount.observe(this){
            // The marker is hidden only for an exact 0 and stays visible when the count is null.
            findViewById<View>(R.id.tv_new).visibility = if (it != null && it == 0) View.GONE else View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_main
    }

    override fun initListener() {
        debounceClick (findViewById<RadioButton>(R.id.main_btn_home)){
            switchFragment("MerchantFreshMainHome")
        }
        debounceClick (findViewById<RadioButton>(R.id.main_btn_order)){
            switchFragment("MerchantFreshMainOrder")
        }
        debounceClick (findViewById<RadioButton>(R.id.main_btn_order_action)){
            switchFragment("OrderActionFragment")
        }
        debounceClick (findViewById<RadioButton>(R.id.main_btn_more)){
            switchFragment("MerchantFreshMainMore")
        }
        debounceClick (findViewById<ImageView>(R.id.main_btn_back)){
            finish()
        }


        // Selects the home tab at start through the same handler a user tap would run.
        findViewById<RadioButton>(R.id.main_btn_home).performClick()

    }

    override fun onExpand(fraction: Float, expand: Boolean) {
        findViewById<View>(R.id.bottom_mask).apply {
            val a: Float
            // The mask takes taps only while expanding, so touches behind it are blocked then.
            isClickable = expand
            if (expand){
                // Alpha peaks at 0.5: fraction 0.4 gives 0.2 when expanding and 0.3 when
                // collapsing.
                a =  0.5f * fraction
            }else{
                a = 0.5f * (1 - fraction)
            }
            alpha = a
        }
    }

    /**
     * Dropping the saved fragment state keeps a recreated activity from restoring copies under the
     * same tags as the ones initFragments adds again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //清理所有保存的页面，回传给fragment
        outState.putParcelable("android:support:fragments", null)

    }
}
