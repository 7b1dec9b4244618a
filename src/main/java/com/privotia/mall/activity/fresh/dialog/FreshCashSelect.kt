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
 * Bottom sheet of the cash coupons usable on the orders (FreshApi.orderCashList; orderIds comma
 * joined). The applied one (cashId) is checked. Tapping one sends its id to the listener; tapping
 * the applied one, or "不使用", sends "" (no cash coupon). The dialog then closes.
 */
class FreshCashSelect : BaseDialogFragment() {

    companion object {
        fun newInstance(orderIds: String, cashId: String): FreshCashSelect =
            FreshCashSelect().apply {
                arguments = Bundle().apply {
                    putString("orderIds", orderIds)
                    putString("cashId", cashId)
                }
            }
    }

    private var orderIds = ""
    private var cashId = ""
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
            orderIds = it.getString("orderIds", "")
            cashId = it.getString("cashId", "")
        }
        findViewById<TextView>(R.id.tv_title).text = "选择现金券"
        findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        activity?.let { adapter.emptyView = EmptyView.inflater(it) }
        adapter.isUseEmpty(false)
        findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            choose(if (bean.isSelect) "" else bean.id ?: "")
        }
        findViewById<ImageView>(R.id.btn_close).debounceClick { cancelAndDismiss() }
        findViewById<TextView>(R.id.btn_unuse).debounceClick { choose("") }
        findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            FreshApi.orderCashList(orderIds, object : HttpNewListener<List<FreshCouponBean>>() {
                override fun HttpFail(e: ApiException?) {
                    if (view == null) return
                    findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                    adapter.isUseEmpty(true)
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshCouponBean>?) {
                    if (view == null) return
                    findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                    adapter.isUseEmpty(true)
                    val list = beans ?: emptyList()
                    list.forEach { it.isSelect = !TextUtils.isEmpty(cashId) && TextUtils.equals(it.id, cashId) }
                    adapter.setNewData(list.toMutableList())
                }
            })
        }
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
