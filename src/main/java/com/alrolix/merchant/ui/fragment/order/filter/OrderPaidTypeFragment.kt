/*
 * Shows paid orders for one delivery type, built on OrderPickingTypeFragment. newInstance stores
 * the type in the arguments, and deliveryType() returns orderDeliverType, which initFilter maps to
 * a delivery-type selection. The view getters look up views by id in fragment_order_paid_type, so
 * they work only while the fragment's view exists. Bulk picking, single-row picking, the count
 * publishing and the check_all updates follow the same flow as OrderPaidFragment: a dialog chooses
 * combined picking, a successful single pick removes its row by id, and every list change ends
 * with check_all set from adapter.isCheckAll().
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.os.Bundle
import android.text.Html
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.privotia.mall.basecore.eventbus.LiveDataBus
import com.privotia.mall.basecore.helper.PagingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.baseutils.utils.ToastUtil

class OrderPaidTypeFragment : OrderPickingTypeFragment() {

    companion object {
        /**
         * The type goes into the arguments Bundle rather than a constructor, because Android
         * restores arguments when it recreates the fragment and needs a no-argument constructor.
         */
        fun newInstance(deliveryType: String): OrderPaidTypeFragment = OrderPaidTypeFragment().apply {
            arguments = Bundle().apply {
                putString("DELIVERY_TYPE_PARAM", deliveryType)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_paid_type
    }

    override fun getRecyclerView(): RecyclerView {
        // requireView() throws IllegalStateException before onCreateView or after the view is
        // destroyed, and the same holds for the other getters.
        return requireView().findViewById(R.id.rv_order)
    }

    override fun getSwipeRefreshView(): AutoSwipeRefreshLayout {
        return requireView().findViewById(R.id.swipe_refresh)
    }

    override fun getPageStatView(): TextView {
        return requireView().findViewById(R.id.tv_stat)
    }

    override fun getFilterStatView(): TextView {
        return requireView().findViewById(R.id.tv_stat_filter)
    }

    /**
     * Matches the "paid" status that initFilter puts in the filter.
     */
    override fun orderStatus(): String {
        return "paid"
    }

    override fun deliveryType(): String {
        // getPageStatText and onRefreshFinished switch on the deliveryType property, not on this
        // method.
        return orderDeliverType
    }

    override fun viewLoaded() {
        super.viewLoaded()
        debounceClick(requireView().findViewById<TextView>(R.id.tv_picks)) {
            val ids = adapter.getSelectionIds()
            // An empty selection shows a snackbar and stops before the dialog opens.
            if (ids.isEmpty()) {
                showSnackbar(requireView().findViewById<ConstraintLayout>(R.id.bottom), "请选择订单")
                return@debounceClick
            }
            // ids is captured once per click, so both buttons send the same selection and differ
            // only in combineOrder.
            val pickOrders: (combineOrder: Boolean) -> Unit = { combineOrder ->
                viewModel.orderPicks(ids, combineOrder)
                    .observe(this@OrderPaidTypeFragment, Observer {
                        // Success here only shows a toast; the list is not changed.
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

    override fun initFilter(): OrderFilter {
        val filter = super.initFilter()
        filter.status = SelectionDisplay("paid", "待处理")
        // Maps the type to a labelled selection: "delivery" and "pickup" keep their keys, and any
        // other value, including "", becomes the "" key labelled as all. For example,
        // newInstance("pickup") yields SelectionDisplay("pickup", "自提").
        filter.deliveryType = deliveryType().let {
            when (it) {
                "delivery" -> SelectionDisplay("delivery", "配送")
                "pickup" -> SelectionDisplay("pickup", "自提")
                else -> SelectionDisplay("", "全部")
            }
        }
        return filter
    }

    override fun getPageStatText(count: Int): CharSequence {
        // Strings other than "pickup", "delivery" and "" give an empty heading.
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

    override fun onChildViewClick(viewId: Int, position: Int, item: MerchantFreshOrderBean) {
        super.onChildViewClick(viewId, position, item)
        when (viewId) {
            R.id.item_btn_pick -> {
                viewModel.orderPick(item.getId())
                    .observe(this@OrderPaidTypeFragment, Observer {
                        LoadStatusHelper.waiting(it, requireActivity()) {
                            ToastUtil.show("配货成功")
                            // Searches by id instead of trusting position, since the list can
                            // change before the response; -1 leaves the list as it is.
                            val current = adapter.data.indexOfFirst { order -> order.getId() == item.getId() }
                            if (current >= 0) adapter.removeAt(current)
                            // Set again after the removal so the box reflects the remaining rows.
                            requireView().findViewById<CheckBox>(R.id.check_all)
                                .isChecked = adapter.isCheckAll()
                        }
                    })
            }
        }
    }

    override fun onRefreshFinished(data: PagingHelper<MutableList<MerchantFreshOrderBean>>) {
        super.onRefreshFinished(data)
        // Only an untyped list with the default filter publishes, which keeps filtered totals out
        // of the shared count.
        if (deliveryType == "" && orderFilter == defaultFilter) {
            LiveDataBus.publish("ORDER_PAID_COUNT", data.totalCount())
        }
        requireView().findViewById<CheckBox>(R.id.check_all).isChecked = adapter.isCheckAll()
    }

    override fun onMoreFinished(data: PagingHelper<MutableList<MerchantFreshOrderBean>>) {
        super.onMoreFinished(data)
        // Rows added by load-more change what isCheckAll() returns, so the box is set again.
        requireView().findViewById<CheckBox>(R.id.check_all).isChecked = adapter.isCheckAll()
    }
}
