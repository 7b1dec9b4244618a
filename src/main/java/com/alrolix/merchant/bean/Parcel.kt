/*
 * Holds one parcel's details as a Parcelable, generated by @Parcelize from its constructor
 * properties.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Status, address and notes are vars, so edits change this instance in place.
 */
@Parcelize
data class Parcel(val id: Int, val ref: String, var status: String, val label: String?, val alias: String?,
                  val orderCount: Int, val productCount: Int, var address: Address, var note: String?,
                  var deliveryNote: String?, val createTime: String): Parcelable
