/*
 * Shows a paged list of voucher dealers loaded through FreshApi.voucherDealerList, filtered by
 * three popups (sort, zone, category) attached to filterView. Pull-to-refresh resets the page
 * counter to 1 and replaces the adapter's data, while load-more advances it and appends, undoing
 * the step if the request fails. Every request rebuilds its parameters from the current page and
 * from the values filterView holds at that moment. Picking a popup item therefore stores the
 * choice in filterView first and then triggers a refresh. Each popup is built lazily the first
 * time its filter tab is opened.
 */
package com.privotia.mall.activity.fresh

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshDealerAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.activity.fresh.bean.VoucherFilterBean
import com.privotia.mall.activity.fresh.dialog.VoucherBaseFilter
import com.privotia.mall.activity.fresh.dialog.VoucherBusinessCategory
import com.privotia.mall.activity.fresh.dialog.VoucherBusinessSort
import com.privotia.mall.activity.fresh.dialog.VoucherBusinessZone
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_voucher_list.*
import okhttp3.Headers

class VoucherDealerList : BaseFragment() {
    /**
     * One-based page number shared by the refresh and load-more callbacks and sent as the "page"
     * parameter.
     */
    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private var sortPopup: VoucherBusinessSort? = null
    private var zonePopup: VoucherBusinessZone? = null
    private var categoryPopup: VoucherBusinessCategory? = null
    private val adapter by lazy { FreshDealerAdapter(mutableListOf()) }

    /**
     * Always sends "page" and adds "order", "businessZone" and "subCategoryId" only when the
     * matching filter value is non-empty; for example page 2 with sort "2" and no other filters
     * gives {page=2, order=2}.
     */
    private fun getRequestMap(): Map<String, String> {
        val map = linkedMapOf(
                "page" to page.toString()
        )
        val sortValue = filterView.getValue(VoucherFilterBean.TYPE.SORT)
        val businessZone = filterView.getValue(VoucherFilterBean.TYPE.ZONE)
        val categoryValue = filterView.getValue(VoucherFilterBean.TYPE.CATEGORY)
        if (!TextUtils.isEmpty(sortValue)) {
            map["order"] = sortValue!!
        }
        if (!TextUtils.isEmpty(businessZone)) {
            map["businessZone"] = businessZone!!
        }
        if (!TextUtils.isEmpty(categoryValue)) {
            map["subCategoryId"] = categoryValue!!
        }
        return map
    }

    /**
     * A null popup is ignored; otherwise closing it collapses its filter tab, and choosing an item
     * refreshes the list with the new choice.
     */
    private fun initFilterPopup(popup: VoucherBaseFilter?, type: VoucherFilterBean.TYPE) {
        popup?.apply {
            setDismissListener {
                filterView.expand(type, false)
            }
            setOnItemClickListener {
                // Must come before autoRefresh so that getRequestMap reads the newly chosen value.
                filterView.refreshData(type, it)
                refreshLayout.autoRefresh()
            }
            // Ties the popup to the fragment's lifecycle, so the popup type must be a lifecycle
            // observer.
            lifecycle.addObserver(this)
        }
    }

    private fun showFilterPopup(popup: VoucherBaseFilter?, type: VoucherFilterBean.TYPE, isShow: Boolean) {
        if (isShow) {
            // Passes the filter's current value along, so the popup is shown with the existing
            // choice.
            popup?.show(filterView, filterView.getValue(type))
        } else {
            popup?.dismiss()
        }
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        filterView.setListener { type, isShow ->
            when (type) {
                VoucherFilterBean.TYPE.SORT -> {
                    // Each popup is created at most once, and only while the fragment is attached;
                    // if no activity exists it stays null and the show or dismiss call below does
                    // nothing.
                    if (sortPopup == null && activity != null) {
                        // The ids "0" and "2" of these options become the "order" request value
                        // once chosen.
                        sortPopup = VoucherBusinessSort(activity!!, mutableListOf(
                                FreshCategoryBean("0", null, "综合排序"),
                                FreshCategoryBean("2", null, "距离")))
                        initFilterPopup(sortPopup, type)
                    }
                    showFilterPopup(sortPopup, type, isShow)
                }
                VoucherFilterBean.TYPE.ZONE -> {
                    if (zonePopup == null && activity != null) {
                        zonePopup = VoucherBusinessZone(activity!!)
                        initFilterPopup(zonePopup, type)
                    }
                    showFilterPopup(zonePopup, type, isShow)
                }
                VoucherFilterBean.TYPE.CATEGORY -> {
                    if (categoryPopup == null && activity != null) {
                        categoryPopup = VoucherBusinessCategory(activity!!)
                        initFilterPopup(categoryPopup, type)
                    }
                    showFilterPopup(categoryPopup, type, isShow)
                }
                else -> {
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            activity?.let {
                // Assumes every item is a FreshDealerBean; a null id is passed on as an empty
                // string.
                FreshDealerDetails.start(it, (adapter.data[position] as FreshDealerBean).id
                        ?: "")
            }
        }
        recyclerView.adapter = adapter
        activity?.let { adapter.emptyView = EmptyView.inflater(it) }
        // Keeps the empty view hidden until the first response arrives; both refresh callbacks
        // switch it back on.
        adapter.isUseEmpty(false)
        refreshLayout.setOnRefreshListener {
            // A refresh always starts again from the first page, whatever load-more had reached.
            page = 1
            FreshApi.voucherDealerList(getRequestMap(), object : HttpNewListener<List<FreshDealerBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // After a failed refresh the old rows are dropped, so the empty view shows
                    // instead of stale results.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: List<FreshDealerBean>) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    bean.forEach {
                        // Every loaded dealer is tagged with the VOUCHER_LIST ordinal as its item
                        // type.
                        it.mItemType = FreshDealerItem.VOUCHER_LIST.ordinal
                    }
                    adapter.setNewData(bean)
                    // LoadMoreUtils.FinishLoading receives the response headers, the fetched page
                    // and the whole list to close the loading state.
                    LoadMoreUtils.FinishLoading(headers, adapter, bean, adapter.data)
                }
            })
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The counter is raised before the request so that getRequestMap asks for the next
            // page.
            page++
            FreshApi.voucherDealerList(getRequestMap(), object : HttpNewListener<List<FreshDealerBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    // Rolls the counter back so that the next load-more retries the same page
                    // rather than skipping it.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: List<FreshDealerBean>) {
                    bean.forEach {
                        it.mItemType = FreshDealerItem.VOUCHER_LIST.ordinal
                    }
                    // Appends to the existing rows instead of replacing them, unlike the refresh
                    // path.
                    adapter.addData(bean)
                    LoadMoreUtils.FinishLoading(headers, adapter, bean, adapter.data)
                }
            })
        }, recyclerView)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_voucher_list
    }

    companion object {
        const val TAG = "VoucherDealerList"

        /**
         * Creates the fragment with no arguments; the list is loaded only once loadData triggers a
         * refresh.
         */
        fun newInstance(): VoucherDealerList {
            return VoucherDealerList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
