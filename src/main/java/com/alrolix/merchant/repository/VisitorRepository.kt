/*
 * Fetches dealer visitor statistics: the caller's map goes to business/dealers/stat, and the
 * returned ResourceLiveData is filled by a LiveDataObserver subscribed to that request.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.LiveDataObserver
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.MerchantFreshVisitorReportBean

class VisitorRepository : BaseTaskRepository() {

    fun getVisitorStat(param: Map<String, Any>): ResourceLiveData<MerchantFreshVisitorReportBean> {
        val data = ResourceLiveData<MerchantFreshVisitorReportBean>()
        getObservable(
                MerchantFreshVisitorReportBean::class.java, "business/dealers/stat"
                , param
        ).subscribe(LiveDataObserver(data))
        return data
    }

}
