package com.alrolix.merchant.bean

/**
 * 取货配送任务详情
 *
 * @param id 任务配送id
 * @param time 预计送达给商家时间
 * @param distance 预计距离
 * @param orders parcel二维数组 [ [p1] ]
 */
data class PickTaskDetail(
    val id: Int,
    val time: Int,
    val distance: Double,
    val orders: List<List<TaskParcel>>
) {
    /**
     * @param parcelId parcel id
     * @param tag 取件码
     * @param name 包裹名
     * @param address 取货地址
     * @param lat lat
     * @param lng lng
     * @param quantity 包裹数
     * @param mobile 收货手机号
     * @param nickname 收货人昵称
     * @param note 取货备注
     * @param merchantNote 商家备注
     * @param status 状态
     * @param images 送件后的照片
     */
    data class TaskParcel(
        var parcelId: Int,
        val tag: String?,
        val name: String,
        val address: String?,
        val lat: Double,
        val lng: Double,
        val quantity: String?,
        val mobile: String?,
        val nickname: String?,
        val note: String?,
        var deliveryNote: String?,
        var merchantNote: String?,
        var status: Int,
        var images: MutableList<String>?
    )
}
