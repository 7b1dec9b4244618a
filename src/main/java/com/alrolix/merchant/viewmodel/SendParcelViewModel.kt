/*
 * Builds request bodies for adding or editing a parcel in a send and hands them to
 * OrderRepository, returning the repository's ResourceLiveData to the caller. No state is kept
 * between calls, so every call starts a separate request.
 */
package com.alrolix.merchant.viewmodel

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.OrderRepository

class SendParcelViewModel : BaseTaskViewModel() {
    private val repository: OrderRepository = OrderRepository()

    init {
        addAutoClear(repository)
    }

    /**
     * productCount arrives as text and is sent unchanged; no field is checked or trimmed here.
     */
    fun addParcel(sendId: String,
                  ref: String,
                  label: String,
                  productCount: String,
                  consignee: String,
                  address: String,
                  lat: Double,
                  lng: Double,
                  placeId: String,
                  phone: String,
                  postcode: String,
                  note: String): ResourceLiveData<SendDetail> {
        // The map mixes String and Double values, so its inferred type is Map<String, Any>; lat
        // and lng stay numbers rather than being turned into text.
        return repository.addParcel(sendId, mapOf(
                "ref" to ref,
                "label" to label,
                "productCount" to productCount,
                "consignee" to consignee,
                "address" to address,
                "lat" to lat,
                "lng" to lng,
                "placeId" to placeId,
                "phone" to phone,
                "postcode" to postcode,
                "note" to note
        ))
    }

    fun updateParcel(sendId: String,
                     parcelId: Int,
                     ref: String,
                     label: String,
                     productCount: String,
                     consignee: String,
                     address: String,
                     lat: Double,
                     lng: Double,
                     placeId: String,
                     phone: String,
                     postcode: String,
                     note: String): ResourceLiveData<SendDetail> {
        // Same body as addParcel plus parcelId as an Int, which picks the parcel inside the send
        // named by sendId; sendId itself goes as a separate argument, not in the map.
        return repository.updateParcel(sendId, mapOf(
                "parcelId" to parcelId,
                "ref" to ref,
                "label" to label,
                "productCount" to productCount,
                "consignee" to consignee,
                "address" to address,
                "lat" to lat,
                "lng" to lng,
                "placeId" to placeId,
                "phone" to phone,
                "postcode" to postcode,
                "note" to note
        ))
    }
}
