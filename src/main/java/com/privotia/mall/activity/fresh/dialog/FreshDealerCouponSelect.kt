/*
 * Bottom-sheet dialog that lists the coupons for an order and reports the user's pick. setIds
 * stores the ids as arguments, and initParams reads them back and starts a refresh. The refresh
 * listener calls load, and load's reply reaches show, which checks the applied coupon and fills
 * the adapter. choose hands the chosen id, or "" for none, to the listener and closes. Subclasses
 * override title and load to reuse the flow for another coupon kind.
 */
package com.privotia.mall.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshDealerCouponSelectAdapter
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * Bottom sheet of the coupons usable on an order (FreshApi.orderCouponList, keyed by order id).
 * The applied one (couponId) is checked. Tapping a coupon sends its id to the listener; tapping
 * the applied one, or "不使用", sends "" (no coupon). The dialog then closes.
 */
open class FreshDealerCouponSelect : BaseDialogFragment() {

    companion object {
        fun newInstance(orderId: String, couponId: String): FreshDealerCouponSelect =
            FreshDealerCouponSelect().apply { setIds(orderId, couponId) }
    }

    /** Sets the order id (FreshCashSelect: the order ids) and the applied coupon's id. */
    protected fun setIds(orderId: String, couponId: String) {
        // Kept in fragment arguments rather than fields, so the ids survive the fragment being
        // recreated; initParams reads them back.
        arguments = Bundle().apply {
            putString("orderId", orderId)
            putString("couponId", couponId)
        }
    }

    protected var orderId = ""
    private var couponId = ""
    private var listener: OnStringBackListener? = null
    private val adapter = FreshDealerCouponSelectAdapter(ArrayList())

    fun setListener(listener: OnStringBackListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_fresh_coupon_select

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
            orderId = it.getString("orderId", "")
            couponId = it.getString("couponId", "")
        }
        // title is read through the open property, so a subclass's override already shows in the
        // header.
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        activity?.let { adapter.emptyView = EmptyView.inflater(it) }
        // The empty view stays off until the first reply, when show enables it, so "empty" does
        // not flash while loading.
        adapter.isUseEmpty(false)
        findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            // Tapping the applied coupon (isSelect true) sends "", which removes it. Any other row
            // sends its id, or "" when the id is null.
            choose(if (bean.isSelect) "" else bean.id ?: "")
        }
        findViewById<ImageView>(R.id.btn_close).debounceClick { cancelAndDismiss() }
        findViewById<TextView>(R.id.btn_unuse).debounceClick { choose("") }
        findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { load() }
    }

    protected open val title = "选择优惠券"

    /** Asks for the coupons and hands them, or null on failure, to [show]. */
    protected open fun load() {
        FreshApi.orderCouponList(orderId, object : HttpNewListener<Map<String, List<FreshCouponBean>>>() {
            override fun HttpFail(e: ApiException?) = show(null)

            // The reply maps order id to coupons. Only the list under this orderId is shown, and a
            // missing key or a null body shows an empty list.
            override fun HttpSucceed(data: String, headers: Headers?, map: Map<String, List<FreshCouponBean>>?) =
                show(map?.get(orderId) ?: emptyList())
        })
    }

    protected fun show(beans: List<FreshCouponBean>?) {
        // A reply arriving after the dialog's view is gone is dropped.
        if (view == null) return
        findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        adapter.isUseEmpty(true)
        // On failure the spinner stops and the empty view is enabled, but rows from an earlier
        // load stay.
        if (beans == null) return
        // Only a coupon whose id equals a non-empty couponId is checked. With couponId "" nothing
        // starts selected.
        beans.forEach { it.isSelect = !TextUtils.isEmpty(couponId) && TextUtils.equals(it.id, couponId) }
        adapter.setNewData(beans.toMutableList())
    }

    private fun choose(id: String) {
        listener?.onStringBack(id)
        cancelAndDismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
