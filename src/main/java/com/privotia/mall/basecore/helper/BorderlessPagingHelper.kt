/*
 * Pages through a source with no known total. The cursor starts one page before zero, and
 * totalCount is Int.MAX_VALUE, so offsets are never capped from above. switchBorderlessData copies
 * each source Resource into this helper's data and returns the helper itself. A Success carrying
 * an empty collection marks the list completed.
 */
package com.privotia.mall.basecore.helper

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.privotia.mall.basecore.ResourceLiveData
import com.privotia.mall.basecore.model.Resource

class BorderlessPagingHelper<T> : PagingHelper<T>() {
    private var completed = false
    private var firstPageLoaded = false

    override fun isCompleted(): Boolean {
        return completed
    }

    init {
        // jump only caps from above, so the offset becomes -10.
        paging.jump(-paging.pageSize)
        paging.totalCount = Int.MAX_VALUE
    }

    override fun refresh(onPageListener: (offset: Int, pageSize: Int) -> Unit) {
        paging.jump(-paging.pageSize)
        firstPageLoaded = false
        nextPage(onPageListener)
        // completed is cleared only after nextPage has been called with the listener.
        completed = false
    }

    fun switchBorderlessData(source: ResourceLiveData<T>): LiveData<PagingHelper<T>> {
        return Transformations.map(source, Function {
            when (it) {
                is Resource.Success -> {
                    // Data that is null or not a Collection leaves completed unchanged.
                    if (it.data != null && it.data is Collection<*>) {
                        completed = it.data.isEmpty()

                    }
                    firstPageLoaded = true
                    data = Resource.Success(it.data)
                }
                is Resource.Error -> {
                    // Before any page has loaded, the cursor returns to -10; after that, it steps
                    // back one page, never below 0.
                    if (firstPageLoaded) paging.rollBack() else paging.jump(-paging.pageSize)
                    data = Resource.Error(it.message ?: "")
                }
                is Resource.Loading -> {
                    data = Resource.Loading()
                }
            }
            // Observers read data and isCompleted from the returned helper.
            return@Function this
        })
    }

    companion object {
        fun <T> createList(): BorderlessPagingHelper<List<T>> {
            return BorderlessPagingHelper()
        }
    }
}
