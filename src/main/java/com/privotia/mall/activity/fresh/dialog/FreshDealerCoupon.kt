/*
 * Drop-down popup listing a store's coupons vertically. setData replaces the rows. A tap on a
 * row's child view claims that coupon through FreshApi.receiveCoupon for dealerId. On success the
 * same bean is flagged claimed and only its row is redrawn. On failure a toast appears unless the
 * error is an HTTP one.
 */
package com.privotia.mall.activity.fresh.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.adapter.FreshDealerCouponAdapter
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 商品页的领券弹窗：drops down under the gallery with the store's coupons; claiming one (login
 * needed) marks it claimed on the bean the caller passed in.
 */
class FreshDealerCoupon(private val mContext: Context?, private val dealerId: String) :
    PopupWindow(LayoutInflater.from(mContext).inflate(R.layout.popup_fresh_list, null),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    private val adapter = FreshDealerCouponAdapter(ArrayList())

    init {
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        contentView.findViewById<MyRecyclerView>(R.id.recyclerView).apply {
            setVertical()
            adapter = this@FreshDealerCoupon.adapter
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            val coupon = adapter.data[position]
            // No request goes out for a coupon that is already claimed, or when
            // UserConfig.isLogin, given the login screen class, returns false.
            if (coupon.claimed || !UserConfig.isLogin(mContext, LoginActivity::class.java)) return@setOnItemChildClickListener
            FreshApi.receiveCoupon(coupon.id ?: "", dealerId, object : HttpNewListener<Any>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    // The reply can arrive after the hosting activity began finishing; the adapter
                    // is then left untouched.
                    if ((mContext as? Activity)?.isFinishing == true) return
                    coupon.claimed = true
                    adapter.notifyItemChanged(position)
                }

                override fun HttpFail(apiException: ApiException?) {
                    if ((mContext as? Activity)?.isFinishing == true) return
                    // Only failures not flagged isHttpError get the generic 领取失败 toast; HTTP
                    // errors show nothing from here.
                    if (apiException?.isHttpError != true) ToastUtil.show("领取失败")
                }
            })
        }
    }

    fun setData(list: List<FreshCouponBean>) {
        adapter.setNewData(list)
    }

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
    }
}
