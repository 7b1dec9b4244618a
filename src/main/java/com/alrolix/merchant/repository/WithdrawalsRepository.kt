/*
 * Submits withdrawal requests and lists past withdrawals, and both methods return LiveData created
 * here and filled by a LiveDataObserver subscribed to the request.
 */
package com.alrolix.merchant.repository

import com.privotia.mall.basecore.LiveDataObserver
import com.privotia.mall.basecore.PageLiveData
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.repository.BaseTaskRepository
import com.google.gson.reflect.TypeToken
import com.alrolix.merchant.bean.WithdrawalRecordBean

class WithdrawalsRepository : BaseTaskRepository() {

    /**
     * 提现申请
     */
    fun withdrawalApply(param: Map<String, Any?>): ResourceLiveData<Any> {
        // The apply (a POST) and the record list (a GET) share "business/payments/withdraws".
        val data = ResourceLiveData<Any>()
        postObservable(
                Any::class.java, "business/payments/withdraws"
                , param
        ).subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * 提现记录
     */
    fun getWithdrawalRecord(param: Map<String, Any?>): PageLiveData<MutableList<WithdrawalRecordBean>> {
        // A PageLiveData is paired with the Page type given to getObservableRaw, and the anonymous
        // TypeToken subclass keeps Page<List<WithdrawalRecordBean>> at run time despite erasure.
        val data = PageLiveData<MutableList<WithdrawalRecordBean>>()
        getObservableRaw(
                object : TypeToken<Page<List<WithdrawalRecordBean>>>() {}.type,
                "business/payments/withdraws", param
        ).subscribe(LiveDataObserver(data))
        return data
    }

}
