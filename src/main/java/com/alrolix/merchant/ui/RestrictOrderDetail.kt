/*
 * Renders a fresh order detail just as its parent does, then hides the order action row, so this
 * screen shows no order actions.
 */
package com.alrolix.merchant.ui

import android.view.View
import android.widget.LinearLayout
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean

open class RestrictOrderDetail : MerchantFreshOrderDetails(){
    override fun renderOrder(bean: MerchantFreshOrderBean) {
        super.renderOrder(bean)
        findViewById<LinearLayout>(R.id.ll_order_action).visibility = View.GONE
    }
}
