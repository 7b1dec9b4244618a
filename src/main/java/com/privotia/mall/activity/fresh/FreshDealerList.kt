/*
 * Shows a two-column, pull-to-refresh list of fresh goods for the search model passed in the
 * intent, with an ad banner above it. loadData reads the model and then simulates a tap on the
 * grid toggle, so the first load takes the same path as a user toggle: clear the list, cancel
 * requests and auto-refresh. Refresh resets the page to 1 and replaces the adapter data, while
 * load-more appends the next page. The grid toggle's checked state is read again on each response
 * and on each layout pass, so it decides both the item type and the spacing. A one-second timer
 * keeps rewriting the countdown text on items that have a running sale.
 */
package com.privotia.mall.activity.fresh

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.adapter.FreshGoodsAdapter
import com.privotia.mall.activity.fresh.bean.FreshDealerSearchModel
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.dialog.DialogFunction
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.privotia.mall.view.FreshSortView
import com.privotia.mall.view.SearchAdPager
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.AdApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshDealerList : BaseActivity() {
    companion object {
        /**
         * The model travels as a Serializable extra under MODEL_KEY. FLAG_ACTIVITY_CLEAR_TOP
         * closes the activities above an existing instance in the task instead of stacking another
         * one. The open animation runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context, model: FreshDealerSearchModel) {
            val intent = Intent(mContext, FreshDealerList::class.java)
            intent.putExtra(MODEL_KEY, model)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }

        const val MODEL_KEY = "model"
    }

    /**
     * This is the 1-based page sent to the API as a string. Refresh sets it back to 1, and
     * load-more raises it before the request and lowers it again on failure, so a retry asks for
     * the same page.
     */
    private var page: Int = 1
    private lateinit var model: FreshDealerSearchModel
    private lateinit var adPager: SearchAdPager
    private lateinit var btn_right: ImageView
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * The adapter starts with an empty mutable list. Refresh replaces that list through
     * setNewData, and load-more adds to it through addData.
     */
    private val adapter: FreshGoodsAdapter = FreshGoodsAdapter(mutableListOf())
    /**
     * This is 10dp in pixels. It is computed lazily, on the first layout pass that needs spacing.
     */
    private val divider: Int by lazy { ScreenUtil.getPxByDp(10) }
    /**
     * The timer is kept in a field so that countDown can cancel the old timer before starting a
     * new one, and so that onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    // Updates the special-price countdown of items with a running sale every second
    private fun countDown() {
        // Cancelling first stops a second call from leaving two timers writing to the same
        // TextViews.
        countDownTimer?.cancel()
        // The timer runs for 24 hours in milliseconds and ticks every 1000 ms. onFinish does
        // nothing, so the labels stop updating after a day.
        countDownTimer = object : CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            override fun onFinish() {}
            override fun onTick(millisUntilFinished: Long) {
                // Each tick finds the row of every item that has a runningSale by its index in
                // adapter.data. The as? cast together with let skips any item whose lookup gives
                // no TextView.
                adapter.data.filter { it.runningSale != null }.forEach {
                    (adapter.getViewByPosition(
                        recyclerView, adapter.data.indexOf(it),
                        R.id.item_tv_special
                    ) as? TextView)?.let { tv ->
                        val t = it.firstRunningSale?.let { item ->
                            val t = item.timeAt - System.currentTimeMillis() / 1000
                            // timeAt is compared with the current epoch time in seconds. For
                            // example, if timeAt is now + 90, then t is 90, and that value is
                            // formatted into the label.
                            tv.text = "特价:%s".format(DateUtils.playerTime(t, true))
                            t
                        } ?: 0L
                        // If there is no firstRunningSale, t falls back to 0 and the label is not
                        // rewritten. A label with t ≤ 0 is made INVISIBLE, which keeps its space
                        // in the layout.
                        tv.visibility = if (t > 0) View.VISIBLE else View.INVISIBLE
                    }
                }
            }
        }.apply { start() }
    }

    /**
     * Ads are requested for the model's category and keyword. The layout_ad card is hidden when
     * the request fails or the list is null or empty. Otherwise the card is shown, the pager gets
     * the beans and its auto-rotation starts.
     */
    private fun loadTopAds() {
        AdApi.adFreshDetails("1051",
            model.categoryId,
            model.keyword, object : HttpNewListener<List<ADBean>>() {
                override fun HttpFail(apiException: ApiException) {
                    findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                }

                override fun HttpSucceed(data: String, headers: Headers, beans: List<ADBean>?) {
                    if (beans == null || beans.isEmpty()) {
                        findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                        return
                    }
                    findViewById<CardView>(R.id.layout_ad).visibility = View.VISIBLE
                    adPager.setData(beans)
                    adPager.startImageTimerTask()
                }
            })
    }

    /**
     * These lateinit fields must be bound before initData and loadData use them.
     */
    override fun initView() {
        val adPager: SearchAdPager = findViewById(R.id.ad_pager)
        this.adPager = adPager
        val btnRight: ImageView = findViewById(R.id.toolbar_common_img_right)
        this.btn_right = btnRight
        val recyclerView: MyRecyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        this.recyclerView = recyclerView
        val refreshLayout: MySwipeRefreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
        this.refreshLayout = refreshLayout
    }

    override fun getToolBarConfig() = ToolBarConfig().apply {
        isChangeStatusBarTextColor = true
        statusBarBackgroundColorRes = R.color.colorWhite
        backgroundDrawableResource = R.color.colorWhite
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
    }

    override fun initData() {
        // The pager is registered as a lifecycle observer of this activity.
        lifecycle.addObserver(adPager)
        adPager.setIndicatorLayout(findViewById<LinearLayout>(R.id.ad_indicator))
        btn_right.setImageResource(R.mipmap.icon_function)
        recyclerView.setStaggeredGridLayout(2)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Spacing applies only in grid mode, and list mode keeps zero offsets. With 2
                // spans: position 0 gets top = divider, left = divider and right = divider/2.
                // Position 1 meets (1+1)%2 == 0, so it gets left = divider/2 and right = divider.
                // From position 2 on there is no top offset. The result is a full divider on the
                // outer edges and two half dividers between the columns.
                if (findViewById<CheckImageView>(R.id.btn_grid).isChecked) {
                    val lm = parent.layoutManager
                    if (lm is StaggeredGridLayoutManager) {
                        val position = parent.getChildAdapterPosition(view)
                        // A negative position means the view currently has no adapter position, so
                        // no offsets are set.
                        if (position < 0) {
                            return
                        }
                        if (position / lm.spanCount == 0) {
                            outRect.top = divider
                        }
                        outRect.bottom = divider
                        if (position % lm.spanCount == 0) {
                            outRect.left = divider
                            outRect.right = divider / 2
                        } else if ((position + 1) % lm.spanCount == 0) {
                            outRect.left = divider / 2
                            outRect.right = divider
                        } else {
                            outRect.left = divider / 2
                            outRect.right = divider / 2
                        }
                    }
                }
            }
        })
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view stays off until a response arrives, so it is not shown while the first
        // load is still running.
        adapter.isUseEmpty(false)
        adapter.setPreLoadNumber(10)
        // Item taps and child taps both open the details screen. A missing store or goods id is
        // passed as an empty string.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            FreshDealerDetails.start(
                context, bean.storeInfo?.id ?: "",
                bean.id ?: ""
            )
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            val bean = adapter.data[position]
            FreshDealerDetails.start(
                context, bean.storeInfo?.id ?: "",
                bean.id ?: ""
            )
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 1
            FreshApi.dealerSearch(
                findViewById<FreshSortView>(R.id.freshSortView).sort, page.toString(), model.keyword,
                model.categoryId, model.subCategoryId,
                object : HttpNewListener<List<FreshGoodsBean>>() {
                    override fun HttpFail(apiException: ApiException?) {
                        refreshLayout.isRefreshing = false
                        // On failure the list is cleared and the empty view is allowed to show.
                        adapter.isUseEmpty(true)
                        adapter.setNewData(mutableListOf())
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FreshGoodsBean>?
                    ) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        // The item type is chosen from the current toggle: GRID_HOT in grid mode,
                        // or DEALER with gotoDetails and showDealer set otherwise. If beans is
                        // null, the current data is kept.
                        beans?.let {
                            if (findViewById<CheckImageView>(R.id.btn_grid).isChecked) {
                                it.forEach { item -> item.mItemType = FreshGoodsItem.GRID_HOT.ordinal }
                            } else {
                                it.forEach { item ->
                                    item.mItemType = FreshGoodsItem.DEALER.ordinal
                                    item.gotoDetails = true
                                    item.showDealer = true
                                }
                            }
                            adapter.setNewData(it)
                        }
                        // This is called even when beans is null. It gets the headers, this page's
                        // beans, the whole list and the page number.
                        LoadMoreUtils.FinishLoadingPage(
                            headers,
                            adapter,
                            beans,
                            adapter.data,
                            page
                        )
                    }
                })
        }
        adapter.setOnLoadMoreListener({
            // The page is raised before the request so that it names the page being fetched.
            page++
            FreshApi.dealerSearch(
                findViewById<FreshSortView>(R.id.freshSortView).sort, page.toString(), model.keyword,
                model.categoryId, model.subCategoryId,
                object : HttpNewListener<List<FreshGoodsBean>>() {
                    override fun HttpFail(apiException: ApiException?) {
                        // Rolling the page back means the next load-more asks for the same page
                        // again.
                        page--
                        adapter.loadMoreFail()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FreshGoodsBean>?
                    ) {
                        beans?.let {
                            if (findViewById<CheckImageView>(R.id.btn_grid).isChecked) {
                                it.forEach { item -> item.mItemType = FreshGoodsItem.GRID_HOT.ordinal }
                            } else {
                                it.forEach { item ->
                                    item.mItemType = FreshGoodsItem.DEALER.ordinal
                                    item.gotoDetails = true
                                    item.showDealer = true
                                }
                            }
                            adapter.addData(it)
                        }
                        LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                    }
                })
        }, recyclerView)
        findViewById<View>(R.id.layout_search)?.debounceClick {
            FreshSearch.start(context)
        }
        btn_right.debounceClick {
            DialogFunction(context).show()
        }
        // The toggle flips its checked state and sets a gray background for grid mode or a white
        // one for list mode. It clears the data with the empty view off, cancels pending requests
        // and auto-refreshes. Item types are only set when a response arrives, so the list has to
        // be reloaded to match the new mode.
        findViewById<CheckImageView>(R.id.btn_grid).debounceClick {
            findViewById<CheckImageView>(R.id.btn_grid).isChecked =
                !findViewById<CheckImageView>(R.id.btn_grid).isChecked
            window?.setBackgroundDrawableResource(
                if (findViewById<CheckImageView>(R.id.btn_grid).isChecked)
                    R.color.colorGray_bg
                else
                    R.color.colorWhite
            )
            adapter.isUseEmpty(false)
            adapter.setNewData(mutableListOf())
            cancelHttpRequest()
            refreshLayout.autoRefresh()
        }
        // A sort change reloads from page 1. The sort value is read from freshSortView each time a
        // request is built.
        findViewById<FreshSortView>(R.id.freshSortView).setListener {
            cancelHttpRequest()
            refreshLayout.autoRefresh()
        }
    }

    /**
     * The intent must carry a FreshDealerSearchModel under MODEL_KEY. If it is missing, error() is
     * called and nothing is loaded.
     */
    override fun loadData() {
        (intent.getSerializableExtra(MODEL_KEY) as? FreshDealerSearchModel)?.let { model = it }
            ?: return error()
        // The toggle is set to unchecked first so that performClick turns it on. The first load
        // therefore starts in grid mode and is started by the click handler.
        findViewById<CheckImageView>(R.id.btn_grid).isChecked = false
        findViewById<CheckImageView>(R.id.btn_grid).performClick()
        // The timer starts before any data is present, and it ticks over whatever the adapter
        // holds at that moment.
        countDown()
        loadTopAds()
        setToolTitle(model.title)
    }

    override fun getLayoutId(): Int = R.layout.activity_fresh_dealer_list
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the ticks from touching the adapter's views after the activity is
        // destroyed.
        countDownTimer?.cancel()
    }
}
