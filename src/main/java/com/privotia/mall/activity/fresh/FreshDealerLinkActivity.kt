/*
 * Hosts the dealer-link screen, with its toolbar set up in getToolBarConfig and its content taken
 * from activity_fresh_dealer_link; start is the entry point.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

class FreshDealerLinkActivity : BaseActivity() {

    companion object {
        fun start(mContext: Context) {
            val intent = Intent(mContext, FreshDealerLinkActivity::class.java)
            // With CLEAR_TOP, if this screen is already in the task, the activities above it are
            // finished instead of a second copy being pushed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            // The opening animation plays only when the caller is a BaseActivity; other contexts
            // start the screen without it.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "关注店铺"
        config.titleColorResId = R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.navigateId = R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fresh_dealer_link
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun loadData() {
    }

}
