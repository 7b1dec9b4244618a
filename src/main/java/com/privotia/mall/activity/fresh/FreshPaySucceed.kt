/*
 * This is the payment-success screen, built like FreshPayFail. loadData reads orderId and
 * orderType from the intent. The order button goes to the order list at "paid" when orderId
 * contains a comma, to voucher order details for "cash" or "virtual", and to ordinary order
 * details otherwise, then finishes. The finish button first opens FreshMain and then finishes.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import kotlinx.android.synthetic.main.activity_fresh_pay_succeed.*

/**
 * 支付成功
 */
class FreshPaySucceed : BaseActivity() {

    // If this is still empty after loadData reads the extra, error() is called.
    private var orderId = ""
    private var orderType = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_pay_succeed
    }

    override fun initView() {

    }

    override fun viewLoaded() {
        debounceClick(btn_order) {
            // The comma test comes before the type test, so orderType is ignored for such ids.
            if (orderId.contains(",")) {
                FreshOrder.start(context, "paid")
            } else if (TextUtils.equals(orderType, "cash") || TextUtils.equals(
                    orderType,
                    "virtual"
                )
            ) {
                VoucherOrderDetails.start(context, orderId)
            } else {
                FreshOrderDetails.start(context, orderId)
            }
            dismissLoadingAndFinish()
        }
        debounceClick(btn_finish) {
            // FreshMain is started before this screen closes, so the user lands on it rather than
            // on whatever was underneath.
            FreshMain.start(context)
            dismissLoadingAndFinish()
        }
    }

    override fun loadData() {
        orderId = intent.getStringExtra("orderId") ?: orderId
        orderType = intent.getStringExtra("orderType") ?: orderType
        // There is no return here, because nothing follows the check.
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

    companion object {
        /**
         * mContext is non-null, and the open animation runs only when it is a BaseActivity.
         */
        fun start(mContext: Context, orderId: String, orderType: String) {
            val intent = Intent(mContext, FreshPaySucceed::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderType", orderType)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
