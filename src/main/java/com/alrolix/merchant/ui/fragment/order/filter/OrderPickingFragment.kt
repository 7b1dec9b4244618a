/*
 * Shows the orders in the "picking" status by reusing OrderDoneFragment and overriding the status
 * code, the filter and the header text. Each refresh stores the server total in count. Each
 * confirmed shipment removes its row, lowers count and passes the new total to onChangeStat. The
 * list is changed only inside the LoadStatusHelper.waiting callback.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import com.privotia.mall.basecore.helper.PagingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.baseutils.utils.ToastUtil

class OrderPickingFragment : OrderDoneFragment() {
    override fun getPageStatText(count: Int): CharSequence {
        // Branches on the inherited deliveryType. The pickup, blank and delivery types each get
        // their own wording, with count wrapped in a font color tag. Any other value gives an
        // empty header.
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
        // Keeps the parent's default filter and replaces only the status selection.
        return super.initFilter().apply {
            status = SelectionDisplay("picking", "待发货")
        }
    }

    // Total number of orders, kept in sync as orders are shipped
    private var count = 0

    override fun onRefreshFinished(data: PagingHelper<MutableList<MerchantFreshOrderBean>>) {
        // Each refresh resets count from totalCount, so it drops earlier local decrements. For
        // example, if a load of 12 is followed by two shipments (10), the next refresh takes
        // whatever total the server reports.
        super.onRefreshFinished(data)
        count = data.totalCount()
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
                                // The fragment observes the LiveData returned by orderSend. The
                                // list and count change only when LoadStatusHelper runs the block
                                // passed to waiting.
                                LoadStatusHelper.waiting(it, requireActivity()) {
                                    ToastUtil.show("发货成功")
                                    // The order's current position is looked up by id once the
                                    // send call's LoadStatusHelper.waiting callback runs.
                                    val current = adapter.data.indexOfFirst { bean -> bean.id == item.id }
                                    // A negative index means no row with that id remains, so
                                    // neither the list nor count is touched.
                                    if (current >= 0) {
                                        adapter.removeAt(current)
                                        // With 12 orders and one shipped, count becomes 11 and the
                                        // header shows 11.
                                        --count
                                        onChangeStat(count)
                                    }
                                }
                            }
                    }
                    .setNegativeButton("我再想想", null)
                    .show()
            }
        }
    }
}
