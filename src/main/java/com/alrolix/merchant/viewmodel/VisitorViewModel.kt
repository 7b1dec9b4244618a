/*
 * Fetches the visitor report: each map passed to getStat becomes the new statParam value, and the
 * switchMap hands it to VisitorRepository.getVisitorStat, so statistics follows the latest
 * request's result.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.MerchantFreshVisitorReportBean
import com.alrolix.merchant.repository.VisitorRepository

class VisitorViewModel : BaseTaskViewModel() {
    private val repository = VisitorRepository()
    private val statParam = MutableLiveData<Map<String, String>>()

    val statistics: LiveData<Resource<MerchantFreshVisitorReportBean>> = Transformations.switchMap(statParam) {
        repository.getVisitorStat(it)
    }

    init {
        addAutoClear(repository)
    }

    /**
     * Setting a new map, even an equal one, starts a new request.
     */
    fun getStat(params: Map<String, String>) {
        statParam.value = params
    }
}
