/*
 * Wraps the merchant back end's order, picking, delivery and parcel endpoints: each method builds
 * a relative path, often with an id put into its %s slot by UriEditor.format, plus a parameter
 * map, and passes both to a BaseTaskRepository request helper. Every method returns a LiveData at
 * once, and callers observe it for the response. Two styles sit side by side: postLive, getLive
 * and getPage return the LiveData themselves, while the other methods create a ResourceLiveData or
 * PageLiveData and subscribe a LiveDataObserver bound to it. The class declares no fields, so its
 * methods have no required call order.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.LiveDataObserver
import com.privotia.mall.basecore.PageLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.http.UriEditor
import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.google.gson.reflect.TypeToken
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.bean.MerchantFreshOrderCountBean
import com.alrolix.merchant.bean.MerchantFreshOrderReportBean
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.bean.PickDetail
import com.alrolix.merchant.bean.PickOrder
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.bean.SendOrder

class OrderRepository : BaseTaskRepository() {

    /**
     * 订单列表
     */
    fun orderList(param: Map<String, Any?>): PageLiveData<MutableList<MerchantFreshOrderBean>> {
        // The anonymous TypeToken subclass keeps the full generic type
        // Page<List<MerchantFreshOrderBean>> at run time, which a class literal would lose to
        // erasure.
        return getPage(object : TypeToken<Page<List<MerchantFreshOrderBean>>>() {}.type, "business/orders", param)
    }

    /**
     * 订单详情
     */
    fun orderDetail(orderId: String): ResourceLiveData<MerchantFreshOrderBean> {
        // The LiveData is created here and returned to the caller; the LiveDataObserver subscribed
        // below is bound to it. The map is empty because the id travels in the path, e.g. orderId
        // "42" gives business/orders/42.
        val data = ResourceLiveData<MerchantFreshOrderBean>()
        getObservable(
                MerchantFreshOrderBean::class.java, UriEditor.format("business/orders/%s", orderId)
                , mapOf()
        ).subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * 取消订单
     */
    fun orderCancel(orderId: String, reason: String, description: String): ResourceLiveData<MerchantFreshOrderBean> {
        // reason and description go in the request map, and the reply is parsed as
        // MerchantFreshOrderBean.
        return postLive(
                MerchantFreshOrderBean::class.java, UriEditor.format("business/orders/%s/cancel", orderId)
                , mapOf("reason" to reason, "description" to description)
        )
    }

    /**
     * 备注
     */
    fun orderNote(orderId: String, note: String): ResourceLiveData<Any> {
        val data = ResourceLiveData<Any>()
        postObservable(
                Any::class.java, UriEditor.format("business/orders/%s/note", orderId)
                , mapOf("note" to note)
        ).subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * 发货
     */
    fun orderSend(orderId: String): ResourceLiveData<Any> {
        // Same pattern as orderNote but with an empty map, so the order id in the delivery path is
        // the whole request.
        val data = ResourceLiveData<Any>()
        postObservable(
                Any::class.java, UriEditor.format("business/orders/%s/delivery", orderId)
                , mapOf()
        ).subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * 重置订单
     */
    fun orderReset(orderId: String): ResourceLiveData<MerchantFreshOrderBean> {
        return postLive(
                MerchantFreshOrderBean::class.java, UriEditor.format("business/orders/%s/reset", orderId)
                , mapOf()
        )
    }

    /**
     * 数量
     */
    fun updateQuantity(orderId:String,goodsId: String, quantity: String): ResourceLiveData<Any> {
        // goodsId is sent under the key "lineId", and quantity stays the String it was passed as.
        return postLive(
                Any::class.java, UriEditor.format("business/orders/%s/update-quantity", orderId)
                , mapOf("lineId" to goodsId, "quantity" to quantity)
        )
    }

    /**
     * 获取订单状态数量统计结果
     */
    fun getOrderCount(): ResourceLiveData<MerchantFreshOrderCountBean> {
        val data = ResourceLiveData<MerchantFreshOrderCountBean>()
        getObservable(MerchantFreshOrderCountBean::class.java, "business/orders/report/order-counts", mapOf())
                .subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * 获取订单概览统计
     */
    fun getOrderOverview(param: Map<String, Any?>): ResourceLiveData<MerchantFreshOrderReportBean> {
        // Unlike getOrderCount, which sends an empty map, the caller's param map is passed on
        // unchanged.
        val data = ResourceLiveData<MerchantFreshOrderReportBean>()
        getObservable(MerchantFreshOrderReportBean::class.java, "business/orders/report/overview", param)
                .subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * Builds its PageLiveData here instead of calling getPage as orderList does; the TypeToken's
     * Type keeps the Page wrapper and its PickOrder list type.
     */
    fun getPickOrderList(param: Map<String, Any?>): PageLiveData<MutableList<PickOrder>> {
        val data = PageLiveData<MutableList<PickOrder>>()
        getObservableRaw(
                object : TypeToken<Page<List<PickOrder>>>() {}.type,
                "business/pickings", param
        ).subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * Posts to the same business/pickings path that getPickOrderList reads with a GET, so only the
     * request method separates the two calls.
     */
    fun orderPicks(param: Map<String, Any?>): ResourceLiveData<Any> {
        return postLive(
                Any::class.java, "business/pickings", param
        )
    }

    /**
     * 修改picking别名
     */
    fun postPickingAlias(pickId: Int, alias: String): ResourceLiveData<Any> {
        // pickId is an Int and is sent under the key "pickingId" beside the alias.
        return postLive(
                Any::class.java, "business/pickings/rename", mapOf("pickingId" to pickId, "alias" to alias)
        )
    }

    /**
     * 获取send订单列表
     */
    fun getSendOrderList(param: Map<String, Any?>): PageLiveData<MutableList<SendOrder>> {
        val data = PageLiveData<MutableList<SendOrder>>()
        getObservableRaw(
                object : TypeToken<Page<List<SendOrder>>>() {}.type,
                "business/deliveries", param
        ).subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * picking订单列表预览
     */
    fun previewPicksOrderList(ids: String): ResourceLiveData<PickDetail> {
        // The ids string is put into the path unchanged by this method, and nothing goes in the
        // map.
        return getLive(PickDetail::class.java, UriEditor.format("business/pickings-multiple/%s", ids), mapOf())
    }

    /**
     * 删除批量订单
     */
    fun deletePickOrderList(ids: String): ResourceLiveData<Any> {
        // No delete path is used: the ids string goes to the cp-status path with cpStatus set to
        // "deleted".
        return postLive(
                Any::class.java, "business/pickings/cp-status", mapOf("pickingIds" to ids, "cpStatus" to "deleted")
        )
    }

    /**
     * 订单发货
     */
    fun addSendOrder(param: Map<String, Any?>): ResourceLiveData<SendDetail> {
        // The caller's map is the whole body; the reply is parsed as SendDetail, the type that
        // addParcel, updateParcel and getSendDetail also return.
        return postLive(
                SendDetail::class.java, "business/deliveries", param
        )
    }

    /**
     * 添加发货明细
     */
    fun addParcel(sendId: String, param: Map<String, Any?>): ResourceLiveData<SendDetail> {
        // sendId picks the delivery in the path and param is sent as given; addParcel and
        // updateParcel differ only in add-line versus update-line.
        return postLive(
                SendDetail::class.java, UriEditor.format("business/deliveries/%s/add-line", sendId), param
        )
    }

    /**
     * 更新发货明细
     */
    fun updateParcel(sendId: String, param: Map<String, Any?>): ResourceLiveData<SendDetail> {
        return postLive(
                SendDetail::class.java, UriEditor.format("business/deliveries/%s/update-line", sendId), param
        )
    }

    /**
     * 更新picking数量
     */
    fun updatePickReserve(pickingId: Int, productId: Int, quantity: Int): ResourceLiveData<PickDetail> {
        // All three Ints go in the body under picking, product and quantity, with no id in the
        // path.
        return postLive(
                PickDetail::class.java, "business/pickings/reserve", mapOf("picking" to pickingId, "product" to productId, "quantity" to quantity)
        )
    }

    /**
     * picking 分拣
     */
    fun pickOrderDetail(id: String, param: Map<String, Any?>): ResourceLiveData<PickDetail> {
        return getLive(
                PickDetail::class.java, UriEditor.format("business/pickings/%s", id), param
        )
    }

    /**
     * 更新parcel地址
     */
    fun updateParcelAddress(parcelId: String, param: Map<String, Any?>): ResourceLiveData<ParcelDetail> {
        return postLive(ParcelDetail::class.java, UriEditor.format("business/parcels/%s/address", parcelId), param)
    }

    /**
     * 更新parcel备注
     */
    fun updateParcelNote(parcelId: String, note: String): ResourceLiveData<Any> {
        return postLive(Any::class.java, UriEditor.format("business/parcels/%s/note", parcelId), mapOf("note" to note))
    }

    /**
     * parcel 完成订单状态
     */
    fun postParcelDelivered(parcelId: String): ResourceLiveData<ParcelDetail> {
        // parcelId is sent twice, in the path and again as "parcelId" in the body.
        return postLive(
                ParcelDetail::class.java, UriEditor.format("business/parcels/%s/delivered", parcelId), mapOf("parcelId" to parcelId)
        )
    }

    /**
     * parcel 重置订单
     */
    fun postParcelReset(parcelId: String): ResourceLiveData<Any> {
        // Although it acts on a parcel, the request goes to the pickings cancel path, with the
        // parcel named only in the body.
        return postLive(Any::class.java, "business/pickings/cancel", mapOf("parcelId" to parcelId))
    }

    /**
     * parcel split
     */
    fun postParcelSplit(parcelId: String, orderId: String): ResourceLiveData<Any> {
        // Both ids travel in the body, and neither is in the path.
        return postLive(Any::class.java, "business/pickings/split", mapOf("parcelId" to parcelId, "orderId" to orderId))
    }

    /**
     * parcel labels
     */
    fun postParcelLabels(param: Map<String, Any?>): ResourceLiveData<PickDetail> {
        return postLive(PickDetail::class.java, "business/pickings/labels", param)
    }

    /**
     * parcel detail
     */
    fun getParcelDetail(parcelId: String): ResourceLiveData<ParcelDetail> {
        // As in postParcelDelivered, parcelId appears twice, here in the path and as the "id"
        // parameter.
        return getLive(ParcelDetail::class.java, UriEditor.format("business/parcels/%s", parcelId), mapOf("id" to parcelId))
    }

    /**
     * 发货明细
     */
    fun getSendDetail(id: String): ResourceLiveData<SendDetail> {
        return getLive(SendDetail::class.java, UriEditor.format("business/deliveries/%s", id), mapOf())
    }

}
