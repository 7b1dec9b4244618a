/*
 * Lists the user's reviews from page 1, with pull-to-refresh and load-more, and reloads from page
 * 1 every time the fragment resumes. The store area of a row opens that store. The delete button
 * asks for confirmation, then calls evaluateDelete and removes the review locally without
 * reloading. page moves forward only when a page loads successfully.
 */
package com.privotia.mall.activity.fresh

import androidx.appcompat.app.AlertDialog
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshEvaluateAfterAdapter
import com.privotia.mall.activity.fresh.bean.FreshEvaluateBean
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

/**
 * 已评价: the user's reviews. A review can be deleted (after a confirmation); its store row opens
 * the store.
 */
class FreshEvaluateAfter : BaseFragment() {

    companion object {
        fun newInstance() = FreshEvaluateAfter()
    }

    /**
     * Last page that loaded successfully; load-more requests page + 1.
     */
    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshEvaluateAfterAdapter(mutableListOf())

    override fun getLayoutId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    /**
     * The wiring happens here, after initView has found the views.
     */
    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorGray_bg), 20)
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // The empty view stays hidden until the first response arrives.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            when (view.id) {
                // A review without a store opens with an empty id, which FreshDealerDetails turns
                // into its error state.
                R.id.item_layout_dealer -> activity?.let { FreshDealerDetails.start(it, bean.store?.id ?: "") }
                R.id.item_btn_delete -> activity?.let {
                    // Deleting runs only after confirmation; Cancel just closes the dialog.
                    AlertDialog.Builder(it)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.Confirm)) { _, _ -> delete(bean) }
                        .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                        .show()
                }
            }
        }
        refreshLayout.setOnRefreshListener { load(1) }
        adapter.setOnLoadMoreListener({ load(page + 1) }, recyclerView)
    }

    private fun delete(bean: FreshEvaluateBean) {
        showLoading()
        FreshApi.evaluateDelete(bean.id, object : HttpNewListener<Any>() {
            override fun HttpFail(e: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, t: Any?) {
                dismissLoading()
                // The review is found by its bean rather than the tapped position, because the
                // list may have changed while the request ran, for example after a refresh. If it
                // is gone, nothing is removed.
                val index = adapter.data.indexOf(bean)
                if (index >= 0) adapter.remove(index)
            }
        })
    }

    private fun load(toPage: Int) {
        FreshApi.evaluateAfterList(toPage, object : HttpNewListener<MutableList<FreshEvaluateBean>>() {
            override fun HttpFail(e: ApiException?) {
                // The fragment may have lost its view while the page was loading.
                if (view == null) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                // A failed first page clears the list to the empty view, while a failed later page
                // marks load-more as failed so that it can retry.
                if (toPage == 1) adapter.setNewData(mutableListOf()) else adapter.loadMoreFail()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshEvaluateBean>?) {
                if (view == null) return
                refreshLayout.isRefreshing = false
                adapter.isUseEmpty(true)
                page = toPage
                // A null later page adds nothing, though the helper below still runs.
                if (toPage == 1) adapter.setNewData(beans) else beans?.let { adapter.addData(it) }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads page 1, so returning from another screen shows the current reviews.
        refreshLayout.autoRefresh()
    }
}
