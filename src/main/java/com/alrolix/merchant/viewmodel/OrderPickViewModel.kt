/*
 * Feeds a paged list of pick orders. A LiveDataPagingHelper loads pages from OrderRepository,
 * while refresh, morePickOrders and searchPickOrders only supply its parameter map with offset and
 * limit set. The other methods pass delete, send-order creation and alias changes straight to the
 * same repository and return its ResourceLiveData.
 */
package com.alrolix.merchant.viewmodel

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.LiveDataPagingHelper
import com.alrolix.merchant.bean.PickOrder
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.OrderRepository

open class OrderPickViewModel : OrderActionViewModel() {

    private val orderRepository = OrderRepository().also { addAutoClear(it) }
    private val paging = LiveDataPagingHelper.createList { orderRepository.getPickOrderList(it) }

    fun getPaging(): LiveDataPagingHelper<List<PickOrder>> {
        return paging
    }

    fun refresh(params: MutableMap<String, Any>) {
        // Writes offset and limit into the caller's own map, so repeated calls overwrite those two
        // keys while keeping any filters the caller put there.
        paging.refreshParam { offset, limit ->
            params["offset"] = offset
            params["limit"] = limit
            params
        }
    }

    fun morePickOrders(params: MutableMap<String, Any>) {
        paging.nextPageParam { offset, limit ->
            params["offset"] = offset
            params["limit"] = limit
            params
        }
    }

    fun searchPickOrders(
        keyword: String,
        operatorId: String,
        dateRangeId: Int,
        dateStart: String,
        dateEnd: String,
        status: String
    ): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        // result is filled inside the lambda, so it holds the search params only once refreshParam
        // has run it.
        paging.refreshParam { offset, limit ->
            val params = pagingParam(offset, limit)
            params["keyword"] = keyword
            params["operator"] = operatorId
            params["dateRange"] = getDateRangeKey(dateRangeId)
            // A time such as 10:30 becomes 10:30:00; blank or whitespace-only input is sent as an
            // empty string.
            params["dateStart"] = if (dateStart.trim().isEmpty()) "" else "$dateStart:00"
            params["dateEnd"] = if (dateEnd.trim().isEmpty()) "" else "$dateEnd:00"
            // deleted orders are filtered by a separate key
            params[if (status == Status.DELETE.status) "cpStatus" else "status"] = status
            result.putAll(params)
            params
        }
        return result
    }

    fun deletePicks(ids: List<Int>): ResourceLiveData<Any> {
        return orderRepository.deletePickOrderList(splitParam(ids) { it })
    }

    fun pickSend(ids: List<Int>): ResourceLiveData<SendDetail> {
        // comma-separated picking ids
        val pickingIds = StringBuffer().apply {
            // Joins ids with commas and no trailing comma: [3, 7, 9] gives 3,7,9, and an empty
            // list gives an empty buffer.
            for ((index, id) in ids.withIndex()) {
                append(id)
                if (index != ids.lastIndex) append(",")
            }
        }
        return orderRepository.addSendOrder(mapOf(
            "pickingIds" to pickingIds
        ))
    }

    fun setAlias(id: Int, alias: String): ResourceLiveData<Any> {
        return orderRepository.postPickingAlias(id, alias)
    }

}
