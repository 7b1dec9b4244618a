/*
 * This is the payment-failure screen. loadData reads orderId and orderType from the intent. The
 * order button picks a destination from these two values: the order list at "placed" when orderId
 * contains a comma, voucher order details for "virtual" or "cash", and ordinary order details
 * otherwise. It then finishes this screen, and the other button only finishes it.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import kotlinx.android.synthetic.main.activity_fresh_pay_fail.*

/**
 * 支付失败
 */
class FreshPayFail : BaseActivity() {

    // If this is still empty after loadData reads the extra, error() is called.
    private var orderId = ""
    private var orderType = ""
    override fun getLayoutId(): Int = R.layout.activity_fresh_pay_fail

    companion object {
        /**
         * Unlike FreshOrderEvaluateDetails.start, mContext cannot be null here.
         */
        fun start(mContext: Context, orderId: String, orderType: String) {
            val intent = Intent(mContext, FreshPayFail::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderType", orderType)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun initView() {

    }

    override fun viewLoaded() {
        debounceClick(btn_order) {
            // The comma test runs first, so an id containing a comma goes to the list whatever
            // orderType is.
            if (orderId.contains(",")) {
                FreshOrder.start(context, "placed")
            } else if (TextUtils.equals(orderType, "virtual") || TextUtils.equals(orderType, "cash")) {
                VoucherOrderDetails.start(context, orderId)
            } else {
                FreshOrderDetails.start(context, orderId)
            }
            // This screen is closed once the next one has been started.
            dismissLoadingAndFinish()
        }
        debounceClick(btn_finish) {
            dismissLoadingAndFinish()
        }
    }

    override fun loadData() {
        orderId = intent.getStringExtra("orderId") ?: orderId
        orderType = intent.getStringExtra("orderType") ?: orderType
        // There is no early return here, because nothing follows the check.
        if (TextUtils.isEmpty(orderId)){
            error()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }
}
