/*
 * Lists the signed-in user's orders of one status, loaded page by page through FreshApi.orderList,
 * and routes taps to the details page or to order actions. status is read from the arguments in
 * initView and can later be switched by changeStatus. load remembers which status it asked for and
 * drops answers for any other. page only moves when an answer arrives, so a failed load-more
 * leaves it on the last page received. A successful cancel or receive refreshes the list, and
 * onResume refreshes a list that has already loaded.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshOrderListAdapter
import com.privotia.mall.activity.fresh.bean.FreshOrderBean
import com.privotia.mall.activity.fresh.utils.FreshOrderType
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * The user's orders of one status (placed, paid, unused, done, cancel; "" all), paged from 1.
 * A row opens the order details; its buttons cancel, pay, confirm arrival or review the order.
 */
class FreshOrderList : BaseFragment() {

    companion object {
        fun newInstance(status: String): FreshOrderList = FreshOrderList().apply {
            // Keeping the status in the arguments lets initView read it back whenever the view is
            // created.
            arguments = Bundle().apply { putString("status", status) }
        }

        /** Details of an order: voucher and cash orders have their own page. */
        fun openDetails(context: Context?, bean: FreshOrderBean) {
            context ?: return
            // VIRTUAL and CASH orders open VoucherOrderDetails; any other orderType, null
            // included, opens FreshOrderDetails.
            if (TextUtils.equals(bean.orderType, FreshOrderType.VIRTUAL) || TextUtils.equals(bean.orderType, FreshOrderType.CASH)) {
                VoucherOrderDetails.start(context, bean.id ?: "")
            } else {
                FreshOrderDetails.start(context, bean.id ?: "")
            }
        }
    }

    private var status = ""
    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshOrderListAdapter(mutableListOf())

    override fun getLayoutId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
        // Without arguments the status stays "".
        status = arguments?.getString("status") ?: status
    }

    override fun initListener() {
        recyclerView.setVertical()
        // Puts a 20-unit gap in colorGray_bg between order cards.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorGray_bg), 20)
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // The empty view stays off until load has an answer or finds the user logged out.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> openDetails(activity, adapter.data[position]) }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            when (view.id) {
                R.id.item_btn_pay -> activity?.let {
                    // An order without an orderType is paid as FreshOrderType.NORMAL.
                    FreshOrderPay.start(it, bean.id ?: "", bean.orderType ?: FreshOrderType.NORMAL)
                }
                R.id.item_btn_cancel -> activity?.let {
                    AlertDialog.Builder(it)
                        .setMessage("确定取消该订单吗？")
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm)) { _, _ ->
                            orderAction(FreshApi::orderCancel, bean.id)
                        }
                        .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                        .show()
                }
                // Unlike cancel, confirming arrival is sent at once with no dialog.
                R.id.item_btn_received -> orderAction(FreshApi::orderReceived, bean.id)
                R.id.item_btn_evaluate -> activity?.let { FreshOrderEvaluate.start(it, bean.id ?: "") }
            }
        }
        refreshLayout.setOnRefreshListener { load(1) }
        // Asks for the page after the last one received, for example 4 after page 3; load updates
        // page only when that page arrives.
        adapter.setOnLoadMoreListener({ load(page + 1) }, recyclerView)
    }

    private fun orderAction(action: (String?, HttpNewListener<*>?) -> Unit, orderId: String?) {
        showLoading()
        action(orderId, object : HttpNewListener<Any>() {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                dismissLoading()
                // The refresh is skipped when the fragment's view no longer exists, because
                // refreshLayout belongs to that view.
                if (view != null) refreshLayout.autoRefresh()
            }
        })
    }

    private fun load(toPage: Int) {
        // Logged out, no request is sent: the rows are cleared and the empty view shows.
        if (!UserConfig.isLogin()) {
            refreshLayout.isRefreshing = false
            adapter.isUseEmpty(true)
            adapter.setNewData(mutableListOf())
            return
        }
        // Captured so that the callbacks can compare it with status, which changeStatus may alter
        // while the request is open.
        val requested = status
        FreshApi.orderList(status, toPage, object : HttpNewListener<MutableList<FreshOrderBean>>() {
            override fun HttpFail(e: ApiException?) {
                if (view == null || !TextUtils.equals(requested, status)) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // A failed first page clears the rows. A failed later page keeps them and marks
                // load-more as failed, with page unchanged.
                if (toPage == 1) adapter.setNewData(mutableListOf()) else adapter.loadMoreFail()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshOrderBean>?) {
                // An answer for a status the tabs already left is dropped.
                if (view == null || !TextUtils.equals(requested, status)) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // This is the only place page changes, so it always names the last page actually
                // received.
                page = toPage
                if (toPage == 1) adapter.setNewData(beans) else beans?.let { adapter.addData(it) }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }
        })
    }

    /** Shows the orders of another status (tabs of the hosts). */
    fun changeStatus(status: String) {
        this.status = status
        // A list whose view is not made yet reads it from the arguments in initView.
        arguments?.putString("status", status)
        // With a view, the old status's rows are cleared at once and a reload starts; without one,
        // the new status waits for initView and loadData.
        if (view != null) {
            adapter.setNewData(mutableListOf())
            refreshLayout.autoRefresh()
        }
    }

    override fun loadData() {
        // Starts the first load through the refresh listener, which loads page 1.
        refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Back from paying, reviewing, the details or the login, a loaded list (its rows or its
        // empty view) shows the new statuses.
        if (adapter.data.isNotEmpty() || adapter.emptyViewCount > 0) refreshLayout.autoRefresh()
    }
}
