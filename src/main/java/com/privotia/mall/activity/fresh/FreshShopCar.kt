package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import com.privotia.mall.R
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig

/**
 * 购物车 as a screen of its own (from goods details and ads): the cart tab's page with a back
 * button. FreshMainShopCar shows its own back arrow when hosted here.
 */
class FreshShopCar : BaseActivity() {

    companion object {
        fun start(mContext: Context?) {
            mContext ?: return
            val intent = Intent(mContext, FreshShopCar::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fresh_shop_car

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        isChangeStatusBarTextColor = true
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun initView() {
        // A fragment restored after recreation is kept, not added a second time.
        if (supportFragmentManager.findFragmentByTag(FreshMainShopCarIndex.TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, FreshMainShopCarIndex.newInstance(true), FreshMainShopCarIndex.TAG)
                .commitAllowingStateLoss()
        }
    }

    override fun loadData() {
    }
}
