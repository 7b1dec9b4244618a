/*
 * Keeps paging state for a list screen: nextPage, prePage and refresh move the Paging object and
 * pass its offset and page size to the caller's listener, which starts the request. The request's
 * LiveData then goes to switchData, which stores the total from a success, calls rollBack on an
 * error, and re-emits this helper with data updated.
 */
package com.privotia.mall.basecore.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.privotia.mall.basecore.Paging
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.model.Page
import com.privotia.mall.basecore.model.Resource

/**
 * Description: 分页Helper, 包含Paging处理
 */
open class PagingHelper<T> {
    /***创建数据为List类型的分页Helper*/
    companion object {
        fun <T> createList(): PagingHelper<List<T>> = PagingHelper<List<T>>()
    }

    lateinit var data: Resource<T>
    protected val paging: Paging = Paging()

    /**
     * Compares the end of the current window with the total, e.g. offset 40, size 20, total 55
     * gives 60 >= 55, so true.
     */
    open fun isCompleted() = paging.offset + paging.pageSize >= paging.totalCount

    open fun nextPage(onPageListener: (offset: Int, limit: Int) -> Unit) {
        paging.nextPage()
        onPageListener(paging.offset, paging.pageSize)
    }

    open fun prePage(onPageListener: (offset: Int, limit: Int) -> Unit) {
        paging.prePage()
        onPageListener(paging.offset, paging.pageSize)
    }

    open fun refresh(onPageListener: (offset: Int, limit: Int) -> Unit) {
        paging.reset()
        // Runs nextPage after reset, so the listener gets the position nextPage reaches from the
        // reset state.
        nextPage(onPageListener)
    }

    fun switchData(source: ResourceLiveData<out Page<out T>>): LiveData<PagingHelper<T>> =
            Transformations.map(source) {
                when (it) {
                    is Resource.Success -> {
                        it.data?.let {
                            paging.totalCount = it.total
                        }
                        data = Resource.Success(it.data?.data)
                    }
                    is Resource.Error -> {
                        paging.rollBack()
                        data = Resource.Error(it.message ?: "")
                    }
                    is Resource.Loading -> data = Resource.Loading()
                }
                // Each mapped value is this same helper, so observers read data and totalCount()
                // from it.
                this
            }

    fun totalCount() = paging.totalCount
}
