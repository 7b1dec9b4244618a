package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A parcel's consignee and where it goes; every field may be missing, so Address() is empty.
 */
@Parcelize
data class Address(
    var consignee: String? = null,
    var phone: String? = null,
    var address: String? = null,
    var postcode: String? = null,
    var note: String? = null,
    var lat: Double? = null,
    var lng: Double? = null,
    var placeId: String? = null
) : Parcelable
