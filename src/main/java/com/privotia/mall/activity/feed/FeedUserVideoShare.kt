/*
 * Shows a user's feed videos in a two-column staggered grid and loads more pages as the list
 * scrolls. The fragment reads the user id from its arguments, then loadFeedData requests the
 * current page. The response either replaces the list for page 0 or is appended for later pages.
 * The shared page counter is rolled back when a later page fails, so the next load-more asks for
 * the same page again. The empty view stays off until the first response arrives.
 */
package com.privotia.mall.activity.feed

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.privotia.mall.R
import com.privotia.mall.activity.feed.adapter.FeedVideoListAdapter
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.fragment.BaseFragment
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.recyclerview.GridDecoration
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FeedUserVideoShare : BaseFragment() {
    companion object {
        /**
         * Stores the id under "userId", the key initData reads back.
         */
        fun newInstance(userId: String): FeedUserVideoShare {
            val fragment = FeedUserVideoShare()
            val bundle = Bundle()
            bundle.putString("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feed_user_share
    }

    private var userId: String = ""

    /**
     * Zero-based page index shared by the load-more callback, which increments it before each
     * request, and by the failure handler, which decrements it.
     */
    private var page = 0
    private val adapter: FeedVideoListAdapter = FeedVideoListAdapter(ArrayList())

    private fun loadFeedData() {
        FeedApi.userFeedList(userId, page, object : HttpNewListener<List<FeedVideoBean>>() {
            override fun HttpFail(apiException: ApiException?) {
                // A failed first page turns on the empty view over an empty list. A failed page 3
                // sets page back to 2, so the retry increments it to 3 again.
                if (page == 0) {
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    page--
                    adapter.loadMoreFail()
                }
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedVideoBean>?) {
                if (page == 0) {
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                } else {
                    beans?.let { adapter.addData(it) }
                }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
            }
        })
    }

    private lateinit var recyclerView: MyRecyclerView

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun initData() {
        arguments?.let {
            // If the key is missing, the current empty id is kept.
            userId = it.getString("userId", userId)
        }
        loadFeedData()
    }

    override fun setupViews() {
        view?.setBackgroundResource(R.color.colorGray_bg)

        // The 5dp value serves as both the list padding and the gap between grid items.
        val offset = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(offset, offset, offset, offset)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(GridDecoration(offset))

        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // Kept off here so the empty view is not shown before data arrives; both response handlers
        // switch it on.
        adapter.isUseEmpty(false)
        adapter.setPreLoadNumber(10)
        adapter.setItemClickListener()
        recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener({
            page++
            loadFeedData()
        }, recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
