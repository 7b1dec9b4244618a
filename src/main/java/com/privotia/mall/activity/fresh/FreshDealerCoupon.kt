/*
 * Fragment that lists a dealer's coupons, taking the list from the host FreshDealerDetails instead
 * of fetching one itself. newInstance puts dealerId into the arguments and initData reads it back.
 * Each refresh replaces the adapter contents with the host's current coupon list. Tapping a child
 * view of an unclaimed coupon while logged in calls receiveCoupon. On success the row is marked
 * claimed and the host is asked to refresh its coupons.
 */
package com.privotia.mall.activity.fresh

import android.os.Bundle
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.fresh.adapter.FreshDealerCouponAdapter
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.VerticalDecoration
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshDealerCoupon : BaseFragment() {
    companion object {
        const val TAG = "FreshDealerCoupon"
        fun newInstance(dealerId: String): FreshDealerCoupon {
            val fragment = FreshDealerCoupon()
            val bundle = Bundle()
            bundle.putString("dealerId", dealerId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var dealerId = ""
    /**
     * The adapter starts with an empty list and gets its data only when a refresh replaces it.
     */
    private val adapter by lazy { FreshDealerCouponAdapter(arrayListOf()) }
    private fun getCouponData():MutableList<FreshCouponBean>{
        // Outside FreshDealerDetails this returns a fresh empty list, so refreshing shows the
        // empty view.
        return (activity as? FreshDealerDetails)?.getCouponData() ?: arrayListOf()
    }

    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun initData() {
        arguments?.run {
            // A missing argument keeps the current value, which is "" on first use.
            dealerId = getString("dealerId") ?: dealerId
        }
        // The refresh listener set in setupViews is what fills the list, so no data appears until
        // a refresh runs.
        refreshLayout.autoRefresh()
    }

    override fun setupViews() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15), true))
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // The empty view is off until the first refresh, so it does not show before any data has
        // been assigned; the refresh listener turns it on.
        adapter.isUseEmpty(false)
        adapter.setOnItemChildClickListener { _, _, position ->
            if((adapter.data[position] as FreshCouponBean).claimed.not() &&
                UserConfig.isLogin(context, LoginActivity::class.java)){
                showLoading()
                FreshApi.receiveCoupon(
                    (adapter.data[position] as FreshCouponBean).id ?: "",
                    dealerId, object : HttpNewListener<Any>(){
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                        dismissLoading()
                        (adapter.data[position] as FreshCouponBean).claimed = true
                        adapter.notifyItemChanged(position)
                        (activity as? FreshDealerDetails)?.refreshCoupon()
                    }
                })
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // The spinner is stopped at once because the data comes from the host in memory and
            // there is no request to wait for.
            refreshLayout.isRefreshing = false
            adapter.isUseEmpty(true)
            adapter.setNewData(getCouponData())
        }
    }

    fun refreshCoupon(){
        // Before the view exists refreshLayout is not yet assigned, so this call returns early.
        if (view == null || activity == null) return
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId() = R.layout.layout_pulltorefresh_recycler

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
