package com.alrolix.merchant.viewmodel

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertStream
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.AfterSale
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.repository.AfterSaleRepository

import kotlin.properties.Delegates

/**
 * Loads one after-sale record and applies status actions to it, publishing every result through
 * afterDetailData. getAfterSaleDetail must succeed first, because it caches the record whose id
 * the action methods read. Reading the notNull delegate before that throws IllegalStateException.
 * From each action's response only the status is copied into the cached detail, which is then
 * emitted again.
 */
class AfterSaleDetailViewModel : BaseTaskViewModel() {

    private val repository = AfterSaleRepository()
    private var afterDetail: AfterSaleDetail by Delegates.notNull()
    val afterDetailData = liveOfResource<AfterSaleDetail>()

    init {
        addAutoClear(repository)
    }

    private fun mapDetailData(source: ResourceLiveData<AfterSale>){
        DataConvertStream.create(source).convertData {
            // A null response passes null through and leaves the cached detail untouched.
            it ?: return@convertData null
            afterDetail.status = it.status
            return@convertData afterDetail
        }.mapLiveResource(afterDetailData)
    }

    /**
     * The needReturn boolean is sent as 1 or 0.
     */
    fun approveAfterSale() = mapDetailData(repository.approveAfterSale(id = afterDetail.id,needReturn = if(afterDetail.needReturn) 1 else 0))

    fun completeAfterSale() = mapDetailData(repository.completeAfterSale(id = afterDetail.id))

    fun getAfterSaleDetail(id: Int) {
        DataConvertStream.create(repository.getAfterSaleDetail(id))
            .convertData {
                // Only a non-null result replaces the cache, so a failed reload keeps the earlier
                // detail.
                if(it != null) afterDetail = it
                it
            }.mapLiveResource(afterDetailData)
    }


    fun receivedAfterSale() = mapDetailData(repository.receivedAfterSale(id = afterDetail.id))

    fun rejectAfterSale() = mapDetailData(repository.rejectAfterSale(id = afterDetail.id))


}
