/*
 * Shows a paged two-column staggered grid of feed items in a fragment, where the `Index` passed to
 * `newInstance` picks which `FeedApi` list endpoint is called. Pull-to-refresh resets `page` to 0
 * and load-more increments it, and both go through `loadFeedData`. Its listener checks the page it
 * was sent for against the current `page`, so stale load-more replies are dropped. The DRAFT kind
 * adds status tabs that filter the list, and the LIFE kind adds a header holding a horizontal list
 * of recommended items. EventBus messages, registered in `onViewCreated` and unregistered in
 * `onDestroy`, update thumb state in place or reload drafts.
 */
package com.privotia.mall.activity.feed

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.feed.adapter.FeedVideoListAdapter
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.fresh.FreshEvaluatingPublish
import com.privotia.mall.activity.recipe.RecipeDetails
import com.privotia.mall.activity.recipe.RecipePublish
import com.privotia.mall.activity.recipe.adapter.RecipeItemType
import com.privotia.mall.activity.recipe.adapter.RecipeListAdapter
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.GridDecoration
import com.privotia.mall.recyclerview.HorizontalDecoration
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.FeedBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedVideoList : BaseFragment() {

    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    /**
     * Stays RECOMMEND when the arguments carry no `Index`; RECOMMEND takes the `else` branch of
     * `loadFeedData`.
     */
    private var index = Index.RECOMMEND
    /**
     * Status filter sent only by the DRAFT endpoint; set by the tabs to "1" to "4", or "" for the
     * all tab.
     */
    private var status: String = ""
    /**
     * Zero-based page; 0 means a refresh that replaces the list, higher values append.
     */
    private var page: Int = 0
    /**
     * Main grid adapter; for LIFE its header layout also hosts the recommended header.
     */
    private val adapter: FeedVideoListAdapter by lazy {
        FeedVideoListAdapter(ArrayList())
    }
    /**
     * Feeds the horizontal list in the LIFE header and is only used when `index` is LIFE.
     */
    private val adapterLifeRecommend: RecipeListAdapter by lazy {
        RecipeListAdapter(ArrayList())
    }

    /**
     * Each returned bean is tagged with the CHOICENESS item type before reaching the header
     * adapter; the header's recommend section is hidden on failure or on an empty result.
     */
    private fun getLifeRecommendRecipe() {
        FeedApi.recommendRecipeFromLifeChoiceness(object :
                HttpNewListener<List<FeedVideoBean>>() {
            override fun HttpFail(apiException: ApiException?) {
                adapter.headerLayout.findViewById<View>(R.id.layout_recommend)?.visibility = View.GONE
            }

            override fun HttpSucceed(
                    data: String, header: Headers?, beans: List<FeedVideoBean>
            ) {
                beans.forEach { bean ->
                    bean.recipeItemType = RecipeItemType.CHOICENESS.ordinal
                }
                adapterLifeRecommend.setNewData(beans)
                adapter.headerLayout.findViewById<View>(R.id.layout_recommend)
                        ?.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    private fun loadFeedData() {
        // Captures the page this request is for. Example: load-more raises `page` to 2, then a
        // refresh sets it to 0; when the page-2 reply arrives, 2 != 0, so it is dropped.
        val requestPage = page
        val listener = object : HttpNewListener<List<FeedVideoBean>>() {
            override fun HttpSucceed(
                    data: String, headers: Headers?, beans: List<FeedVideoBean>?
            ) {
                // A page-0 reply is always applied: it stops the spinner and turns on the empty
                // view, which `setupViews` keeps off until this first result.
                if (requestPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                } else {
                    if (requestPage != page) return
                    beans?.let {
                        adapter.addData(it)
                    }
                }
                // Runs for page 0 and for accepted later pages, with the new beans, the whole list
                // and the request's page.
                LoadMoreUtils.FinishLoadingPage(
                        headers,
                        adapter,
                        beans,
                        adapter.data,
                        requestPage
                )
            }

            override fun HttpFail(apiException: ApiException?) {
                // A failed refresh clears the list so the empty view shows.
                if (requestPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    if (requestPage != page) return
                    // Rolls the page back so the next load-more asks for the same page again.
                    // Example: page 3 fails, `page` returns to 2, and the next scroll raises it to
                    // 3 again.
                    page--
                    adapter.loadMoreFail()
                }
            }
        }
        // Only DRAFT passes `status`; every kind uses the current `page`.
        when (index) {
            Index.LINK -> {
                FeedApi.linkUserFeedList(page, listener)
            }
            Index.DRAFT -> {
                FeedApi.selfList(page, status, listener)
            }
            Index.MAIN -> {
                FeedApi.recommendFeedListFromMain(page, listener)
            }
            Index.RECIPE -> {
                FeedApi.recommendRecipe(page, listener)
            }
            Index.LIFE -> {
                FeedApi.recommendRecipeFromLife(page, listener)
            }
            else -> {
                FeedApi.recommendFeedList(page, listener)
            }
        }
    }

    /**
     * Assigns the lateinit views that the refresh, load and setup code all read.
     */
    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initData() {
        (arguments?.getSerializable("index") as? Index)?.let {
            index = it
        }
        // DRAFT makes no direct `autoRefresh` call here; selecting the all tab leads to a load
        // through the tabs' checked-change listener once that listener is set.
        if (index == Index.DRAFT) {
            requireView().findViewById<RadioButton>(R.id.btn_status_all).performClick()
            requireView().findViewById<RadioGroup>(R.id.tabs).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RadioGroup>(R.id.tabs).visibility = View.GONE
            refreshLayout.autoRefresh()
        }
        // The publish button is hidden only for RECIPE and LIFE.
        requireView().findViewById<ImageView>(R.id.btn_publish).visibility =
                if (index != Index.RECIPE && index != Index.LIFE) View.VISIBLE else View.GONE
        if (index == Index.LIFE) {
            activity?.let {
                val headerView = LayoutInflater.from(it)
                        .inflate(R.layout.header_fresh_life_recipe, null, false)
                headerView.findViewById<MyRecyclerView>(R.id.recommend_recipe_list).apply {
                    setHorizontal()
                    addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
                    // Items without a `recipe` open the feed video detail screen, and the rest
                    // open the recipe detail screen.
                    adapterLifeRecommend.setOnItemClickListener { _, _, position ->
                        val bean = adapterLifeRecommend.data[position]
                        if (bean.recipe == null) {
                            FeedVideoDetails.start(activity, bean.id)
                        } else {
                            RecipeDetails.start(activity, bean.id)
                        }
                    }
                    // Inside `apply` this sets the header RecyclerView's own adapter, not the
                    // fragment's `adapter` field.
                    adapter = adapterLifeRecommend
                }
                // Outside `apply`, `adapter` is again the fragment's grid adapter; the header is
                // added before the fetch so the fetch callbacks can find `layout_recommend` in it.
                adapter.addHeaderView(headerView)
                getLifeRecommendRecipe()
            }
        }
    }

    override fun setupViews() {
        view?.setBackgroundResource(0)

        // The same 5dp value serves as list padding and as grid decoration spacing.
        val padding = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding, padding, padding, padding)
        recyclerView.layoutManager = StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL
        )
        recyclerView.addItemDecoration(GridDecoration(padding))
        activity?.let {
            adapter.emptyView = EmptyView.inflater(it)
        }
        // Empty view stays off until the first page-0 result; `setHeaderAndEmpty(true)` keeps the
        // header visible alongside the empty view.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        // Asks for the next page while 10 items are still left to scroll.
        adapter.setPreLoadNumber(10)
        adapter.setItemClickListener()
        adapter.setOnItemChildClickListener { _, view, position ->
            when {
                view.id == R.id.item_btn_delete -> {
                    showLoading()
                    // The id is captured at click time so the lookup after success does not depend
                    // on `position`.
                    val feedId = (adapter.data[position] as FeedVideoBean).id
                    FeedApi.delete(
                            feedId,
                            object : HttpNewListener<Any>() {
                                override fun HttpSucceed(
                                        data: String, headers: Headers?, bean: Any?
                                ) {
                                    dismissLoading()
                                    // The row is found by its id once the server confirms the
                                    // delete, as the list may have changed since the click.
                                    val index = adapter.data.indexOfFirst { it.id == feedId }
                                    if (index >= 0) adapter.remove(index)
                                }

                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading()
                                }
                            }
                    )
                }
                view.id == R.id.item_btn_more -> {
                    // The bean is captured once; edit, delete and publish all act on this object.
                    val bean = adapter.data[position] as FeedVideoBean
                    activity?.let {
                        // A null status is passed as "".
                        FeedVideoMore(it, bean.status ?: "", object : FeedVideoMore.ChildClickListener {
                            override fun edit() {
                                if (bean.recipe != null) {
                                    RecipePublish.start(activity, bean.id)
                                } else {
                                    FreshEvaluatingPublish.start(activity, bean.id)
                                }
                            }

                            override fun delete() {
                                showLoading()
                                FeedApi.delete(
                                        bean.id,
                                        object : HttpNewListener<Any>() {
                                            override fun HttpSucceed(
                                                    data: String,
                                                    headers: Headers?,
                                                    result: Any?
                                            ) {
                                                dismissLoading()
                                                // Finds the row by id again, as in the direct
                                                // delete, before removing it.
                                                val index = adapter.data.indexOfFirst { it.id == bean.id }
                                                if (index >= 0) adapter.remove(index)
                                            }

                                            override fun HttpFail(apiException: ApiException?) {
                                                dismissLoading()
                                            }
                                        }
                                )
                            }

                            override fun publish() {
                                showLoading()
                                // The edit request carries only the status field, set to "1".
                                val map = LinkedHashMap<String, Any>()
                                map["status"] = "1"
                                FeedApi.edit(
                                        bean.id,
                                        map,
                                        object : HttpNewListener<Any>() {
                                            override fun HttpSucceed(
                                                    data: String,
                                                    headers: Headers?,
                                                    result: Any?
                                            ) {
                                                dismissLoading()
                                                // Updates the captured bean locally; `position` is a
                                                // data index, so the header count is added to turn
                                                // it into an adapter position.
                                                bean.status = "1"
                                                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                                            }

                                            override fun HttpFail(apiException: ApiException?) {
                                                dismissLoading()
                                            }
                                        }
                                )
                            }

                        }).show()
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        // A refresh always restarts at page 0.
        refreshLayout.setOnRefreshListener {
            page = 0
            loadFeedData()
        }
        adapter.setOnLoadMoreListener(
                {
                    // The page is raised before loading; a failed load-more lowers it again in
                    // `HttpFail`.
                    page++
                    loadFeedData()
                },
                recyclerView
        )
        // A tab change cancels in-flight requests, then sets `status` and refreshes from page 0.
        requireView().findViewById<RadioGroup>(R.id.tabs)
                .setOnCheckedChangeListener { _, checkedId ->
                    cancelHttpRequest()
                    when (checkedId) {
                        R.id.btn_status_1 -> status = "1"
                        R.id.btn_status_2 -> status = "2"
                        R.id.btn_status_3 -> status = "3"
                        R.id.btn_status_4 -> status = "4"
                        R.id.btn_status_all -> status = ""
                    }
                    refreshLayout.autoRefresh()
                }
        requireView().findViewById<ImageView>(R.id.btn_publish).debounceClick {
            activity?.let {
                // The dialog opens only when `isLogin` returns true for this activity.
                if (UserConfig.isLogin(it, LoginActivity::class.java)) {
                    DialogFeedPublish(it).show()
                }
            }
        }
    }

    /**
     * Returns the id of the first list item, or null when the list is empty.
     */
    fun getLastFeedId(): String? {
        return if (adapter.data?.isNotEmpty() == true) {
            adapter.data[0].id
        } else {
            null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feed_video_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in `onViewCreated`, so the fragment keeps getting events
        // between view rebuilds.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        when (event.code) {
            // Copy the thumb state of the changed feed onto matching items
            139811 -> {
                (event.data as? FeedBean)?.let { feedBean ->
                    adapter.data.filter {
                        // Matches by id, so every duplicate of the changed feed in the list is
                        // updated.
                        TextUtils.equals((it as FeedVideoBean).id, feedBean.id)
                    }.forEach {
                        (it as FeedVideoBean).isThumbed = feedBean.isThumbed
                        it.thumb_count = feedBean.thumb_count
                        // The data index is shifted by the header count to reach the adapter row.
                        adapter.notifyItemChanged(adapter.data.indexOf(it) + adapter.headerLayoutCount)
                    }
                }
            }
            // Reload the draft list
            139813 -> {
                // Only the DRAFT list reloads on this event.
                if (index == Index.DRAFT) {
                    refreshLayout.autoRefresh()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard keeps a recreated view from registering the same fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun refreshData() {
        // The fragment may be asked to refresh before initView has run; in that case the call
        // does nothing.
        if (::refreshLayout.isInitialized) {
            refreshLayout.autoRefresh()
        }
    }

    /**
     * Chooses the endpoint in `loadFeedData` and the extra UI in `initData`: tabs for DRAFT, a
     * header for LIFE.
     */
    enum class Index {
        LINK, DRAFT, RECOMMEND, MAIN, RECIPE, LIFE
    }

    companion object {
        const val TAG = "FeedVideoList"

        /**
         * Stores the index under "index", the key `initData` reads.
         */
        fun newInstance(index: Index): FeedVideoList {
            val fragment = FeedVideoList()
            val b = Bundle()
            b.putSerializable("index", index)
            fragment.arguments = b
            return fragment
        }
    }
}
