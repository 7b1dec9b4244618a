/*
 * Shows the result after a group order is paid. It needs an orderId from the intent and shows
 * error() without one. loadData places a FreshHomeGoods fragment, created with "tag" and "-1",
 * into R.id.container. One button opens the details of the paid order, and the other opens
 * FreshMain. Both then call dismissLoadingAndFinish, so this screen does not stay in the back
 * stack behind either destination. orderId is read in loadData, and the order button's click
 * handler reads it only when clicked.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.extension.debounceClick
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

class FreshGroupPaySucceed:BaseActivity() {
    private var orderId: String = ""

    override fun getToolBarConfig(): ToolBarConfig =
        ToolBarConfig().apply {
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }

    override fun initView() {

    }

    override fun viewLoaded() {
        findViewById<TextView>(R.id.btn_order).debounceClick{
            FreshOrderDetails.start(context, orderId)
            dismissLoadingAndFinish()
        }
        findViewById<TextView>(R.id.btn_finish).debounceClick{
            FreshMain.start(context)
            dismissLoadingAndFinish()
        }
    }

    override fun loadData() {
        // A missing extra keeps orderId empty, which leads to error() before any fragment is
        // added.
        orderId = intent.getStringExtra("orderId") ?:orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        // Reuse an already attached goods fragment before creating a new one
        val fragment = supportFragmentManager.findFragmentByTag("FreshHomeGoods")
        // Reuses a fragment already registered under the tag, for example one restored by the
        // fragment manager. The type check turns anything else under that tag into a new instance.
        var homeGoods = if (fragment is FreshHomeGoods) fragment else null
        if (homeGoods == null) {
            homeGoods = FreshHomeGoods.newInstance("tag", "-1")
        }
        if (homeGoods != null) {
            // The fragment is added under the same tag that the lookup above uses.
            // commitAllowingStateLoss lets the commit go ahead even if the activity state was
            // already saved.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, homeGoods, "FreshHomeGoods")
                .commitAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fresh_group_pay_succeed

    companion object{
        /**
         * Does nothing for a null context. It clears activities above an existing instance, passes
         * the order id, and plays the open animation only for a BaseActivity caller.
         */
        fun start(mContext: Context?,orderId:String) {
            if (mContext!=null) {
                val intent = Intent(mContext, FreshGroupPaySucceed::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("orderId",orderId)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
