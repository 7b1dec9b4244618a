/*
 * Drives paged loading through two parameter LiveData. refreshParam resets the cursor to offset 0,
 * and nextPageParam advances it one page. Each then asks the caller to build request parameters
 * from the offset and page size. Each new map is switch-mapped through sourceData and switchData,
 * so a newer request replaces the older one on its channel, and results appear in refreshData or
 * moreData.
 */
package com.privotia.mall.basecore.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.model.Page

class LiveDataPagingHelper<T>(private val sourceData: (Map<String, Any>) -> ResourceLiveData<out Page<out T>>) : PagingHelper<T>() {
    val moreData: LiveData<PagingHelper<T>>//上拉加载更多数据
    val refreshData: LiveData<PagingHelper<T>>//下拉刷新数据
    private val refreshParam = MutableLiveData<Map<String, Any>>()
    private val moreParam = MutableLiveData<Map<String, Any>>()
    init {
        moreData = Transformations.switchMap(moreParam) { input ->
            switchData(sourceData(input))
        }
        refreshData = Transformations.switchMap(refreshParam) { input ->
            switchData(sourceData(input))
        }
    }


    fun refreshParam(onPageListener: (offset: Int, pageSize: Int) -> Map<String, Any>) {
        // reset also zeroes totalCount, so later pages can advance only after something raises
        // totalCount.
        paging.reset()
        refreshParam.value = onPageListener(paging.offset, paging.pageSize)
    }

    fun nextPageParam(onPageListener: (offset: Int, pageSize: Int) -> Map<String, Any>) {
        // nextPage caps at totalCount: with totalCount 35, offsets go 0, 10, 20, 30, then 35 and
        // stay there. Assigning value requires the main thread.
        paging.nextPage()
        moreParam.value = onPageListener(paging.offset, paging.pageSize)
    }


    companion object{
        fun <T> createList(sourceData: (Map<String, Any>) -> ResourceLiveData<out Page<out List<T>>>): LiveDataPagingHelper<List<T>> {
            return LiveDataPagingHelper(sourceData)
        }
    }
}
