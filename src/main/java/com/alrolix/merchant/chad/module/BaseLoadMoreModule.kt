package com.alrolix.merchant.chad.module

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.listener.OnLoadMoreListener
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

/** States of the load-more row. */
enum class LoadMoreStatus {
    /** A page came in; the next is asked for when the row shows again. */
    Complete,
    Loading,
    /** The last page failed; a click on the row asks again. */
    Fail,
    /** No more pages. */
    End
}

/**
 * The load-more row of an adapter that implements [LoadMoreModule]. It is the last row while a
 * listener is set, loading is enabled and the list has items. When it is bound in state Complete
 * it turns to Loading and asks the listener for the next page; the page's owner then calls
 * [loadMoreComplete], [loadMoreEnd] or [loadMoreFail].
 */
open class BaseLoadMoreModule(private val baseQuickAdapter: BaseQuickAdapter<*, *>) {

    private var loadMoreListener: OnLoadMoreListener? = null

    var loadMoreStatus = LoadMoreStatus.Complete
        private set

    /** With loadMoreEnd(true) the row goes away instead of saying there is no more. */
    var isLoadEndMoreGone = false
        private set

    /** Asks for the next page by itself when the row shows (else only on a click). */
    var isAutoLoadMore = true

    var isEnableLoadMore = false
        set(value) {
            val had = hasLoadMoreView()
            field = value
            val has = hasLoadMoreView()
            if (had && !has) {
                baseQuickAdapter.notifyItemRemoved(loadMoreViewPosition)
            } else if (!had && has) {
                loadMoreStatus = LoadMoreStatus.Complete
                baseQuickAdapter.notifyItemInserted(loadMoreViewPosition)
            }
        }

    val isLoading: Boolean
        get() = loadMoreStatus == LoadMoreStatus.Loading

    /** The adapter position of the row: after headers, data and footer. */
    val loadMoreViewPosition: Int
        get() {
            if (baseQuickAdapter.hasEmptyView()) return -1
            return baseQuickAdapter.headerLayoutCount + baseQuickAdapter.data.size + baseQuickAdapter.footerLayoutCount
        }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
        isEnableLoadMore = listener != null
    }

    fun hasLoadMoreView(): Boolean {
        if (loadMoreListener == null || !isEnableLoadMore) return false
        if (loadMoreStatus == LoadMoreStatus.End && isLoadEndMoreGone) return false
        return baseQuickAdapter.data.isNotEmpty()
    }

    /** Called by the adapter for each bound position: the row itself starts the next load. */
    internal fun autoLoadMore(position: Int) {
        if (!isAutoLoadMore || !hasLoadMoreView()) return
        if (position < baseQuickAdapter.itemCount - 1) return
        if (loadMoreStatus != LoadMoreStatus.Complete) return
        loadMoreStatus = LoadMoreStatus.Loading
        invokeLoadMore()
    }

    /** The listener runs after the current layout pass (it may change the adapter). */
    private fun invokeLoadMore() {
        val recyclerView = baseQuickAdapter.recyclerViewOrNull
        if (recyclerView != null) {
            recyclerView.post { loadMoreListener?.onLoadMore() }
        } else {
            loadMoreListener?.onLoadMore()
        }
    }

    fun loadMoreToLoading() {
        if (loadMoreStatus == LoadMoreStatus.Loading) return
        loadMoreStatus = LoadMoreStatus.Loading
        baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
        invokeLoadMore()
    }

    /** This page is in; more may follow. */
    fun loadMoreComplete() {
        if (!hasLoadMoreView()) return
        loadMoreStatus = LoadMoreStatus.Complete
        baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
    }

    /** No more pages: the row says so, or goes away when [gone]. */
    @JvmOverloads
    fun loadMoreEnd(gone: Boolean = false) {
        if (!hasLoadMoreView()) return
        isLoadEndMoreGone = gone
        loadMoreStatus = LoadMoreStatus.End
        if (gone) {
            baseQuickAdapter.notifyItemRemoved(loadMoreViewPosition)
        } else {
            baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
        }
    }

    fun loadMoreFail() {
        if (!hasLoadMoreView()) return
        loadMoreStatus = LoadMoreStatus.Fail
        baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
    }

    /** A new list starts again from the first page. */
    internal fun reset() {
        if (loadMoreListener != null) {
            isEnableLoadMore = true
            loadMoreStatus = LoadMoreStatus.Complete
        }
    }

    // ---- the row

    open fun getRootView(parent: ViewGroup): View {
        val density = parent.resources.displayMetrics.density
        return TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (40 * density).toInt())
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(0xFF999999.toInt())
        }
    }

    internal fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        val holder = BaseViewHolder(getRootView(parent))
        holder.itemView.setOnClickListener {
            when (loadMoreStatus) {
                LoadMoreStatus.Fail -> loadMoreToLoading()
                LoadMoreStatus.Complete -> if (!isAutoLoadMore) loadMoreToLoading()
                else -> {}
            }
        }
        return holder
    }

    open fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        (holder.itemView as? TextView)?.text = when (loadMoreStatus) {
            LoadMoreStatus.Complete -> if (isAutoLoadMore) "" else "点击加载更多"
            LoadMoreStatus.Loading -> "正在加载..."
            LoadMoreStatus.Fail -> "加载失败，点击重试"
            LoadMoreStatus.End -> "没有更多数据了"
        }
    }
}
