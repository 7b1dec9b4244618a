/*
 * A bottom-sheet dialog fragment that lists one dealer's coupons and lets a logged-in user claim
 * those not yet claimed. newInstance stores the dealerId argument, which initParams reads. If it
 * is empty, the dialog shows an error toast and closes; otherwise it starts a refresh. The refresh
 * listener loads FreshApi.dealerCoupon results into the adapter. A child click on an unclaimed
 * coupon calls FreshApi.receiveCoupon, and on success that coupon is marked claimed and redrawn.
 */
package com.privotia.mall.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.adapter.FreshDealerCouponAdapter
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.VerticalDecoration
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import android.widget.ImageView

class FreshShopCarCoupon : BaseDialogFragment() {
    companion object {
        const val TAG: String = "FreshShopCarCoupon"
        /**
         * The only place the "dealerId" argument is written; initParams reads it back under the
         * same key.
         */
        fun newInstance(dealerId: String): FreshShopCarCoupon {
            val postcode = FreshShopCarCoupon()
            val args = Bundle()
            args.putString("dealerId", dealerId)
            postcode.arguments = args
            return postcode
        }
    }

    private var dealerId: String = ""
    override fun getLayoutId(): Int {
        return R.layout.dialog_fresh_shop_car_coupon
    }

    override fun initView() {
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.popupAnimation)
            setBackgroundDrawableResource(R.color.colorTransparent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initParams(savedInstanceState: Bundle?) {
        arguments?.let {
            dealerId = it.getString("dealerId", "")
        }

        // Without a dealer id neither request can be made, so the dialog closes at once.
        if (TextUtils.isEmpty(dealerId)) {
            ToastUtil.show(R.string.tips_Error)
            cancelAndDismiss()
            return
        }
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Spacing of 15 dp is converted to pixels for the item decoration.
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView)
            .addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15), true))
        requireView().findViewById<ImageView>(R.id.btn_close).debounceClick {
            cancelAndDismiss()
        }

        activity?.let {
            adapter.emptyView = EmptyView.inflater(it)
        }
        // Keeps the empty view hidden until a load response arrives, so an empty list is not shown
        // as "no coupons" while loading; both refresh callbacks turn it back on.
        adapter.isUseEmpty(false)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemChildClickListener { baseAdapter, _, position ->
            if (!adapter.data[position].claimed && UserConfig.isLogin(activity, LoginActivity::class.java)) {
                showLoading2()
                // The id is captured now because the row position can differ once the response
                // returns.
                val id = adapter.data[position].id ?: ""
                FreshApi.receiveCoupon(id, dealerId, object : HttpNewListener<Any>() {
                    override fun HttpFail(e: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data_: String, headers: Headers?, bean: Any?) {
                        dismissLoading()
                        // The coupon is found again by id, since a refresh may have replaced the
                        // data in the meantime; if it is gone, nothing is changed.
                        val index = adapter.data.indexOfFirst { it.id == id }
                        if (index < 0) return
                        adapter.data[index].claimed = true
                        baseAdapter.notifyItemChanged(index)
                    }
                })
            }
        }
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            FreshApi.dealerCoupon(dealerId, object : HttpNewListener<List<FreshCouponBean>>() {
                override fun HttpFail(e: ApiException?) {
                    // The view may already be destroyed when the response arrives, hence the
                    // null-safe lookup.
                    view?.findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
                    adapter.isUseEmpty(true)
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FreshCouponBean>?,
                ) {
                    view?.findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // The whole list is replaced, including any claimed flags set locally.
                    adapter.setNewData(beans)
                }

            })
        }
    }

    /**
     * Created on first use in initListener and shared by both callbacks.
     */
    private val adapter: FreshDealerCouponAdapter by lazy {
        FreshDealerCouponAdapter(ArrayList())
    }

    override fun onStart() {
        super.onStart()
        // Full width, with the height wrapping the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
