/*
 * Pages through withdrawal records and submits withdrawal requests through WithdrawalsRepository.
 * refreshRecords and loadRecords ask the shared PagingHelper for an offset and limit and post them
 * to separate triggers; each switchMap passes the repository result back through the same helper,
 * so both streams share its page state.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.privotia.mall.basecore.helper.PagingHelper
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.WithdrawalRecordBean
import com.alrolix.merchant.repository.WithdrawalsRepository

class WithdrawalsViewModel : BaseTaskViewModel() {
    private val repository = WithdrawalsRepository()

    private val pagingHelper = PagingHelper<List<WithdrawalRecordBean>>()
    private val recordLodeMoreParam = MutableLiveData<Map<String, String>>()
    /**
     * Separate triggers let the UI tell a refresh from a next-page result by which LiveData emits.
     */
    private val recordRefreshParam = MutableLiveData<Map<String, String>>()
    val recordRefresh = Transformations.switchMap(recordRefreshParam) {
        getWithdrawalRecord(it)
    }

    val recordLodeMore = Transformations.switchMap(recordLodeMoreParam) {
        getWithdrawalRecord(it)
    }

    private fun getWithdrawalRecord(input: Map<String, String>): LiveData<PagingHelper<List<WithdrawalRecordBean>>> {
        val resourceLiveData = repository.getWithdrawalRecord(input)
        return pagingHelper.switchData(resourceLiveData)
    }

    fun loadRecords() {
        pagingHelper.nextPage { offset, limit ->
            recordLodeMoreParam.value = mapOf(
                    "offset" to offset.toString(),
                    "limit" to limit.toString(),
            )
        }
    }

    fun refreshRecords() {
        pagingHelper.refresh { offset, limit ->
            recordRefreshParam.value = mapOf(
                    "offset" to offset.toString(),
                    "limit" to limit.toString(),
            )
        }
    }

    private val withdrawalApplyParam = MutableLiveData<Map<String, String>>()
    /**
     * Each apply call posts a new map, so the switchMap issues a new request and drops the
     * previous one's result.
     */
    val withdrawalApply = Transformations.switchMap(withdrawalApplyParam) {
        repository.withdrawalApply(it)
    }

    init {
        addAutoClear(repository)
    }

    /**
     * The amount is sent as the caller's text, with no parsing or checks here.
     */
    fun withdrawalApply(amount: String, note: String) {
        withdrawalApplyParam.value = mapOf(
                "amount" to amount,
                "note" to note
        )
    }
}
