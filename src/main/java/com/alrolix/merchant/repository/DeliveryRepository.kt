/*
 * Wraps the business delivery endpoints: delivery tasks and their parcels, parcel images,
 * deliveries, and delivery plans and their tasks. A plan id from the plan calls scopes adding and
 * deleting tasks. Parcel status and note updates share one PUT path and differ only in their body
 * fields. Update replies are typed Any, so no response shape is read.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.PageLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.http.UriEditor
import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.google.gson.reflect.TypeToken
import com.alrolix.merchant.bean.PickTask
import com.alrolix.merchant.bean.PickTaskDetail
import com.alrolix.merchant.bean.RouteParcel
import com.alrolix.merchant.bean.RoutePlan
import com.alrolix.merchant.bean.RoutePlanDetail

class DeliveryRepository : BaseTaskRepository() {

    fun getDeliveryTasks(param: Map<String, Any?>): PageLiveData<List<PickTask>> {
        val type = object : TypeToken<Page<List<PickTask>>>() {}.type
        return getPage(type, "business/delivery-tasks", param)
    }

    fun getDeliveryTaskDetail(id: String): ResourceLiveData<PickTaskDetail> {
        return getLive(PickTaskDetail::class.java, UriEditor.format("business/delivery-tasks/%s", id), emptyMap())
    }

    /**
     * 描述：更新取货任务状态
     * @param id Delivery Task ID
     * @param status 任务状态
     */
    fun updateDeliveryTaskStatus(id: String, status: String): ResourceLiveData<Any> {
        return putLive(Any::class.java, UriEditor.format("business/delivery-tasks/%s", id), mapOf("status" to status))
    }

    /*
    * 描述：更新Parcel 作为Delivery Task状态
    * */
    fun updateDeliveryTaskParcelStatus(id: String, parcelRef: String, status: String, lat: String? = null, lng: String? = null): ResourceLiveData<Any> {
        // Status is always sent, while lat and lng join the body only when given, so a null
        // coordinate is left out rather than sent as null.
        val params = mutableMapOf<String, Any>("status" to status)
        if (lat != null){
            params["lat"] = lat
        }
        if (lng != null){
            params["lng"] = lng
        }
        // The parcel reference is the path segment after orders, so task 12 and parcel AB1 give
        // business/delivery-tasks/12/orders/AB1.
        return putLive(Any::class.java, UriEditor.format("business/delivery-tasks/%s/orders/%s", id, parcelRef), params)
    }

    /*
    * 描述：更新Delivery Task中Parcel的配送备注
    * */
    fun updateDeliveryTaskNote(id: String, parcelRef: String, note: String): ResourceLiveData<Any> {
        // This uses the same path as the parcel status update, but the body carries only
        // deliveryNote and no status.
        return putLive(Any::class.java, UriEditor.format("business/delivery-tasks/%s/orders/%s", id, parcelRef), mapOf("deliveryNote" to note))
    }


    fun updateParcelImages(parcelId: String, images: String): ResourceLiveData<Any> {
        // All images travel as a single string under images, and this method does no joining or
        // encoding.
        return postLive(Any::class.java, UriEditor.format("business/parcels/%s/images", parcelId), mapOf("images" to images))
    }


    fun doneDelivery(deliveryId: Int): ResourceLiveData<Any> {
        return postLive(Any::class.java, UriEditor.format("business/deliveries/%s/delivered", deliveryId.toString()), emptyMap())
    }

    fun getDeliverPlanDetail(id: Int): ResourceLiveData<RoutePlanDetail> {
        return getLive(RoutePlanDetail::class.java, UriEditor.format("business/delivery-plans/%s", id.toString()), emptyMap())
    }

    fun deliverPlansPreview(param: Map<String, Any?>): ResourceLiveData<List<List<RouteParcel>>> {
        // The response is deserialised as a list of lists, so each inner list is a separate
        // sequence of RouteParcel.
        val type = object : TypeToken<List<List<RouteParcel>>>() {}.type
        return postLive(type, "business/delivery-plans/preview", param)
    }

    fun orderDeliverPlans(param: Map<String, Any?>): ResourceLiveData<List<RoutePlan>> {
        val type = object : TypeToken<List<RoutePlan>>() {}.type
        // Lists plans with GET on the same path that addDeliverPlans POSTs to when it creates one.
        return getLive(type, "business/delivery-plans", param)
    }

    fun addDeliverPlans(param: Map<String, Any?>): ResourceLiveData<RoutePlanDetail> {
        return postLive(RoutePlanDetail::class.java, "business/delivery-plans", param)
    }

    fun addDeliverTask(planId: String, param: Map<String, Any?>): ResourceLiveData<Any> {
        // Tasks are always addressed under their plan, and deleting one needs both the plan id and
        // the task id.
        return postLive(Any::class.java, UriEditor.format("business/delivery-plans/%s/tasks", planId), param)
    }

    fun deleteDeliverTask(planId: String, taskId: String): ResourceLiveData<Any> {
        return deleteLive(Any::class.java, UriEditor.format("business/delivery-plans/%s/tasks/%s", planId, taskId), emptyMap())
    }

    fun updateCoordinates(lat: String, lng: String): ResourceLiveData<Any> {
        // The coordinates are sent as strings and are not tied to any task or parcel id.
        val param = mapOf("lat" to lat, "lng" to lng)
        return postLive(Any::class.java, "business/coordinates", param)
    }

    fun postDeliveryAlias(deliveryId: Int, alias: String): ResourceLiveData<Any> {
        // Both rename calls POST the new alias to a rename action under the delivery id or the
        // plan id.
        return postLive(Any::class.java, UriEditor.format("business/deliveries/%s/rename", deliveryId.toString()), mapOf("alias" to alias))
    }

    fun postDeliveryPlanAlias(planId: Int, alias: String): ResourceLiveData<Any> {
        return postLive(Any::class.java, UriEditor.format("business/delivery-plans/%s/rename", planId.toString()), mapOf("alias" to alias))
    }

}
