package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshUserCouponAdapter
import com.privotia.mall.activity.fresh.bean.FreshCouponBean
import com.privotia.mall.activity.fresh.utils.FreshOrderStatus
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 我的优惠券: the user's store coupons, cash coupons and vouchers. "去使用" opens the coupon's
 * store (a cash coupon without a store closes the page, back to shopping); "查看券码" of a
 * voucher opens the unused voucher orders, where the code is shown.
 */
class FreshUserCouponList : BaseActivity() {

    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, FreshUserCouponList::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshUserCouponAdapter(mutableListOf())

    override fun getLayoutId(): Int = R.layout.activity_fresh_user_coupon_list

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "我的优惠券"
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        recyclerView.setVertical()
        adapter.emptyView = EmptyView.inflater(context)
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id != R.id.tv_use_ticket) return@setOnItemChildClickListener
            val bean: FreshCouponBean = adapter.data[position]
            val dealerId = bean.dealerId ?: ""
            when {
                bean.isVoucher -> FreshOrder.start(context, FreshOrderStatus.UNUSED)
                !TextUtils.isEmpty(dealerId) -> FreshDealerDetails.start(context, dealerId)
                else -> closeActivity()
            }
        }
        refreshLayout.setOnRefreshListener { load(1) }
        adapter.setOnLoadMoreListener({ load(page + 1) }, recyclerView)
    }

    private fun load(toPage: Int) {
        FreshApi.userCouponList(toPage, object : HttpNewListener<MutableList<FreshCouponBean>>() {
            override fun HttpFail(e: ApiException?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                if (toPage == 1) adapter.setNewData(mutableListOf()) else adapter.loadMoreFail()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshCouponBean>?) {
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                page = toPage
                if (toPage == 1) adapter.setNewData(beans) else beans?.let { adapter.addData(it) }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }
        })
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }
}
