/*
 * Fetches the merchant listing statistics report as a single resource.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.LiveDataObserver
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.MerchantFreshGoodsReportBean

class GoodsRepository : BaseTaskRepository() {

    fun goodsStat(): ResourceLiveData<MerchantFreshGoodsReportBean> {
        val liveData = ResourceLiveData<MerchantFreshGoodsReportBean>()
        // The live data is created here and fed by a LiveDataObserver subscribed to the
        // observable, rather than coming from getLive.
        getObservable(MerchantFreshGoodsReportBean::class.java, "business/statistics/listing", emptyMap())
            .subscribe(LiveDataObserver(liveData))
        return liveData
    }
}
