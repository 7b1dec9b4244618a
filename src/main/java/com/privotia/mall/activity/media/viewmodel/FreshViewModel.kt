/*
 * Gives the UI dealer details by passing the id to FreshRepository, which fills the detailsData
 * holder that callers observe.
 */
package com.privotia.mall.activity.media.viewmodel

import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.alrolix.baseutils.aac.BaseLiveData
import com.alrolix.baseutils.aac.BaseViewModel

class FreshViewModel : BaseViewModel<FreshRepository>() {
    /**
     * The same holder is reused on every call, so one observer receives each later result or
     * error.
     */
    val detailsData = BaseLiveData<FreshDealerBean>()

    fun getDealerDetails(eventId: String): BaseLiveData<FreshDealerBean> {
        repository.getDealerDetails(eventId, detailsData)
        return detailsData
    }

    override fun getRepository(): FreshRepository {
        return FreshRepository()
    }
}
