/*
 * Lets pick screens share one PickDetail, which may be null, and a refresh signal;
 * refreshPickDetail always sets true, so every emission means refresh.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privotia.mall.basecore.viewmodel.ShareViewModel
import com.alrolix.merchant.bean.PickDetail

class PickDetailShareViewModel : ShareViewModel() {

    val refreshPickDetail = MutableLiveData<Boolean>()
    val pickDetail = MutableLiveData<PickDetail>()

    fun refreshPickDetail() {
        refreshPickDetail.value = true
    }

    fun setPickDetail(pickDetail: PickDetail?) {
        this.pickDetail.value = pickDetail
    }
}
