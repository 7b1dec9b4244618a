/*
 * Parcelable record of a send and its parcels; @Parcelize generates the code that writes and reads
 * it.
 */
package com.alrolix.merchant.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SendDetail(
    val id: Int, val ref: String, val alias: String?, val parcelCount: Int, val operator: Operator,
    val parcels: List<Parcel>, val createTime: String
) : Parcelable
