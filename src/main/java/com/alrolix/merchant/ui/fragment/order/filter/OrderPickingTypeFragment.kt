/*
 * Lists the orders awaiting shipment for a single delivery type, which comes from the fragment
 * arguments, on top of OrderStatusTypeFragment. newInstance stores the type, orderDeliverType
 * reads it lazily and deliveryType() hands it to the parent. initFilter then turns it into the
 * matching status and delivery-type selections. The parent reaches its header, list and refresh
 * views through getters that look them up in fragment_order_packing_type. The filter bar is shown
 * or hidden as the parent switches between filter and page modes.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.baseutils.utils.ToastUtil

/**
 * @Description: 仅待发货的页面
 */
open class OrderPickingTypeFragment : OrderStatusTypeFragment() {
    /**
     * Arguments are read on first use. A missing Bundle or key falls back to a blank type, which
     * initFilter maps to the all-types selection.
     */
    val orderDeliverType by lazy { arguments?.getString(DELIVERY_TYPE_PARAM) ?: "" }

    companion object {
        const val DELIVERY_TYPE_PARAM = "DELIVERY_TYPE_PARAM"

        /**
         * Putting the type in the arguments Bundle lets the framework restore it when the fragment
         * is recreated.
         */
        fun newInstance(deliveryType: String) = OrderPickingTypeFragment().apply {
            arguments = Bundle().apply {
                putString(DELIVERY_TYPE_PARAM, deliveryType)
            }
        }

    }

    override fun deliveryType(): String {
        return orderDeliverType
    }

    override fun getFilterStatView(): TextView {
        // Because requireView throws when no view exists, each of these getters is usable only
        // between view creation and destruction.
        return requireView().findViewById(R.id.tv_stat_filter)
    }

    override fun getPageStatView(): TextView {
        return requireView().findViewById(R.id.tv_stat)
    }

    override fun getRecyclerView(): RecyclerView {
        return requireView().findViewById(R.id.rv_order)
    }

    override fun getSwipeRefreshView(): AutoSwipeRefreshLayout {
        return requireView().findViewById(R.id.swipe_refresh)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_packing_type
    }

    override fun getPageStatText(count: Int): CharSequence {
        return when (deliveryType) {
            "pickup" -> {
                Html.fromHtml("您一共有<font color='#18202C'>$count</font>个自提订单，请及时处理")
            }
            "" -> {
                Html.fromHtml("您一共有<font color='#18202C'>$count</font>个已接订单，请及时处理")
            }
            "delivery" -> {
                Html.fromHtml("您一共有<font color='#18202C'>$count</font>个配送订单，请及时处理")
            }
            else -> ""
        }
    }

    override fun orderStatus(): String {
        return "picking"
    }

    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            status = SelectionDisplay("picking", "待发货")
            // Inside apply, deliveryType is the filter's own field, while deliveryType() is this
            // fragment's argument. "delivery" and "pickup" get their own selections, and every
            // other value maps to the all-types option.
            deliveryType = when (deliveryType()) {
                "delivery" -> {
                    SelectionDisplay("delivery", "配送")
                }
                "pickup" -> {
                    SelectionDisplay("pickup", "自提")
                }
                else -> {
                    SelectionDisplay("", "全部")
                }
            }
        }
    }

    override fun onChildViewClick(viewId: Int, position: Int, item: MerchantFreshOrderBean) {
        super.onChildViewClick(viewId, position, item)
        when (viewId) {
            R.id.item_btn_send -> {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle("确认发货")
                    .setMessage(
                        "请确认订单号%s货品已经已经发出"
                            .format(item.ref)
                    )
                    .setPositiveButton("确定") { dialog, which ->
                        viewModel.orderSend(item.id)
                            .observe(this) {
                                LoadStatusHelper.waiting(it, requireActivity()) {
                                    ToastUtil.show("发货成功")
                                    // The row is looked up by id when the callback runs, instead
                                    // of using the clicked position. If the id is gone, the list
                                    // is left unchanged.
                                    val index = adapter.data.indexOfFirst { order -> order.id == item.id }
                                    if (index >= 0) adapter.removeAt(index)
                                }
                            }
                    }
                    .setNegativeButton("我再想想", null)
                    .show()
            }
        }
    }


    override fun viewLoaded() {
        super.viewLoaded()
        // The clear-filter button is wired after the parent's viewLoaded and restores
        // defaultFilter through changeFilter.
        requireView().findViewById<TextView>(R.id.tv_clean_filter).debounceClick {
            changeFilter(defaultFilter)
        }
    }

    override fun switchFilter() {
        super.switchFilter()
        // The filter bar is visible only in filter mode.
        requireView().findViewById<LinearLayout>(R.id.ll_filter).visibility = View.VISIBLE
    }

    override fun switchPage() {
        super.switchPage()
        // The filter bar is hidden again once the parent has switched back to page mode.
        requireView().findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
    }

}
