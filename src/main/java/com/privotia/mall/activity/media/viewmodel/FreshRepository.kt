/*
 * Fetches a dealer's details through FreshApi and reports the outcome into a BaseLiveData that the
 * caller supplies. A non-null bean becomes its value, while a null bean or a failed request sets
 * its errorLiveData.
 */
package com.privotia.mall.activity.media.viewmodel

import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.alrolix.baseutils.aac.BaseLiveData
import com.alrolix.baseutils.aac.BaseRepository
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshRepository : BaseRepository() {
    /**
     * Returns the same data object it was given; the result is written by the listener callbacks,
     * not carried by the return value.
     */
    fun getDealerDetails(dealerId: String, data: BaseLiveData<FreshDealerBean>): BaseLiveData<FreshDealerBean> {
        FreshApi.dealerDetails(dealerId, object : HttpNewListener<FreshDealerBean>() {
            override fun HttpSucceed(jsonData: String, headers: Headers?, bean: FreshDealerBean?) {
                if (bean != null) {
                    data.setValue(bean)
                } else {
                    data.errorLiveData.value = RuntimeException()
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                // The ApiException is not passed on, so observers see the same message-less
                // RuntimeException as for a null bean.
                data.errorLiveData.value = RuntimeException()
            }
        })
        return data
    }
}
