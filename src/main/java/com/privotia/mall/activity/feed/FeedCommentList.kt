/*
 * A bottom-sheet dialog fragment that shows a feed's comments, loaded in pages with
 * pull-to-refresh and load-more. newInstance stores the feed id and the count string as arguments.
 * initData reads them, closes the sheet if the id is empty, then sets the title and requests a
 * refresh. The refresh listener resets page to 0, and load-more increments it; loadCommentList
 * captures the page so that stale replies are dropped and a failed page is rolled back. A comment
 * tap opens a reply dialog that is created once; when a reply succeeds it refreshes the list and
 * bumps the count, and user-mention results are forwarded to it while it is showing.
 */
package com.privotia.mall.activity.feed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.adapter.FeedCommentAdapter
import com.privotia.mall.dialog.BaseDialogFragment
import com.privotia.mall.dialog.DialogFeedComment
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.pulltorefresh.MySwipeRefreshLayout
import com.privotia.mall.recyclerview.LoadMoreUtils
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.FeedCommentBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.HouseResultCode
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FeedCommentList : BaseDialogFragment() {

    companion object {
        const val TAG = "FeedCommentList"

        /**
         * count stays a string and is shown verbatim in the title; it is parsed as a number only
         * after a successful reply.
         */
        fun newInstance(
                feedId: String,
                count: String,
        ): FeedCommentList {
            val feedCommentList = FeedCommentList()
            val bundle = Bundle()
            bundle.putString("count", count)
            bundle.putString("feedId", feedId)
            feedCommentList.arguments = bundle
            return feedCommentList
        }
    }

    /**
     * One adapter receives every page: page 0 replaces its data and later pages append to it.
     */
    private val adapter by lazy {
        FeedCommentAdapter(ArrayList())
    }
    /**
     * Built on the first reply request and reused afterwards, so its success listener keeps
     * updating this fragment's list and title.
     */
    private var dialogFeedCommentReply: DialogFeedComment? = null
    /**
     * Zero-based index of the latest requested page.
     */
    private var page = 0
    private var count = "0"
    private var feedId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_feed_comment_list
    }

    override fun initView() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.popupAnimation)
            setBackgroundDrawableResource(R.color.colorTransparent)
            // With FLAG_ALT_FOCUSABLE_IM cleared, input-method interaction follows the window's
            // focusability; ADJUST_PAN shifts the window instead of resizing it when the keyboard
            // opens.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Keeps the field's default when the arguments or the key are absent.
        count = arguments?.getString("count", count) ?: count
        feedId = arguments?.getString("feedId", feedId) ?: feedId
        // Without a feed id there is nothing to load, so the sheet closes before the title or the
        // refresh is touched.
        if (TextUtils.isEmpty(feedId)) {
            cancelAndDismiss()
            return
        }
        requireView().findViewById<TextView>(R.id.tv_title).text = "共${count}条评论"
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun initListener(savedInstanceState: Bundle?) {
        val recyclerView = R.id.recyclerView
        requireView().findViewById<MyRecyclerView>(recyclerView).setVertical()
        requireView().findViewById<ImageView>(R.id.btn_close).debounceClick {
            cancelAndDismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_comment).debounceClick {
        }
        // The empty view is attached but disabled, so it cannot appear before the first reply;
        // page-0 success and failure both enable it.
        adapter.run {
            activity?.let {
                setEmptyView(LayoutInflater.from(it).inflate(R.layout.empty_feed_comment, null, false))
            }
            isUseEmpty(false)
            requireView().findViewById<MyRecyclerView>(recyclerView).adapter = this

            // Replies are addressed to the comment author's nickname, which is null when the
            // author is missing.
            setOnItemClickListener { adapter, view, position ->
                // 显示评论
                val comment = data[position]
                val id = comment.id
                val from = comment.from
                showCommentDialog(id, from?.nickname)
            }
            setOnItemChildClickListener { adapter, view, position ->
                val comment = data[position]
                // Tower views open the comment thread with its reply count, the avatar and name
                // open the author's profile only when an author exists, and the content text
                // behaves like a tap on the item.
                when (view.id) {
                    R.id.feed_comment_item_layout_tower,
                    R.id.feed_comment_item_tv_tower_1,
                    R.id.feed_comment_item_tv_tower_2 -> {
                        FeedCommentTower.start(context,
                                comment.id,
                                comment.comments_count,
                                comment.from?.nickname
                        )
                    }
                    R.id.feed_comment_item_pic, R.id.feed_comment_item_tv_userName -> {
                        comment.from?.also {
                            FeedUserDetails.start(context, it.id)
                        }
                    }
                    R.id.feed_comment_item_tv_content -> {
                        // 显示评论
                        val id = comment.id
                        val from = comment.from
                        showCommentDialog(id, from?.nickname)
                    }
                }
            }
        }
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 0
            loadCommentList()
        }
        // page is advanced before loading, and loadCommentList reads the new value.
        adapter.setOnLoadMoreListener({
            page++
            loadCommentList()
        }, requireView().findViewById<MyRecyclerView>(recyclerView))
    }

    private fun loadCommentList() {
        // Captured so that the callback can check whether this request is still the current one.
        val requestPage = page
        FeedApi.commentList(feedId, requestPage,
                object : HttpNewListener<List<FeedCommentBean>>() {
                    override fun HttpSucceed(s: String, headers: Headers?, bean: List<FeedCommentBean>) {
                        if (requestPage == 0) {
                            requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                            adapter.run {
                                isUseEmpty(true)
                                setNewData(bean)
                            }
                        } else {
                            // A stale load-more reply is discarded: if page 2 arrives after a
                            // refresh has reset page to 0, it is ignored.
                            if (requestPage != page) return
                            adapter.run {
                                addData(bean)
                            }
                        }
                        // Reached for page 0 and for current later pages, with the headers, this
                        // page's items and the whole list.
                        LoadMoreUtils.FinishLoadingPage(headers, adapter, bean, adapter.data, requestPage)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        if (requestPage == 0) {
                            requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                            adapter.isUseEmpty(true)
                            // On a failed refresh the list is cleared, so the now-enabled empty
                            // view shows.
                            adapter.setNewData(ArrayList())
                        } else {
                            if (requestPage != page) return
                            // Undoes the increment so the next load-more asks for the same page
                            // again: a failed page 3 leaves page at 2, and the next load requests
                            // 3.
                            page--
                            adapter.loadMoreFail()
                        }
                    }
                })
    }

    /**
     * 显示回复弹框
     * @param id
     * @param userName
     */
    private fun showCommentDialog(
            id: String,
            userName: String?,
    ) {
        if (dialogFeedCommentReply == null) {
            dialogFeedCommentReply = DialogFeedComment(context, this, object : DialogFeedComment.OnFeedCommentListener {

                override fun onCommentSucceed(feedId: String?) {
                    requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).autoRefresh()
                    // A count of "12" becomes "13"; a non-numeric count is left unchanged.
                    count.toLongOrNull()?.let {
                        count = (it + 1).toString()
                    }
                    requireView().findViewById<TextView>(R.id.tv_title).text = "共${count}条评论"
                }

            })
        }
        dialogFeedCommentReply?.show(id, true, userName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results need both a non-empty userId and a non-empty userName, and they are passed on
        // only while the reply dialog is showing; otherwise they are dropped.
        if (resultCode == HouseResultCode.FeedUserAT) {
            val userId = data?.getStringExtra("userId")
            val userName = data?.getStringExtra("userName")
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
                return
            }
            // 弹框回复评论
            if (dialogFeedCommentReply?.isShowing == true) {
                dialogFeedCommentReply?.onActivityResult(userId, userName)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Full width and content height are reapplied on each start.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

}
