/*
 * Shows one status tab of a merchant's fresh-produce orders in a pull-to-refresh list, with a
 * select-all bar and per-row pick, send, call and copy actions. The status comes from the
 * arguments or from changeStatus, and a delivery/pickup filter is kept in type. changeStatus
 * resets the filter when the status changes, shows or hides the filter bar and bottom bar, then
 * triggers a refresh. bindData feeds refresh and load-more results from the activity-scoped
 * OrderViewModel into the adapter. onResume calls changeStatus again, so the list is reloaded each
 * time the fragment resumes.
 */
package com.alrolix.merchant.ui

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.baseutils.BaseApplication
import com.privotia.mall.basecore.model.Resource
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.adapter.MerchantFreshOrderAdapter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.merchant.ui.weight.HGRecyclerView
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.merchant.util.ViewUtil
import com.alrolix.merchant.viewmodel.OrderViewModel
import kotlinx.android.synthetic.main.fragment_merchant_order_list.*
import kotlinx.android.synthetic.main.fragment_merchant_order_list.view.*

class MerchantFreshOrderList : BaseFragment() {
    companion object {
        const val TAG = "MerchantFreshOrderList"
        /**
         * A null status leaves the bundle empty, so bindData has nothing to read and status stays
         * "".
         */
        fun newInstance(status: String? = null): MerchantFreshOrderList {
            return MerchantFreshOrderList().apply {
                arguments = Bundle().apply {
                    status?.let {
                        putString("status",it)
                    }
                }
            }
        }


    }

    private lateinit var recyclerView: HGRecyclerView
    private lateinit var refreshLayout: AutoSwipeRefreshLayout
    // Scoped to the activity, so every fragment of the same activity shares this ViewModel and its
    // LiveData.
    private val orderViewModel: OrderViewModel by viewModels({ requireActivity() })
    // "" means all orders; the filter buttons set "delivery" or "pickup", and changeStatus clears
    // it back to "" when the status changes.
    private var type = ""
    private var status = ""
    private val adapter = MerchantFreshOrderAdapter()

    // Maps the status to its Chinese label, falling back to "未知" for any other value. For example,
    // total 3 with status "paid" renders the greeting with a bold 3 followed by 待处理订单.
    private fun notifyCount(total: Int) {
        val textFormat = if (TextUtils.equals(status, "done")) {
            "已完成"
        } else if (TextUtils.equals(status, "delivered")) {
            "待收货"
        } else if (TextUtils.equals(status, "picking")) {
            "待发货"
        } else if (TextUtils.equals(status, "paid")) {
            "待处理"
        } else {
            "未知"
        }
        // %d sits inside the font and bold tags, so String.format must fill in the number before
        // Html.fromHtml parses the markup.
        val tip = "欢迎回来！" + "您一共有<font color='#18202C'><b>%d</b></font>个"+textFormat+"订单"
        requireView().tv_count.text = Html.fromHtml(String.format(tip, total))
    }

    override fun bindData() {
        // Reads the argument only while status is still empty, so a status already stored by an
        // earlier changeStatus call takes precedence over the bundle.
        if (TextUtils.isEmpty(status)) {
            arguments?.getString("status", status)?.let {
                status = it
            }
        }
        // Load-more results are appended and refresh results replace the list; after each, the
        // select-all box is re-synced with the rows now in the adapter.
        orderViewModel.orderMoreList.observe(this, Observer {
            LoadStatusHelper.pagingMoreLoaded(it, adapter) {
                requireView().check_all.isChecked = adapter.isCheckAll()
            }
        })
        orderViewModel.orderRefreshList.observe(this, Observer {
            LoadStatusHelper.pagingRefresh(it, adapter) {
                // Stops the spinner that autoRefresh started in changeStatus.
                requireView().pullToRefresh_swipeLayout.isRefreshing = false
                requireView().check_all.isChecked = adapter.isCheckAll()
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_merchant_order_list
    }


    // Stores the status before the view check, so a call made before the view exists is kept and
    // applied later by onResume. Calling it with the current status keeps type, which the filter
    // buttons rely on.
    fun changeStatus(status: String) {
        val statusChange = !TextUtils.equals(status, this.status)
        this.status = status
        if (view == null || activity == null) return

        if (statusChange) {
            type = ""
            requireView().btn_all.isChecked = true
        }

        // The delivery/pickup filter bar is shown only for the paid and picking tabs.
        val visibility = if (TextUtils.equals(status, "paid")
            || TextUtils.equals(status, "picking")
        ) View.VISIBLE else View.GONE

        requireView().layout_group.visibility = visibility
        // Scroll flags are 0 while the bar is hidden, so the app bar does not collapse an
        // invisible view. Otherwise it scrolls away and re-enters on any downward scroll.
        // Reassigning layoutParams makes the view apply the new flags.
        requireView().layout_group.apply {
            layoutParams.apply {
                (this as AppBarLayout.LayoutParams).scrollFlags =
                    if (requireView().layout_group.visibility == View.GONE) 0
                    else AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            }.let {
                this.layoutParams = it
            }
        }
        // Drops the previous count so a stale number is not shown for the new tab.
        requireView().tv_count.text = "欢迎回来！"

        // Only the paid tab shows the bottom selection bar, and its selection is cleared on every
        // call.
        if (TextUtils.equals(status, "paid")) {
            adapter.withCheckHelper().setCheck(false)
            requireView().findViewById<View>(R.id.bottom).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.bottom).visibility = View.GONE
        }

        // Turns the empty view off before the refresh starts.
        adapter.setUseEmpty(false)
        refreshLayout.autoRefresh()
    }

    // recyclerView and refreshLayout are lateinit, so viewLoaded and changeStatus need this to
    // have run first.
    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 10dp top gap above the first row only.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = ViewUtil.dpToPx(context!!, 10)
                }
            }
        })
        activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        adapter.setUseEmpty(false)
        recyclerView.adapter = adapter
        // Ties the select-all checkbox to the adapter's selection state.
        adapter.withCheckHelper().withCheck(requireView().check_all)

        adapter.setOnItemClickListener { _, _, position ->
            MerchantFreshOrderDetails.start(activity, adapter.data[position].id)

        }
        adapter.setOnItemChildClickListener { _, view, position ->
            activity?.let { fragmentActivity ->
                val bean: MerchantFreshOrderBean? = adapter.data[position]
                bean?.let {
                    when (view.id) {
                        R.id.item_btn_pick -> {
                            // On success, removes the picked order's row wherever it now sits and
                            // syncs the select-all box with the rows that remain.
                            orderViewModel.orderPick(it.id).observe(this) {
                                // Loading shows the progress dialog; an error only hides it and
                                // leaves the row in place.
                                when (it) {
                                    is Resource.Loading -> {
                                        showLoading()
                                    }
                                    is Resource.Error -> {
                                        dismissLoading()
                                    }
                                    is Resource.Success -> {
                                        dismissLoading()
                                        ToastUtil.show("配货成功")
                                        val index = adapter.data.indexOfFirst { order -> order.id == bean.id }
                                        if (index >= 0) {
                                            adapter.removeAt(index)
                                        }
                                        requireView().check_all.isChecked = adapter.isCheckAll()
                                    }
                                }
                            }
                        }
                        R.id.item_btn_send -> {
                            // The order is sent only after 确定 is pressed; 我再想想 just closes the
                            // dialog.
                            AlertDialog.Builder(fragmentActivity)
                                .setTitle("确认发货")
                                .setMessage(String.format("请确认订单号%s货品已经已经发出", bean.ref))
                                .setCancelable(true)
                                .setPositiveButton("确定") { _, _ ->
                                    orderViewModel.orderSend(it.id).observe(this) {
                                        when (it) {
                                            is Resource.Loading -> {
                                                showLoading()
                                            }
                                            is Resource.Error -> {
                                                dismissLoading()
                                            }
                                            is Resource.Success -> {
                                                dismissLoading()
                                                ToastUtil.show("发货成功")
                                                // The row is found again by id rather than by the
                                                // tapped position, because the list may have changed
                                                // before the response arrived. A result of -1
                                                // removes nothing. Unlike the pick action, this does
                                                // not re-sync the select-all box.
                                                val index = adapter.data.indexOfFirst { order -> order.id == bean.id }
                                                if (index >= 0) {
                                                    adapter.removeAt(index)
                                                }
                                            }
                                        }
                                    }
                                }
                                .setNegativeButton("我再想想", null).show()
                        }
                        R.id.item_btn_call -> {
                            ContactUtils.call(fragmentActivity, bean.mobile)
                        }
                        R.id.item_btn_copy -> {
                            // Takes the clipboard from the application context and copies the
                            // order's prepared copyText.
                            val manager = BaseApplication.getInstance()
                                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            manager.setText(bean.copyText)
                            ToastUtil.show("复制成功")
                        }
                    }
                }
            }
        }

        refreshLayout.setOnRefreshListener {

        }

        adapter.loadMoreModule.setOnLoadMoreListener {

        }

        // Each filter button sets type and then passes the current status. Because the status is
        // unchanged, type is kept and the list refreshes.
        btn_all.debounceClick {
            type = ""
            changeStatus(status)
        }
        btn_delivery.debounceClick {
            type = "delivery"
            changeStatus(status)
        }
        btn_pickup.debounceClick {
            type = "pickup"
            changeStatus(status)
        }
        tv_view_picks.debounceClick {
            // Ids of the checked rows; with none checked, a snackbar asks the user to select
            // orders and nothing is sent.
            val ids = adapter.getSelectionIds()
            if (ids.isEmpty()) {
                showSnackbar(tv_view_picks, "请选择订单")
            } else {
                // Takes the merge flag from the dialog: 合并 passes true, which merges orders with
                // the same recipient and address, and 不合并 passes false. On success it only shows a
                // toast and leaves the list as it is.
                val pickOrders: (Boolean) -> Unit = {
                    orderViewModel.orderPicks(ids, it).observe(this, Observer {
                        when (it) {
                            is Resource.Loading -> {
                                showLoading()
                            }
                            is Resource.Error -> {
                                dismissLoading()
                            }
                            is Resource.Success -> {
                                dismissLoading()
                                showToast("配货成功")
                            }
                        }
                    })
                }
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle("需要合并订单吗?")
                    .setMessage("合并订单->系统会合并同一个收货人并且收货地址相同的订单")
                    .setPositiveButton("合并") { _, _ ->
                        pickOrders.invoke(true)
                    }.setNegativeButton("不合并") { _, _ ->
                        pickOrders.invoke(false)
                    }.show()
            }

        }


    }


    // Re-applies the stored status, which triggers a refresh on every resume and applies any
    // status set before the view existed.
    override fun onResume() {
        super.onResume()
        changeStatus(status)
    }

}
