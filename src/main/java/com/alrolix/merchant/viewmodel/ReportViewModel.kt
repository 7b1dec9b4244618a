/*
 * Serves two reports through the same getReportStat call, which differ only in the "dimension"
 * entry. Each getter writes that entry into the caller's own map, so the map passed in is changed,
 * and then publishes it. switchMap starts a new request for each value.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.OrderReportBean
import com.alrolix.merchant.repository.ReportRepository

class ReportViewModel : BaseTaskViewModel() {

    private val repository = ReportRepository().apply { addAutoClear(this) }
    /**
     * 支付方式报表
     */
    private val payParam: MutableLiveData<Map<String, String>> = MutableLiveData()

    /**
     * A new payParam value replaces the previous request, and only the latest result reaches
     * observers.
     */
    val payReport: LiveData<Resource<OrderReportBean>> = Transformations.switchMap(payParam) { params ->
        repository.getReportStat(params)
    }


    /**
     * 位置方式报表
     */
    private val locationParam: MutableLiveData<Map<String, String>> = MutableLiveData()

    val locationReport: LiveData<Resource<OrderReportBean>> = Transformations.switchMap(locationParam) { params ->
        repository.getReportStat(params)
    }

    fun getLocationReport(params: MutableMap<String, String>) {
        params["dimension"] = "location"
        locationParam.value = params
    }

    fun getPayReport(params: MutableMap<String, String>) {
        params["dimension"] = "payment"
        payParam.value = params
    }
}
