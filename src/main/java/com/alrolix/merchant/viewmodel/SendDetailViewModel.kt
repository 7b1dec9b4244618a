/*
 * Holds one send detail for a screen, seeded from a SEND_ID saved-state entry or from a
 * SEND_DETAIL object passed in. getSendDetail fires refreshParam, whose switchMap fetches the
 * detail for sendId from OrderRepository, while init and updateDetail write into the same LiveData
 * directly.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations

import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.OrderRepository

class SendDetailViewModel(savedStateHandle: SavedStateHandle) : BaseTaskViewModel() {
    private val repository: OrderRepository = OrderRepository()
    private val refreshParam = liveOfBoolean()
    /**
     * Declared before sendId and the init block, so it already exists when init writes the passed
     * detail into it; the lambda reads sendId only when a refresh fires.
     */
    val sendDetailData: LiveData<Resource<SendDetail>> = Transformations.switchMap(refreshParam) {
        repository.getSendDetail(sendId)
    }
    lateinit var sendId: String
        private set

    init {
        addAutoClear(repository)
        sendId = if (savedStateHandle.contains("SEND_ID")) {
            savedStateHandle.get<String>("SEND_ID") ?: ""
        } else {
            val detail: SendDetail? = savedStateHandle["SEND_DETAIL"]
            (sendDetailData as MutableLiveData<Resource<SendDetail>>).value = Resource.Success(detail)
            detail?.id?.toString() ?: ""
        }
    }

    fun getSendDetail() {
        refreshParam.value = true
    }

    fun updateDetail(sendDetail: SendDetail?) {
        if (sendDetail != null) {
            (sendDetailData as MutableLiveData<Resource<SendDetail>>).value = Resource.Success(sendDetail)
        }
    }
}
