/*
 * Backs the pick detail screen, and setPickId must run first, because pickId is lateinit and both
 * the detail request and the label request read it. Each refreshPickDetail call pushes a
 * keyword/status map into refreshPickDetailParam, and switchMap turns that map into a new
 * pickOrderDetail request. switchData maps the result into a PickShortDetailDisplay and caches
 * both the raw PickDetail and the display. updateParcelStatus later edits that cached display and
 * re-emits it through refreshPickOrderDetail. The other methods work on a caller-supplied parcel
 * list.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertHelper
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.Address
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.bean.PickDetail
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.OrderRepository
import com.alrolix.merchant.ui.display.ParcelStatus
import com.alrolix.merchant.ui.display.ParcelStatusDisplay
import com.alrolix.merchant.ui.display.PickShortDetailDisplay

class PickDetailViewModel : BaseTaskViewModel() {
    private lateinit var pickId: String

    //disPlay 数据
    private var pickDetailDisplay: PickShortDetailDisplay? = null
    private val orderRepository = OrderRepository().also { addAutoClear(it) }
    private val refreshPickDetailParam = liveOfMap()
    /**
     * Each new parameter map drops the previous request's source and observes a new one, so only
     * the latest keyword/status result reaches observers.
     */
    val refreshPickOrderDetail = Transformations.switchMap(refreshPickDetailParam) {
        switchData(orderRepository.pickOrderDetail(pickId, it))
    }

    private fun switchData(pickOrder: ResourceLiveData<PickDetail>): ResourceLiveData<PickShortDetailDisplay> {
        return DataConvertHelper.convertData(pickOrder) {
            // A null PickDetail yields null; otherwise `it` here still names the PickDetail, which
            // is cached before the display is built.
            it?.run {
                pickDetail = it
                return@run PickShortDetailDisplay(
                    id.toString(),
                    ref,
                    parcelCount.toString(),
                    createTime,
                    operator.contactName.orEmpty(),
                    it.parcels
                ).also { pickDetailDisplay = it }
            }
        }
    }

    val changePositionData = liveOfInt()

    var pickDetail: PickDetail? = null
        private set

    val stateData = mutableListOf<ParcelStatusDisplay>().apply {
        add(ParcelStatusDisplay("", "全部"))
        add(ParcelStatusDisplay("draft", "未完成"))
        add(ParcelStatusDisplay("delivered", "已完成"))
    }

    /**
     * Only the first parcel whose id matches is updated, with a null address replaced by an empty
     * Address, and its index is posted so that row can redraw; no match posts nothing.
     */
    fun changeAddress(parcels: MutableList<Parcel>, parcelDetail: ParcelDetail?) {
        parcelDetail?.run {
            parcels.forEachIndexed { index, parcel ->
                if (parcel.id == id) {
                    parcel.address = address ?: Address()
                    changePositionData.value = index
                    return
                }
            }
        }
    }

    /**
     * 是否允许发送订单
     */
    fun checkOrderSend(parcels: MutableList<Parcel>): Boolean {
        // True when at least one parcel is still draft; an empty list gives false.
        return parcels.count { it.status == ParcelStatus.DRAFT.status } > 0
    }

    fun orderSend(parcels: MutableList<Parcel>): ResourceLiveData<SendDetail> {
        // Joins only draft parcel ids, with a comma before every id after the first: ids 3, 4, 8
        // where 4 is delivered give "3,8".
        val parcelIds = StringBuffer()
        parcels.forEach { parcel ->
            if (parcel.status == ParcelStatus.DRAFT.status) {
                if (parcelIds.isNotEmpty()) {
                    parcelIds.append(",")
                }
                parcelIds.append(parcel.id.toString())
            }
        }
        val param = mapOf(
            "parcelIds" to parcelIds.toString()
        )
        return orderRepository.addSendOrder(param)
    }


    fun parcelLabels(
        parcels: MutableList<Parcel>,
        preFix: String,
        number: String
    ): LiveData<Resource<PickShortDetailDisplay>> {
        // Joins every parcel id whatever its status, with commas between them: ids 5, 7, 9 give
        // "5,7,9".
        var parcelIds = StringBuffer()
        parcels.forEachIndexed { index, parcel ->
            parcelIds.append(parcel.id.toString())
            if (index != parcels.lastIndex) {
                parcelIds.append(",")
            }
        }
        val paramMap = mapOf(
            "pickingId" to pickId,
            "parcelIds" to parcelIds.toString(),
            "initial" to preFix,
            "start" to number
        )
        // Routed through switchData, so the returned detail also replaces the cached pickDetail
        // and display.
        return switchData(
            orderRepository.postParcelLabels(
                paramMap
            )
        )
    }

    fun refreshPickDetail(keyword: String, status: String): Map<String, String> {
        return mapOf("keyword" to keyword, "status" to status).also { refreshPickDetailParam.value = it }
    }

    fun setPickId(id: String) {
        pickId = id
    }

    /**
     * 更新状态
     */
    fun updateParcelStatus(sendParcels: MutableList<Parcel>?) {
        pickDetailDisplay?.run {
            if (sendParcels.isNullOrEmpty()) {
                return
            }
            sendParcels.forEach { send ->
                val list = parcels.toMutableList()
                val iterator = list.listIterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.id == send.id) {
                        iterator.set(next.copy(status = ParcelStatus.DELIVERING.status))
                        // The cast holds because switchMap returns a MediatorLiveData; setting it
                        // pushes the edited display to observers without a new request.
                        parcels = list
                        (refreshPickOrderDetail as MutableLiveData).value = Resource.Success(this)
                        break
                    }
                }
            }
        }

    }
}
