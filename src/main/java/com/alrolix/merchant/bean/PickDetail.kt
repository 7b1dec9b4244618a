/*
 * Groups a pick's parcels, orders and products with its counts, operator and creation time, all
 * read-only.
 */
package com.alrolix.merchant.bean

/**
 * Unlike ParcelDetail, it is not Parcelable, so it cannot be passed through a Bundle as one.
 */
data class PickDetail (

	val parcels : List<Parcel>,
	val orders : List<PickDetailOrder>,
	val products : List<GoodsStat>,
	val id : Int,
	val ref : String,
	val status : String,
	val parcelCount : Int,
	val deliveredParcelCount : Int,
	val orderCount : Int,
	val productCount : Int,
	val operator : Operator,
	val createTime : String
)
