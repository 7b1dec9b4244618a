/*
 * Carries an operator's id, nickname and optional contact name through Android Parcels, with
 * writeToParcel and the Parcel constructor keeping one field order.
 */
package com.alrolix.merchant.bean

import android.os.Parcel
import android.os.Parcelable

data class Operator(
    val id: Int,
    val nickname: String,
    val contactName: String? = null) : Parcelable {

    /**
     * Reads fields in the order writeToParcel wrote them; a null nickname throws here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(nickname)
        parcel.writeString(contactName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to rebuild Operator objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Operator> {
        override fun createFromParcel(parcel: Parcel): Operator {
            return Operator(parcel)
        }

        override fun newArray(size: Int): Array<Operator?> {
            return arrayOfNulls(size)
        }
    }

}
