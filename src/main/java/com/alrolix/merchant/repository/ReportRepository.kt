/*
 * Fetches one statistics report by sending the caller's String map to business/cp-stat, returning
 * a ResourceLiveData that a subscribed LiveDataObserver fills with the parsed OrderReportBean.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.LiveDataObserver
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.OrderReportBean

class ReportRepository : BaseTaskRepository() {

    fun getReportStat(param: Map<String,String>): ResourceLiveData<OrderReportBean> {
        val data = ResourceLiveData<OrderReportBean>()
        getObservable(
                OrderReportBean::class.java, "business/cp-stat"
                , param
        ).subscribe(LiveDataObserver(data))
        return data
    }

}
