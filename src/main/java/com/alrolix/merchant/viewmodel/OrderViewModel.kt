/*
 * Drives the merchant order screens: paged order lists, an overview report, order details, and
 * order actions (note, pick, reset, send, cancel, quantity change). Each query has a private
 * MutableLiveData parameter. Assigning it makes a Transformations.switchMap start a repository
 * request, and screens observe the mapped LiveData. Both list streams share one PagingHelper, so
 * refresh, load-more and the reload after a pick all update the same paging state. Most write
 * actions return the repository's ResourceLiveData directly. Picking instead chains a list reload
 * before it reports success.
 */
package com.alrolix.merchant.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.privotia.mall.basecore.PageLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertStream
import com.privotia.mall.basecore.helper.PagingHelper
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.bean.MerchantFreshOrderReportBean
import com.alrolix.merchant.repository.OrderRepository
import com.alrolix.merchant.ui.display.OrderFilter

class OrderViewModel : BaseTaskViewModel() {

    private val repository = OrderRepository()

    /**
     * Shared by orderRefreshList, orderMoreList and orderPicks. Observers receive whatever
     * switchData returns, so all three paths change this one paging state.
     */
    private val orderPaging: PagingHelper<MutableList<MerchantFreshOrderBean>> =
        PagingHelper()

    private val orderOverviewParam: MutableLiveData<Map<String, Any>> = liveOfMap()
    /**
     * switchMap only observes the repository source while orderOverview itself has an active
     * observer, so nothing arrives unless a screen observes it.
     */
    val orderOverview: LiveData<Resource<MerchantFreshOrderReportBean>> = Transformations.switchMap(orderOverviewParam) {
        repository.getOrderOverview(it)
    }


    private val orderListRefreshParam: MutableLiveData<Map<String, Any>> =
        liveOfMap()
    /**
     * Unlike the load-more path, this one passes the repository result through DataConvertStream
     * before paging. orderPicks also writes orderPaging into this LiveData directly.
     */
    val orderRefreshList = Transformations.switchMap(orderListRefreshParam) {
        orderPaging.switchData(DataConvertStream.create(repository.orderList(it)).result())
    }


    private val orderListMoreParam: MutableLiveData<Map<String, Any>> =
        liveOfMap()
    val orderMoreList = Transformations.switchMap(orderListMoreParam) {
        orderPaging.switchData(repository.orderList(it))
    }

    private val orderDetailParam: MutableLiveData<String> = liveOfString()
    val orderDetail: LiveData<Resource<MerchantFreshOrderBean>> = Transformations.switchMap(orderDetailParam) {
        repository.orderDetail(it)
    }


    init {
        addAutoClear(repository)
    }

    /**
     * The filter is read when PagingHelper invokes the callback with its offset and page size.
     * Assigning the parameter is what starts the request.
     */
    fun getOrderRefreshList(orderFilter: OrderFilter) {
        orderPaging.refresh { offset, pageSize ->
            orderListRefreshParam.value = getSearchParams(orderFilter, offset, pageSize)
        }
    }

    fun getOrderMoreList(orderFilter: OrderFilter) {
        orderPaging.nextPage { offset, pageSize ->
            orderListMoreParam.value = getSearchParams(orderFilter, offset, pageSize)
        }
    }

    /**
     * Builds on the map from pagingParam. A field is sent only when its value is non-empty, and
     * several go out under other keys: payType as payment, deliveryType as type, seller as
     * sellerIds.
     */
    private fun getSearchParams(orderFilter: OrderFilter, offset: Int, pageSize: Int): MutableMap<String, Any> {
        return pagingParam(offset, pageSize).apply {
            if (!TextUtils.isEmpty(orderFilter.type.unique)) put("orderType", orderFilter.type.unique)
            // Date ranges are all-or-nothing: if dateStart is set but dateEnd is empty, neither
            // key is sent.
            if (!TextUtils.isEmpty(orderFilter.dateStart.unique) && !TextUtils.isEmpty(orderFilter.dateEnd.unique)) {
                put("dateStart", orderFilter.dateStart.unique)
                put("dateEnd", orderFilter.dateEnd.unique)
            }
            // The estimated delivery range follows the same pairing rule.
            if (!TextUtils.isEmpty(orderFilter.estimateDeliveryDateStart.unique) &&
                !TextUtils.isEmpty(orderFilter.estimateDeliveryDateEnd.unique)
            ) {
                put("estimateDeliveryDateStart", orderFilter.estimateDeliveryDateStart.unique)
                put("estimateDeliveryDateEnd", orderFilter.estimateDeliveryDateEnd.unique)
            }
            if (!TextUtils.isEmpty(orderFilter.keyword)) put("keyword", orderFilter.keyword)
            if (!TextUtils.isEmpty(orderFilter.product)) put("product", orderFilter.product)
            if (!TextUtils.isEmpty(orderFilter.status.unique)) put("status", orderFilter.status.unique)
            if (!TextUtils.isEmpty(orderFilter.payType.unique)) put("payment", orderFilter.payType.unique)
            if (!TextUtils.isEmpty(orderFilter.deliveryType.unique)) put("type", orderFilter.deliveryType.unique)
            if (!TextUtils.isEmpty(orderFilter.dealer.unique)) put("dealer", orderFilter.dealer.unique)
            if (!TextUtils.isEmpty(orderFilter.seller.unique)) put("sellerIds", orderFilter.seller.unique)
            // splitParam combines each district's unique value, and the district key is added only
            // if the combined result is non-empty.
            splitParam(orderFilter.districts) { it.unique }.apply {
                if (!TextUtils.isEmpty(this)) put("district", this)
            }
        }
    }

    fun getOrderOverview(params: Map<String, String>) {
        orderOverviewParam.value = params
    }

    fun orderDetail(orderId: String) {
        orderDetailParam.value = orderId
    }

    fun orderNote(orderId: String, note: String): ResourceLiveData<Any> {
        return repository.orderNote(orderId, note)
    }

    fun orderPick(orderId: String): ResourceLiveData<Any> {
        // orderId must be numeric, since toInt throws NumberFormatException otherwise. Picks the
        // single order without merging.
        return orderPicks(mutableListOf(orderId.toInt()), false)
    }

    /**
     * Runs the pick, then a list reload, and maps the combined state into resultData. Loading
     * passes through, and Error keeps the message, or an empty string when it is null. Success is
     * reported only after the reloaded page has gone through orderPaging.
     */
    fun orderPicks(orderIds: List<Int>, merge: Boolean): ResourceLiveData<Any> {
        val resultData = ResourceLiveData<Any>()
        resultData.addSource(
            DataConvertStream.create(
                repository.orderPicks(mapOf("orderIds" to splitParam(orderIds) { it }, "merge" to merge.toString()))
            ).switchLiveResource {
                // Reloads with the last refresh parameters; where no list was loaded (the order
                // details screen) there is nothing to reload.
                orderListRefreshParam.value?.let { repository.orderList(it) }
                    ?: PageLiveData<MutableList<MerchantFreshOrderBean>>().apply { value = Resource.Success(null) }
            }.convertToLiveData {
                orderPaging.switchData(it)
            }
        ) { helper ->
            when (helper.data) {
                is Resource.Loading -> resultData.value = Resource.Loading()
                is Resource.Error -> resultData.value = Resource.Error(helper.data.message ?: "")
                is Resource.Success -> {
                    // push the reloaded list to the refresh observers
                    (orderRefreshList as MutableLiveData<PagingHelper<MutableList<MerchantFreshOrderBean>>>).value =
                        orderPaging
                    // Callers get an empty Any payload; the order data itself arrives through
                    // orderRefreshList.
                    resultData.value = Resource.Success(Any())
                }
            }
        }
        return resultData
    }

    fun orderReset(orderId: String): ResourceLiveData<MerchantFreshOrderBean> {
        return repository.orderReset(orderId)
    }

    fun orderSend(orderId: String): ResourceLiveData<Any> {
        return repository.orderSend(orderId)
    }

    fun orderCancel(orderId: String): ResourceLiveData<MerchantFreshOrderBean> {
        // The two extra arguments to orderCancel are sent as empty strings.
        return repository.orderCancel(orderId, "", "")
    }

    fun updateQuantity(orderId: String, goodsId: String, quantity: String): ResourceLiveData<Any> {
        return repository.updateQuantity(orderId, goodsId, quantity)
    }
}
