/*
 * Turns a Resource state (Loading, Success or Error) into UI effects: callbacks, the activity's
 * loading dialog, a swipe-refresh spinner, or a paged adapter's list and load-more footer. The
 * message variants all hand off to the four-argument loading with a fixed message. The paging
 * functions read the current state from PagingHelper.data and use isCompleted to decide whether
 * the footer allows more loads or shows the end.
 */
package com.alrolix.merchant.ui.helper

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.privotia.mall.basecore.helper.PagingHelper
import com.privotia.mall.basecore.model.Resource
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.BaseActivity
import com.alrolix.merchant.ui.adapter.BaseDiffQuickAdapter

object LoadStatusHelper {
    /**
     * [startLoad] 加载中时调用
     * [endLoad] 成功或失败后以数据调用
     */
    fun <T> loading(
        resource: Resource<T>,
        startLoad: (() -> Unit)? = null,
        endLoad: ((T?) -> Unit)? = null
    ) {
        // Error and Success both pass the data to endLoad, which may be null on error; Loading
        // calls startLoad, and any other Resource subtype does nothing.
        if (resource is Resource.Error || resource is Resource.Success) {
            endLoad?.invoke(resource.data)
        } else if (resource is Resource.Loading) {
            startLoad?.invoke()
        }
    }

    fun <T> loading(
        message: String,
        resource: Resource<T>,
        activity: Activity?,
        success: ((data: T) -> Unit)? = null
    ) {
        // A null activity or one that is not a BaseActivity gets no dialog, but success is still
        // called on Success.
        val baseActivity = activity as? BaseActivity
        // Every state other than Success and Error, Loading included, shows the dialog with the
        // message; Error hides it without calling success.
        when (resource) {
            is Resource.Success -> {
                baseActivity?.dismissLoading()
                success?.invoke(resource.data)
            }
            is Resource.Error -> {
                baseActivity?.dismissLoading()
            }
            else -> {
                baseActivity?.showLoading(message)
            }
        }
    }

    /**
     * saving, updating, the three-argument loading and waiting differ only in the dialog message
     * they pass.
     */
    fun <T> saving(
        resource: Resource<T>,
        activity: Activity?,
        success: ((data: T) -> Unit)? = null
    ) {
        loading("保存中...", resource, activity, success)
    }

    fun <T> updating(
        resource: Resource<T>,
        activity: Activity?,
        success: ((data: T) -> Unit)? = null
    ) {
        loading("修改中...", resource, activity, success)
    }

    fun <T> loading(
        resource: Resource<T>,
        activity: Activity?,
        success: ((data: T) -> Unit)? = null
    ) {
        loading("加载中...", resource, activity, success)
    }

    fun <T> waiting(
        resource: Resource<T>,
        activity: Activity?,
        success: ((data: T) -> Unit)? = null
    ) {
        loading("请稍等...", resource, activity, success)
    }

    fun <T> refresh(
        resource: Resource<T>,
        refreshLayout: SwipeRefreshLayout,
        success: ((data: T?) -> Unit)? = null
    ) {
        // Loading is ignored, so the spinner keeps whatever state the layout already has.
        when (resource) {
            is Resource.Success -> {
                refreshLayout.isRefreshing = false
                success?.invoke(resource.data)
            }
            is Resource.Error -> {
                refreshLayout.isRefreshing = false
            }
        }
    }

    fun <T> pagingRefresh(
        pagingHelper: PagingHelper<out List<T>>,
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        startLoad: (() -> Unit)? = null,
        endLoad: (() -> Unit)? = null
    ) {
        // A refresh replaces the whole list with the first page.
        when (val data = pagingHelper.data) {
            is Resource.Success -> {
                data.data?.let {
                    // The empty view is enabled only when the page is empty; null data leaves the
                    // list untouched.
                    adapter.setUseEmpty(it.isEmpty())
                    adapter.setList(it)
                }
                // While pages remain, the footer is reset for the next load; once complete, it
                // shows the end state and stops asking for more.
                if (!pagingHelper.isCompleted()) {
                    adapter.loadMoreModule.loadMoreComplete()
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                endLoad?.invoke()
            }
            is Resource.Error -> {
                // A failed refresh clears every item already shown and redraws the list.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                endLoad?.invoke()
            }
            is Resource.Loading -> {
                startLoad?.invoke()
            }
        }
    }

    fun <T> pagingMoreLoaded(
        pagingHelper: PagingHelper<out List<T>>,
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        startLoad: (() -> Unit)? = null,
        endLoad: (() -> Unit)? = null
    ) {
        when (val data = pagingHelper.data) {
            is Resource.Success -> {
                data.data?.let {
                    // A diff adapter gets a new list, old items followed by new ones (for example,
                    // 20 shown plus 10 loaded gives 30), which it diffs against the current list;
                    // other adapters append directly.
                    if (adapter is BaseDiffQuickAdapter<*, *>) {
                        val list: MutableList<T> = ArrayList()
                        list.addAll(adapter.data as List<T>)
                        list.addAll(it)
                        adapter.setDiffNewData(list)
                    } else {
                        adapter.addData(it)
                    }
                }
                if (!pagingHelper.isCompleted()) {
                    adapter.loadMoreModule.loadMoreComplete()
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                    adapter.loadMoreModule.loadMoreEnd()
                }
                endLoad?.invoke()
            }
            is Resource.Error -> {
                // A failed page keeps the loaded items and switches the footer to its failed
                // state.
                adapter.loadMoreModule.loadMoreFail()
                endLoad?.invoke()
            }
            is Resource.Loading -> {
                startLoad?.invoke()
            }
        }
    }

    fun <T> pagingMoreLoaded(
        pagingHelper: PagingHelper<out List<T>>,
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        endLoad: (() -> Unit)? = null
    ) {
        // Same as the four-argument version without a startLoad callback.
        pagingMoreLoaded(pagingHelper, adapter, null, endLoad)
    }
}
