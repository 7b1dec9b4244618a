/*
 * Narrows the finished-order list to orders whose status is "paid" and adds picking actions to it.
 * initView ties the check_all box to the adapter's check helper. A bulk pick sends the selected
 * ids to viewModel.orderPicks, after a dialog that asks whether to combine orders. A per-row pick
 * calls orderPick and removes that row once the call succeeds. After every refresh, page load or
 * row removal, check_all is set again from adapter.isCheckAll(), and an unfiltered refresh also
 * publishes the total on LiveDataBus under "ORDER_PAID_COUNT".
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.privotia.mall.basecore.helper.PagingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.baseutils.utils.ToastUtil

class OrderPaidFragment : OrderDoneFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_paid
    }

    override fun initView() {
        super.initView()
        // Registers check_all with the adapter's check helper; the later handlers read
        // adapter.isCheckAll() to keep this box in step.
        adapter.withCheckHelper().withCheck(requireView().findViewById<CheckBox>(R.id.check_all))
    }

    override fun viewLoaded() {
        super.viewLoaded()
        debounceClick(requireView().findViewById<TextView>(R.id.tv_picks)) {
            val ids = adapter.getSelectionIds()
            // With nothing selected, a snackbar shows on the bottom bar and the handler returns
            // before any dialog or view-model call.
            if (ids.isEmpty()) {
                showSnackbar(requireView().findViewById<ConstraintLayout>(R.id.bottom), "请选择订单")
                return@debounceClick
            }
            // Both dialog buttons call this closure with the same captured ids; only combineOrder
            // differs, true for the positive button and false for the negative one.
            val pickOrders: (combineOrder: Boolean) -> Unit = { combineOrder ->
                viewModel.orderPicks(ids, combineOrder)
                    .observe(this@OrderPaidFragment, Observer {
                        // On bulk success only a toast is shown; unlike the single pick, no rows
                        // are removed here.
                        LoadStatusHelper.waiting(it, requireActivity()) {
                            showToast("配货成功")
                        }
                    })
            }
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("需要合并订单吗?")
                .setMessage("合并订单->系统会合并同一个收货人并且收货地址相同的订单")
                .setPositiveButton("合并") { _, _ -> pickOrders(true) }
                .setNegativeButton("不合并") { _, _ -> pickOrders(false) }.show()
        }
    }

    override fun orderStatus(): String {
        return "paid"
    }

    override fun getPageStatText(count: Int): CharSequence {
        // The heading depends on deliveryType: "pickup", "delivery" or "" each give a sentence
        // with the count; any other value gives empty text.
        return when (deliveryType) {
            "pickup" -> {
                Html.fromHtml("欢迎回来！您一共有<font color='#18202C'>${count}</font>个待自提订单")
            }
            "delivery" -> {
                Html.fromHtml("欢迎回来！您一共有<font color='#18202C'>${count}</font>个待配送订单")
            }
            "" -> {
                Html.fromHtml("欢迎回来！您一共有<font color='#18202C'>${count}</font>个待处理订单")
            }
            else -> ""
        }
    }

    override fun initFilter(): OrderFilter {
        val filter = super.initFilter()
        // Replaces the status of the parent's default filter so it matches orderStatus().
        filter.status = SelectionDisplay("paid", "待处理")
        return filter
    }

    override fun onChildViewClick(viewId: Int, position: Int, item: MerchantFreshOrderBean) {
        super.onChildViewClick(viewId, position, item)
        when (viewId) {
            R.id.item_btn_pick -> {
                viewModel.orderPick(item.getId())
                    .observe(this@OrderPaidFragment, Observer {
                        LoadStatusHelper.waiting(it, requireActivity()) {
                            ToastUtil.show("配货成功")
                            // Looks the row up by id because the clicked position may no longer
                            // point at this order when the response arrives; -1 removes nothing.
                            val index = adapter.data.indexOfFirst { order -> order.getId() == item.getId() }
                            if (index >= 0) {
                                adapter.removeAt(index)
                            }
                            // Recomputed after the removal: for example, if only checked rows
                            // remain, the box becomes checked.
                            requireView().findViewById<CheckBox>(R.id.check_all)
                                .isChecked = adapter.isCheckAll()
                        }
                    })
            }
        }
    }

    override fun onRefreshFinished(data: PagingHelper<MutableList<MerchantFreshOrderBean>>) {
        super.onRefreshFinished(data)
        // Publishes only for the untyped list with the default filter, so a filtered total never
        // replaces the shared paid count.
        if (deliveryType == "" && orderFilter == defaultFilter) {
            LiveDataBus.publish("ORDER_PAID_COUNT", data.totalCount())
        }
        requireView().findViewById<CheckBox>(R.id.check_all).isChecked = adapter.isCheckAll()
    }

    override fun onMoreFinished(data: PagingHelper<MutableList<MerchantFreshOrderBean>>) {
        super.onMoreFinished(data)
        // Appended rows change what isCheckAll() returns, so the box is set again.
        requireView().findViewById<CheckBox>(R.id.check_all).isChecked = adapter.isCheckAll()
    }
}
