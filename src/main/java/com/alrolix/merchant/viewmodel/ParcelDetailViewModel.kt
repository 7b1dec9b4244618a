/*
 * Backs the detail screen for one parcel. Its id is set through setParcelId and then read by the
 * load, note, reset, delivered, split and send calls. setParcelId must run first: parcelId is
 * lateinit, so reading it earlier throws UninitializedPropertyAccessException. refreshDetail
 * drives parcelDetailData through a switchMap, while the action methods return repository LiveData
 * for the caller to observe.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertHelper
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.DeliveryRepository
import com.alrolix.merchant.repository.OrderRepository

class ParcelDetailViewModel : BaseTaskViewModel() {

    private val repository = OrderRepository()

    private val deliveryRepository = DeliveryRepository()

    private lateinit var parcelId: String

    /**
     * The Boolean carries no meaning. Each refreshDetail assignment reruns the switchMap, which
     * reads parcelId at that moment.
     */
    private val refreshDetailParam: MutableLiveData<Boolean> = liveOfBoolean()
    val parcelDetailData: LiveData<Resource<ParcelDetail>> = Transformations.switchMap(refreshDetailParam) {
        repository.getParcelDetail(parcelId)
    }

    init {
        addAutoClear(repository)
        addAutoClear(deliveryRepository)
    }

    fun setParcelId(id: Int) {
        parcelId = id.toString()
    }

    fun parcelNote(note: String): ResourceLiveData<Any> {
        return repository.updateParcelNote(parcelId, note)
    }

    /**
     * Goes to DeliveryRepository and ignores parcelId; the caller supplies the task id and parcel
     * reference.
     */
    fun deliveryNote(id: Int, parcelRef: String, note: String): ResourceLiveData<Any> {
        return deliveryRepository.updateDeliveryTaskNote(id.toString(), parcelRef, note)
    }

    fun parcelReset(): ResourceLiveData<Any> {
        return repository.postParcelReset(parcelId)
    }

    fun parcelDelivered(): ResourceLiveData<ParcelDetail> {
        return repository.postParcelDelivered(parcelId)
    }

    fun parcelSplit(orderId: Int): ResourceLiveData<ParcelDetail> {
        // Hands the split request, together with a fresh getParcelDetail fetch for the same
        // parcel, to DataConvertHelper.switchLiveResource.
        return DataConvertHelper.switchLiveResource(repository.postParcelSplit(parcelId, orderId.toString())) {
            getParcelDetail()
        }
    }

    /**
     * Sums deliveredQuantity over every product, e.g. quantities 2 and 3 give 5; an empty product
     * list gives 0.
     */
    fun getDeliveryCount(detail: ParcelDetail): Int {
        var count = 0
        for (p in detail.products) {
            count += p.deliveredQuantity
        }
        return count
    }

    private fun getParcelDetail(): ResourceLiveData<ParcelDetail> {
        return repository.getParcelDetail(parcelId)
    }

    fun parcelSend(): ResourceLiveData<SendDetail> {
        // Sends the current parcel's id as the only value under parcelIds.
        return repository.addSendOrder(mapOf("parcelIds" to parcelId))
    }

    fun refreshDetail() {
        refreshDetailParam.value = true
    }
}
