/*
 * Shows a paged list of voucher goods from FreshApi, filtered by the sort, zone and category
 * values held in the filter bar. Tapping a filter entry creates its popup on first use and then
 * shows or hides it. Picking a popup item stores the choice in the filter bar and starts a pull
 * refresh. A refresh resets page to 1 and replaces the list, while load-more raises page and
 * appends; both build their query from the current page and filter values through getRequestMap.
 */
package com.privotia.mall.activity.fresh

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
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
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_voucher_list.filterView
import okhttp3.Headers

class VoucherList : BaseFragment() {
    /**
     * Created lazily with an empty list and shared by both paths: refresh replaces its data and
     * load-more appends to it.
     */
    private val adapter: FreshGoodsAdapter by lazy { FreshGoodsAdapter(ArrayList()) }
    /**
     * Each popup stays null until its filter entry is first toggled while the fragment has an
     * activity, and is then reused.
     */
    private var sortPopup: VoucherBusinessSort? = null
    private var zonePopup: VoucherBusinessZone? = null
    private var categoryPopup: VoucherBusinessCategory? = null
    /**
     * Both views are lateinit and assigned in initView, so any code that touches them must run
     * after initView.
     */
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    /**
     * One-based page index: set to 1 on refresh, raised before a load-more request and lowered
     * again if that request fails, so after page 3 fails the next attempt asks for page 3 again.
     */
    private var page = 1

    companion object {
        const val TAG = "CashCouponList"
        fun newInstance() = VoucherList()
    }

    /**
     * The page is always sent, but a filter key is added only when its value is non-empty. For
     * example, page 2 with sort "1" and no zone or category gives {page=2, order=1}.
     */
    private fun getRequestMap(): MutableMap<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = page.toString()
        val sort = filterView.getValue(VoucherFilterBean.TYPE.SORT)
        val zone = filterView.getValue(VoucherFilterBean.TYPE.ZONE)
        val category = filterView.getValue(VoucherFilterBean.TYPE.CATEGORY)
        if (!TextUtils.isEmpty(sort)) {
            map["order"] = sort!!
        }
        if (!TextUtils.isEmpty(zone)) {
            map["businessZone"] = zone!!
        }
        if (!TextUtils.isEmpty(category)) {
            map["subCategoryId"] = category!!
        }
        return map
    }

    /**
     * Does nothing for a null popup. Dismissing the popup collapses its filter entry. Picking an
     * item writes the data back to the filter bar and triggers a refresh, which then reads the new
     * value through getRequestMap.
     */
    private fun initFilterPopup(
        popup: VoucherBaseFilter?,
        type: VoucherFilterBean.TYPE
    ) {
        popup?.let {
            it.setDismissListener {
                filterView.expand(type, false)
            }
            it.setOnItemClickListener {data ->
                filterView.refreshData(type, data)
                refreshLayout.autoRefresh()
            }
            // The popup is registered as a lifecycle observer of this fragment, so it receives the
            // fragment's lifecycle events.
            lifecycle.addObserver(it)
        }
    }

    private fun showFilterPopup(
        popup: VoucherBaseFilter?,
        type: VoucherFilterBean.TYPE,
        isShow: Boolean
    ) {
        if (isShow) {
            // The popup is anchored to the filter bar and receives the filter's current value, so
            // it can reflect the existing choice.
            popup?.let { it.show(filterView, filterView.getValue(type)) }
        } else {
            popup?.let { it.dismiss() }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_voucher_list
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun initData() {
        // The category entry starts hidden, and autoRefresh performs the first load through the
        // refresh listener set in setupViews.
        filterView.hideCategoryView()
        refreshLayout.autoRefresh()
    }

    override fun setupViews() {
        recyclerView.setVertical()
        // isShow says whether the tapped entry should open or close its popup.
        filterView.setListener { type, isShow ->
            when (type) {
                VoucherFilterBean.TYPE.SORT -> {
                    // The sort popup gets a fixed list of four options with ids "0" to "3". The
                    // activity null check means no popup is built, and nothing is shown, while the
                    // fragment is detached.
                    if (sortPopup == null && activity != null) {
                        sortPopup = VoucherBusinessSort(activity!!, mutableListOf(
                            FreshCategoryBean("0", null,"综合排序", null,
                                null, null, null, null, null, null,
                                null, 0, false),
                            FreshCategoryBean("1", null,"销量", null,
                                null, null, null, null, null, null,
                                null, 0, false),
                            FreshCategoryBean("2", null,"距离", null,
                                null, null, null, null, null, null,
                                null, 0, false),
                            FreshCategoryBean("3", null,"折扣最低", null,
                                null, null, null, null, null, null,
                                null, 0, false))
                        )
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
            }
        }

        recyclerView.adapter = adapter
        // Opens the voucher details using the goods id and its store id, passing an empty string
        // for either one if it is null.
        adapter.setOnItemClickListener { adapter, view, position ->
            activity?.let {
                val data = adapter.data as MutableList<FreshGoodsBean>
                val bean = data[position]
                VoucherDetails.start(activity!!, bean.id ?: "", bean.storeInfo?.id ?: "")
            }
        }
        // Only the add button is handled. It opens order verification for the tapped voucher, with
        // goodsAddMaxCount as the quantity limit.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.item_btn_add -> {
                    activity?.let {
                        val data = adapter.data as MutableList<FreshGoodsBean>
                        val bean = data[position]
                        VoucherOrderVerify.start(activity!!, bean.id ?: "",
                            bean.storeInfo?.id ?: "",
                            bean.goodsAddMaxCount)
                    }
                }
            }
        }

        activity?.let { adapter.emptyView = EmptyView.inflater(it) }
        // The empty view stays off until the first response, so it does not flash before any data
        // has loaded. Both refresh callbacks turn it on.
        adapter.isUseEmpty(false)
        // Load-more is triggered when the list scrolls to within 10 items of its end.
        adapter.setPreLoadNumber(10)

        // 刷新监听。
        refreshLayout.setOnRefreshListener {
            // The page must be reset before getRequestMap reads it, so the request asks for the
            // first page.
            page = 1
            FreshApi.voucherList(getRequestMap(), object : HttpNewListener<MutableList<FreshGoodsBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // On failure the old items are cleared, which lets the now-enabled empty view
                    // appear.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: MutableList<FreshGoodsBean>
                ) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    beans.forEach {
                        // Each bean is tagged with the VOUCHER ordinal as its item type, so the
                        // multi-type adapter uses the voucher layout.
                        it.mItemType = FreshGoodsItem.VOUCHER.ordinal
                    }
                    adapter.setNewData(beans)
                    // The response headers, the fetched page and the whole list are passed to
                    // LoadMoreUtils.FinishLoading to settle the load-more state.
                    LoadMoreUtils.FinishLoading(
                        headers,
                        adapter,
                        beans,
                        adapter.data as MutableList<Any>?
                    )
                }
            })
        }
        // 加载更多
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page += 1
            FreshApi.voucherList(getRequestMap(), object : HttpNewListener<MutableList<FreshGoodsBean>>() {
                override fun HttpFail(apiException: ApiException?) {
                    // Lowers page again so a retry requests the same page instead of skipping it.
                    page -= 1
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: MutableList<FreshGoodsBean>
                ) {
                    beans.forEach {
                        it.mItemType = FreshGoodsItem.VOUCHER.ordinal
                    }
                    // New items are appended after the existing ones, and the same item-type
                    // tagging and FinishLoading step as in refresh follow.
                    adapter.addData(beans)
                    LoadMoreUtils.FinishLoading(
                        headers,
                        adapter,
                        beans,
                        adapter.data as MutableList<Any>?
                    )
                }
            })
        }, recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
