/*
 * Drives an after-sale list screen: a paged list filtered by status, plus four actions (approve,
 * complete, reject, received) whose results become the list index to remove. Each action's
 * repository result goes through mapRemovePosition, so removePositionData carries the caller's
 * position instead of the returned AfterSale. statusChange posts to the same LiveData directly
 * when a detail record's status no longer matches the list entry. Refresh and load-more each take
 * the status from their own caller.
 */
package com.alrolix.merchant.viewmodel

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertStream
import com.privotia.mall.basecore.helper.LiveDataPagingHelper
import com.privotia.mall.basecore.model.Resource
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.AfterSale
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.repository.AfterSaleRepository

class AfterSaleViewModel : BaseTaskViewModel() {

    private val repository: AfterSaleRepository = AfterSaleRepository().apply { addAutoClear(this) }

    /**
     * Each page request calls repository.searchAfterSales with the map built in getMoreList or
     * getRefreshList.
     */
    val paging = LiveDataPagingHelper.createList<AfterSale> { repository.searchAfterSales(it) }

    /**
     * List index to drop; written both by action results and by statusChange.
     */
    val removePositionData = liveOfResource<Int>()

    fun getMoreList(status: String) {
        paging.nextPageParam { offset, limit ->
            pagingParam(offset, limit).apply {
                // For example pagingParam(20, 10) plus this gives {offset=20, limit=10,
                // status=<status>}.
                put("status", status)
            }
        }
    }

    fun getRefreshList(status: String) {
        paging.refreshParam { offset, limit ->
            pagingParam(offset, limit).apply {
                put("status", status)
            }
        }
    }

    fun approveAfterSale(id: Int, needReturn: Boolean, position: Int) {
        // The repository receives the flag as an integer, 1 for return required and 0 otherwise.
        repository.approveAfterSale(id, if (needReturn) 1 else 0)
            .mapRemovePosition(position)
    }

    fun completeAfterSale(id: Int, position: Int) {
        repository.completeAfterSale(id)
            .mapRemovePosition(position)
    }

    fun rejectAfterSale(id: Int, position: Int) {
        repository.rejectAfterSale(id)
            .mapRemovePosition(position)
    }

    fun receivedAfterSale(id: Int, position: Int) {
        repository.receivedAfterSale(id)
            .mapRemovePosition(position)
    }

    /**
     * Replaces the AfterSale payload with the position captured when the action was called, so
     * observers get an index.
     */
    private fun ResourceLiveData<AfterSale>.mapRemovePosition(position: Int) {
        DataConvertStream.create(this)
            .convertData { _ -> position }
            .mapLiveResource(removePositionData)
    }

    /**
     * Scans in order, and only the first item with the same id and a different status posts its
     * index. If no item matches, or the status is unchanged, nothing is posted.
     */
    fun statusChange(detail: AfterSaleDetail, data: List<AfterSale>) {
        data.forEachIndexed { index, afterSale ->
            if (detail.id == afterSale.id && detail.status != afterSale.status) {
                removePositionData.value = Resource.Success(index)
                return
            }
        }
    }

}
