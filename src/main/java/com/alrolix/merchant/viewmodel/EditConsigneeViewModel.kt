/*
 * Edits a parcel's delivery address. The parcel comes from the saved-state entry "PARCEL_DETAIL",
 * and updateAddress sends the new consignee, address, coordinates, place id and phone to
 * OrderRepository under that parcel's id.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.SavedStateHandle

import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.repository.OrderRepository

class EditConsigneeViewModel(savedStateHandle: SavedStateHandle) : BaseTaskViewModel() {
    /**
     * Read once at construction and may be null.
     */
    val parcelDetail: ParcelDetail? = savedStateHandle.get("PARCEL_DETAIL")
    private val repository: OrderRepository = OrderRepository().apply { addAutoClear(this) }

    /**
     * Returns the repository call's result unchanged, for the caller to observe.
     */
    fun updateAddress(
        consignee: String,
        address: String,
        lat: Double,
        lng: Double,
        placeId: String,
        phone: String
    ) = repository.updateParcelAddress(
        parcelDetail?.id.toString(), mapOf(
            "consignee" to consignee,
            "address" to address,
            "lat" to lat,
            "lng" to lng,
            "placeId" to placeId,
            "phone" to phone
        )
    )

}
