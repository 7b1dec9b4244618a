/*
 * Shows one special event as category tabs over a list or grid of items, with an optional ad
 * banner above them. start() passes the event id and an optional ad id, and loadData() reads them
 * back and starts a refresh. Each refresh asks for the top ads and the event card at the same
 * time. A successful card stores the bean, chooses the layout from the template, rebuilds the tabs
 * and shows the first category's items. Tab changes and the share button work from the stored
 * bean, and a failed card request closes the screen.
 */
package com.privotia.mall.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.privotia.mall.R
import com.privotia.mall.activity.event.adapter.SpecialEventAdapter
import com.privotia.mall.activity.fresh.bean.SpecialEventBean
import com.privotia.mall.activity.media.LiveDetails
import com.privotia.mall.dialog.DialogShare
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.GridAllDecoration
import com.privotia.mall.recyclerview.VerticalDecoration
import com.privotia.mall.view.SearchAdPager
import com.privotia.mall.viewpager.RecyclerViewTabStrip
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.AdApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.SpecialEventType
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.http.exception.ApiException

import okhttp3.Headers

class SpecialEventList: BaseActivity() {

    //region 属性
    private var bean: SpecialEventBean? = null
    private lateinit var adPager: SearchAdPager
    private lateinit var btn_right: ImageView
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Starts empty, and its data is replaced through setNewData on each refresh and each tab
     * change.
     */
    private val adapter = SpecialEventAdapter(ArrayList())
    /**
     * Stays empty unless the launching intent carries "adId"; it is handed to specialsCard as its
     * last argument.
     */
    private var adId = ""
    private var adEventId = ""
    /**
     * Selected category; it is reset to empty on each successful card load so that the first
     * category is picked again.
     */
    private var categoryId = ""
    /**
     * Built on the first share tap from the bean loaded at that moment and reused for later taps.
     */
    private var shareDialog: DialogShare? = null
    //endregion

    companion object {
        /**
         * adId is only put into the intent when it is non-null, so loadData keeps its empty
         * default otherwise; the open animation only runs when the context is a BaseActivity.
         */
        fun start(
            mContext: Context
            , adEventId: String
            , adId: String? = null) {
            val intent = Intent(mContext, SpecialEventList::class.java)
            adId?.let {
                intent.putExtra("adId", it)
            }
            intent.putExtra("adEventId", adEventId)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Loads the top ad banner for the given special event; hides it when there is nothing to show.
     */
    private fun loadTopAds(specialEventId: String?) {
        // The params map gets "specialEventId" only when the id is non-null.
        AdApi.adDetails("1052", true, mutableMapOf<String, String>().apply {
            specialEventId?.let { this["specialEventId"] = it }
        }, object : HttpNewListener<List<ADBean>>(){
            override fun HttpSucceed(
                data: String,
                headers: Headers,
                bean: List<ADBean>?
            ) {
                // A null or empty ad list hides the banner card, and so does a failed request.
                if (bean.isNullOrEmpty()){
                    findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                }else{
                    findViewById<CardView>(R.id.layout_ad).visibility = View.VISIBLE
                    adPager.setData(bean)
                    adPager.startImageTimerTask()
                }
            }

            override fun HttpFail(apiException: ApiException) {
                findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
            }
        })
    }

    /**
     * The target height is 50dp in pixels while the tab strip is visible and 0 when it is hidden,
     * read at call time; it is applied inside post, and the finishing and destroyed checks skip it
     * if the activity has gone by then.
     */
    private fun notifyMinimumHeight() {
        ((if (findViewById<RecyclerViewTabStrip>(R.id.tabLayout).visibility == View.VISIBLE) ScreenUtil.getPxByDp(50) else 0).apply {
            findViewById<RecyclerViewTabStrip>(R.id.tabLayout).post {
                if (!isFinishing && !isDestroyed){
                    findViewById<RecyclerViewTabStrip>(R.id.tabLayout).minimumHeight = this
                    findViewById<RecyclerViewTabStrip>(R.id.tabLayout).layoutParams.height = this
                }
            }
        })
    }

    private fun share() {
        // Share does nothing until a card has loaded successfully.
        bean ?: return
        if (null == shareDialog) {
            shareDialog =
                DialogShare(null, context, bean?.title, bean?.shareContent, bean?.shareIcon, bean?.shareLink)
        }
        shareDialog?.show()
    }

    /**
     * Binds the lateinit views that viewLoaded and loadData use, so it must run before them.
     */
    override fun initView() {
        adPager = findViewById(R.id.ad_pager)
        btn_right = findViewById(R.id.toolbar_common_img_right)
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun viewLoaded() {
        lifecycle.addObserver(adPager)
        adPager.setIndicatorLayout(findViewById<LinearLayout>(R.id.ad_indicator))
        recyclerView.adapter = adapter
        // Only items of type EVENT with a non-null event open LiveDetails; other item types ignore
        // the tap.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position]?.apply {
                if (type == SpecialEventType.EVENT) {
                    event?.let {
                        LiveDetails.start(context, it.eventId)
                    }
                }
            }
        }
        btn_right.setImageResource(R.mipmap.icon_share_gray)
        btn_right.debounceClick {
            share()
        }
        findViewById<RecyclerViewTabStrip>(R.id.tabLayout).setOnPageChangeListener {
            // Negative or out-of-range tab indexes are ignored; a category with a null id selects
            // the list for the empty id.
            if (bean != null && it >= 0) {
                val categories = bean?.categories
                if (categories != null && it < categories.size) {
                    categoryId = categories[it]?.id ?: ""
                    adapter.setNewData(bean?.getList(categoryId))
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            //广告
            loadTopAds(adEventId)
            FreshApi.specialsCard(adEventId, object : HttpNewListener<SpecialEventBean>() {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: SpecialEventBean?) {
                    // The spinner is stopped in both the success and failure paths.
                    refreshLayout.isRefreshing = false
                    categoryId = ""
                    this@SpecialEventList.bean = bean
                    bean?.apply {
                        if (!TextUtils.isEmpty(title)) {
                            setToolTitle(title)
                        }
                        // Typeset "2" gives a two-column grid, and any other value, null included,
                        // gives a vertical list; old decorations are removed first so repeated
                        // refreshes don't stack spacing.
                        if (TextUtils.equals(template?.typeset, "2")) {
                            recyclerView.setGridLayout(2)
                            recyclerView.removeAllItemDecoration()
                            recyclerView.addItemDecoration(GridAllDecoration(ScreenUtil
                                .getPxByDp(10)))
                        } else {
                            recyclerView.setVertical()
                            recyclerView.removeAllItemDecoration()
                            recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
                        }
                        val list: MutableList<String> = ArrayList()
                        // categoryId takes the first non-null id; with categories whose ids are
                        // null then "7", it ends as "7", and the tab names still include both
                        // entries in order.
                        categories?.forEach {
                            if (categoryId.isEmpty()) {
                                categoryId = it?.id ?: ""
                            }
                            list.add(it?.name ?: "")
                        }
                        // Tabs are rebuilt at index 0 and hidden when there are no categories,
                        // which makes notifyMinimumHeight collapse the strip to 0.
                        findViewById<RecyclerViewTabStrip>(R.id.tabLayout).setViewPager(list, 0)
                        findViewById<RecyclerViewTabStrip>(R.id.tabLayout).visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                        adapter.setNewData(getList(categoryId))
                    }
                    // Runs even when bean is null, after the tab visibility is updated, since it
                    // reads that visibility.
                    notifyMinimumHeight()
                }

                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    // Without the event card the screen has nothing to show, so it is closed.
                    closeActivity()
                }
            }, adId)
        }
    }

    override fun loadData() {
        // Extras only replace the defaults when present.
        adId = intent.getStringExtra("adId") ?: adId
        adEventId = intent.getStringExtra("adEventId") ?: adEventId
        // An empty event id shows the error state, and no request is made.
        if (TextUtils.isEmpty(adEventId)) {
            error()
            return
        }
        // No API is called directly here; loading relies on the refresh listener registered in
        // viewLoaded.
        refreshLayout.autoRefresh()
    }

    /**
     * White toolbar and status bar with gray title, back icon and dark status-bar text.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_specials_event_list
    }
}
