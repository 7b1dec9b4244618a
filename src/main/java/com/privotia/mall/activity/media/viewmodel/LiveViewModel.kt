/*
 * Gives the UI live event details by passing the event id to LiveRepository, which fills the
 * detailsData holder that callers observe.
 */
package com.privotia.mall.activity.media.viewmodel

import com.alrolix.baseutils.aac.BaseLiveData
import com.alrolix.baseutils.aac.BaseViewModel
import com.alrolix.baseutils.bean.LiveDetailsBean

class LiveViewModel : BaseViewModel<LiveRepository>() {
    /**
     * Reused by every call to getDetails, so one observer gets each later result.
     */
    val detailsData = BaseLiveData<LiveDetailsBean>()

    fun getDetails(eventId: String): BaseLiveData<LiveDetailsBean> {
        repository.getDetails(eventId, detailsData)
        return detailsData
    }

    override fun getRepository(): LiveRepository {
        return LiveRepository()
    }
}
