/*
 * Fetches live event details through EventApi and reports the outcome into a BaseLiveData that the
 * caller supplies. A non-null bean becomes its value, while a null bean or a failed request sets
 * its errorLiveData.
 */
package com.privotia.mall.activity.media.viewmodel

import com.alrolix.baseutils.aac.BaseLiveData
import com.alrolix.baseutils.aac.BaseRepository
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class LiveRepository : BaseRepository() {
    /**
     * Returns the object it was given; the result is written by the listener callbacks, not
     * carried by the return value.
     */
    fun getDetails(eventId: String, data: BaseLiveData<LiveDetailsBean>): BaseLiveData<LiveDetailsBean> {
        EventApi.details(eventId, object : HttpNewListener<LiveDetailsBean>() {
            override fun HttpSucceed(jsonData: String, headers: Headers?, bean: LiveDetailsBean?) {
                if (bean != null) {
                    data.setValue(bean)
                } else {
                    data.errorLiveData.value = RuntimeException()
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                // The ApiException is dropped here, so a failure looks the same to observers as a
                // null bean.
                data.errorLiveData.value = RuntimeException()
            }
        })
        return data
    }
}
