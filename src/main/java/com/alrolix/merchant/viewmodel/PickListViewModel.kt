/*
 * Holds the pick list header state. changePickDetail takes a PickDetail, remembers its id, counts
 * short orders and publishes a PickListDisplay. previewPicksOrderList and updateQuantity pass
 * requests to OrderRepository, and updateQuantity uses the id stored by the last changePickDetail
 * call.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.PickDetail
import com.alrolix.merchant.repository.OrderRepository
import com.alrolix.merchant.ui.display.PickListDisplay

class PickListViewModel : BaseTaskViewModel() {
    private val repository = OrderRepository().also { addAutoClear(it) }
    val pickDetail = MutableLiveData<PickListDisplay>()
    val shortageOrder = MutableLiveData<Int>()
    /**
     * Stays 0 until changePickDetail receives a non-null detail.
     */
    private var pickId = 0


    fun changePickDetail(pickDetail: PickDetail?) {
        pickDetail?.run {
            pickId = id
            // Counts orders with any insufficient line: three orders, two of them with such lines,
            // give 2.
            shortageOrder.value =
                orders.fold(0) { acc, order -> if (order.insufficientLines.isNotEmpty()) acc + 1 else acc }
            this@PickListViewModel.pickDetail.value = PickListDisplay(
                ref,
                orderCount,
                createTime,
                operator.contactName.orEmpty(),
                productCount,
                products
            )
        }
    }

    /**
     * 获取分拣订单
     */
    fun previewPicksOrderList(ids: List<Int>): ResourceLiveData<PickDetail> {
        return repository.previewPicksOrderList(splitParam(ids) { it })
    }

    fun updateQuantity(goodsId: Int, quantity: Int): ResourceLiveData<PickDetail> {
        return repository.updatePickReserve(pickId, goodsId, quantity)
    }

}
