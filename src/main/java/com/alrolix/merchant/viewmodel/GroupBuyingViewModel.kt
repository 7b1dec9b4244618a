/*
 * Serves a group-buying list and a single detail. The list goes through LiveDataPagingHelper,
 * whose loader passes each page parameter to getGroupBuyingList. refresh and loadMore build that
 * parameter from pagingParam and add a status filter. getDetail is separate from paging and sends
 * one item to groupBuyingDetailData.
 */
package com.alrolix.merchant.viewmodel

import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.helper.DataConvertStream
import com.privotia.mall.basecore.helper.LiveDataPagingHelper
import com.privotia.mall.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.GroupBuying
import com.alrolix.merchant.bean.GroupBuyingDetail
import com.alrolix.merchant.repository.GroupBuyingRepository

class GroupBuyingViewModel : BaseTaskViewModel() {
    private val repository: GroupBuyingRepository = GroupBuyingRepository().also {
        addAutoClear(it)
    }

    val paging: LiveDataPagingHelper<List<GroupBuying>> = LiveDataPagingHelper.createList { repository.getGroupBuyingList(it) }

    // 详情
    val groupBuyingDetailData: ResourceLiveData<GroupBuyingDetail> = liveOfResource()

    fun getDetail(id: Int) {
        DataConvertStream.create(repository.getGroupBuyingDetail(id))
            .mapLiveResource(groupBuyingDetailData)
    }

    /**
     * Builds the same map as refresh, so the status given here alone decides the filter for the
     * next page.
     */
    fun loadMore(status: Int) {
        paging.nextPageParam { page, pageSize ->
            return@nextPageParam pagingParam(page, pageSize).apply {
                put("status", status)
            }
        }
    }

    /**
     * Uses refreshParam, so page and pageSize come from the helper's refresh path rather than from
     * the next-page counter.
     */
    fun refresh(status: Int) {
        paging.refreshParam { page, pageSize ->
            return@refreshParam pagingParam(page, pageSize).apply {
                put("status", status)
            }
        }
    }

}
