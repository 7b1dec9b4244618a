/*
 * Feeds a paged list of send orders. A LiveDataPagingHelper loads pages from OrderRepository, and
 * the refresh, more and search methods only build its parameter map with offset and limit.
 * Delivery completion and aliases go to DeliveryRepository, while creating a send order goes to
 * OrderRepository.
 */
package com.alrolix.merchant.viewmodel

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.LiveDataPagingHelper
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.bean.SendOrder
import com.alrolix.merchant.repository.DeliveryRepository
import com.alrolix.merchant.repository.OrderRepository

open class OrderSendViewModel : OrderActionViewModel() {

    private val orderRepository = OrderRepository().also { addAutoClear(it) }
    private val deliveryRepository = DeliveryRepository().also { addAutoClear(it) }
    private val paging = LiveDataPagingHelper.createList { orderRepository.getSendOrderList(it) }

    fun getPaging(): LiveDataPagingHelper<List<SendOrder>> {
        return paging
    }

    fun refresh(params: MutableMap<String, Any>) {
        paging.refreshParam { offset, limit ->
            params["offset"] = offset
            params["limit"] = limit
            params
        }
    }

    fun moreSendOrders(params: MutableMap<String, Any>) {
        // Same map handling as refresh, but through nextPageParam instead of refreshParam.
        paging.nextPageParam { offset, limit ->
            params["offset"] = offset
            params["limit"] = limit
            params
        }
    }

    fun searchSendOrders(
        keyword: String,
        operatorId: String,
        dateRangeId: Int,
        dateStart: String,
        dateEnd: String,
        status: String
    ): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        paging.refreshParam { offset, limit ->
            val params = pagingParam(offset, limit)
            params["keyword"] = keyword
            params["operator"] = operatorId
            params["dateRange"] = getDateRangeKey(dateRangeId)
            params["dateStart"] = if (dateStart.trim().isEmpty()) "" else "$dateStart:00"
            params["dateEnd"] = if (dateEnd.trim().isEmpty()) "" else "$dateEnd:00"
            // The all-orders value adds no status key at all. The delete value goes under cpStatus
            // and any other value under status, so each search sets at most one of the two.
            if (status != Status.ALL.status) {
                when (status) {
                    Status.DELETE.status -> params["cpStatus"] = status
                    else -> params["status"] = status
                }
            }
            // Copied inside the lambda, so the returned map holds these params only after
            // refreshParam has run it.
            result.putAll(params)
            params
        }
        return result
    }

    fun doneDelivery(id: Int): ResourceLiveData<Any> {
        return deliveryRepository.doneDelivery(id)
    }

    fun setAlias(id: Int, alias: String): ResourceLiveData<Any> {
        return deliveryRepository.postDeliveryAlias(id, alias)
    }

    fun createSendOrder(): ResourceLiveData<SendDetail> {
        // Sends an empty map, with no pickingIds, unlike pickSend in OrderPickViewModel.
        return orderRepository.addSendOrder(emptyMap())
    }
}
