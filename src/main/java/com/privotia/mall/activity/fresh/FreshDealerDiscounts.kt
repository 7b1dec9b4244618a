/*
 * Shows a store's coupons and vouchers without fetching them: both lists are read from the parent
 * FreshDealerContentBase whenever loadData or a refresh runs. Claiming a coupon needs a login,
 * calls receiveCoupon, marks the coupon claimed in the list and asks the parent to refresh its
 * coupon strip. Tapping a voucher opens its details, and its add button starts a voucher order
 * limited by the voucher's maximum count.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import android.view.View
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.adapter.FreshDealerCouponAdapter
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 店铺"优惠"页：the store's coupons (claimable) and vouchers, both taken from the store content it
 * sits in (FreshDealerContentBase).
 */
class FreshDealerDiscounts : BaseFragment() {

    companion object {
        fun newInstance(dealerId: String): FreshDealerDiscounts {
            return FreshDealerDiscounts().apply {
                arguments = Bundle().apply { putString("dealerId", dealerId) }
            }
        }
    }

    /**
     * Read from the arguments in initView and used for every claim and voucher action; it is empty
     * when the argument is missing.
     */
    private var dealerId = ""
    private val adapterCoupon = FreshDealerCouponAdapter(ArrayList())
    private val adapterVoucher = FreshGoodsAdapter(ArrayList())

    override fun getLayoutId(): Int = R.layout.fragment_fresh_dealer_discounts

    override fun initView() {
        dealerId = arguments?.getString("dealerId") ?: ""
        // The voucher adapter observes this fragment's lifecycle so it can react to it.
        lifecycle.addObserver(adapterVoucher)
        findViewById<MyRecyclerView>(R.id.recyclerView_coupon).apply {
            setVertical()
            adapter = adapterCoupon
        }
        findViewById<MyRecyclerView>(R.id.recyclerView_voucher).apply {
            setVertical()
            adapter = adapterVoucher
        }
        adapterCoupon.setOnItemChildClickListener { _, _, position ->
            val coupon = adapterCoupon.data[position]
            // Stops for a coupon that is already claimed. It also stops when isLogin returns
            // false, which is given the login activity class for a user who is not signed in.
            if (coupon.claimed || !UserConfig.isLogin(context, LoginActivity::class.java)) return@setOnItemChildClickListener
            showLoading()
            FreshApi.receiveCoupon(coupon.id ?: "", dealerId, object : HttpNewListener<Any>() {
                override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                    dismissLoading()
                    // The fragment may have lost its view while the claim was running, so the list
                    // is left untouched then.
                    if (view == null) return
                    // The row is marked and redrawn locally instead of reloading the whole list.
                    coupon.claimed = true
                    adapterCoupon.notifyItemChanged(position)
                    (parentFragment as? FreshDealerContentBase)?.refreshCoupon()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
        }
        adapterVoucher.setOnItemClickListener { _, _, position ->
            VoucherDetails.start(context, adapterVoucher.data[position].id ?: "", dealerId)
        }
        adapterVoucher.setOnItemChildClickListener { _, child, position ->
            if (child.id == R.id.item_btn_add) {
                val bean = adapterVoucher.data[position]
                VoucherOrderVerify.start(activity, bean.id ?: "", dealerId, bean.goodsAddMaxCount)
            }
        }
    }

    override fun loadData() {
        refreshCoupon()
        refreshVoucher()
    }

    /**
     * The parent can call this at any time; it does nothing while the fragment has no view.
     */
    fun refreshCoupon() {
        if (view == null) return
        // Without a FreshDealerContentBase parent the list is empty and its title is hidden.
        val list = (parentFragment as? FreshDealerContentBase)?.getCouponData() ?: mutableListOf()
        adapterCoupon.setNewData(list)
        setVisibility(R.id.tv_coupon_title, if (list.isEmpty()) View.GONE else View.VISIBLE)
    }

    /**
     * Follows the same rules as refreshCoupon, for the parent's vouchers.
     */
    fun refreshVoucher() {
        if (view == null) return
        val list = (parentFragment as? FreshDealerContentBase)?.getVoucherData() ?: mutableListOf()
        adapterVoucher.setNewData(list)
        setVisibility(R.id.tv_voucher_title, if (list.isEmpty()) View.GONE else View.VISIBLE)
    }
}
