/*
 * Plays a single feed video in a full-screen vertical pager and connects its on-item buttons to
 * the close, user, comment-list, comment and share actions. loadData takes the feed id from the
 * intent. loadDetails fetches it and makes the first returned item the adapter's only entry, and
 * getGoods then attaches the matching goods to that entry. One comment dialog is created on first
 * use and kept in dialogFeedComment, which loadDetails clears when it is not showing.
 * onActivityResult forwards a picked user to that dialog or reloads the details.
 */
package com.privotia.mall.activity.feed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.PagerSnapHelper
import com.privotia.mall.R
import com.privotia.mall.activity.feed.adapter.FeedVideoAdapter
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.dialog.DialogFeedComment
import com.privotia.mall.dialog.DialogShare
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.utils.RegexUtil
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.HouseResultCode
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ReminderSettings
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FeedVideoGallery : BaseActivity() {
    companion object {
        /**
         * With a null context nothing is started, and the transition animation runs only when the
         * caller is a BaseActivity.
         */
        fun start(mContext: Context?, feedId: String) {
            if (null != mContext) {
                val intent = Intent(mContext, FeedVideoGallery::class.java)
                intent.putExtra("feedId", feedId)
                mContext.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    private var feedId: String = ""

    /**
     * Observes the activity lifecycle once initData registers it.
     */
    private val adapter: FeedVideoAdapter by lazy { FeedVideoAdapter(ArrayList()) }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.backgroundDrawableResource = R.color.livePlayerBg
        return config
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_video_gallery
    }

    override fun initView() {

    }

    override fun initData() {
        lifecycle.addObserver(adapter)
        findViewById<MyRecyclerView>(R.id.recyclerView)
            .setVertical()
        // Looks up the bean in this activity's adapter by position; a null entry skips every
        // action.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            this@FeedVideoGallery.adapter.data[position]?.let { bean ->
                when (view.id) {
                    R.id.iv_close -> {
                        closeActivity()
                    }
                    R.id.iv_user -> {
                        FeedUserDetails.start(context, bean.userId)
                    }
                    R.id.btn_comment_list -> {
                        FeedCommentList
                            .newInstance(bean.id, bean.comment_count)
                            .show(supportFragmentManager, "FeedCommentList")
                    }
                    R.id.iv_comment -> {
                        // The dialog and its listener are built only once, so the listener keeps
                        // the bean from the first tap. This is why loadDetails drops a hidden
                        // dialog after reloading.
                        if (dialogFeedComment == null) {
                            dialogFeedComment = DialogFeedComment(context, object : DialogFeedComment.OnFeedCommentListener {
                                override fun onCommentSucceed(feedId: String?) {
                                    // A count of "12" becomes "13". A null or non-numeric count is
                                    // left as it is, and the view still refreshes from it.
                                    bean.comment_count?.toLongOrNull()?.let {
                                        bean.comment_count = (it + 1).toString()
                                    }
                                    // Updates only the count view in place, found through the
                                    // bean's current position, instead of rebinding the whole
                                    // item.
                                    adapter.getViewByPosition(
                                        findViewById<MyRecyclerView>(R.id.recyclerView),
                                        this@FeedVideoGallery.adapter.data.indexOf(bean),
                                        R.id.tv_comment_count)
                                        .let { it as? TextView }
                                        ?.let {
                                            val number = bean.comment_count.toIntOrNull() ?: 0
                                            // The count is hidden when it is zero or cannot be
                                            // parsed; otherwise it is shown, formatted by
                                            // ReminderSettings.
                                            it.visibility = if (number <= 0) View.GONE else View.VISIBLE
                                            it.text = ReminderSettings.unreadMessageShowRuleToString(number)
                                        }
                                }
                            })
                        }
                        dialogFeedComment?.show(bean.id)
                    }
                    R.id.iv_share -> {
                        DialogShare(null,
                            context,
                            bean.title,
                            bean.content.toString(),
                            bean.cover,
                            bean.shareUrl)
                            .show()
                    }
                    else -> {
                    }
                }
            }
        }
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        // The snap helper settles scrolling on one item at a time, which gives page-by-page
        // swiping.
        object : PagerSnapHelper() {}
            .attachToRecyclerView(findViewById(R.id.recyclerView))
    }

    override fun loadData() {
        // If the extra is missing, the id stays empty and leads to error().
        feedId = intent.getStringExtra("feedId") ?: feedId
        if (TextUtils.isEmpty(feedId)) {
            error()
            return
        }
        loadDetails()
    }

    private fun loadDetails() {
        showLoading()
        FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean>>() {
            override fun HttpFail(apiException: ApiException?) {
                error()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: Array<FeedVideoBean>?) {
                dismissLoading()
                // A null or empty array is treated the same as a failure.
                if (beans == null || beans.isEmpty()) {
                    error()
                    return
                }
                beans[0]?.let {
                    // Only the first item is used. It is flagged and becomes the adapter's single
                    // entry, replacing anything shown before.
                    it.isExpandRelate = true
                    adapter.setNewData(mutableListOf(it))
                    // A dialog that is not showing is dropped, so the next tap binds it to this feed.
                    if (dialogFeedComment?.isShowing != true) {
                        dialogFeedComment = null
                    }

                    if (it.listings?.isNotEmpty() == true) {
                        // Goods are requested only when the item has listings.
                        getGoods(it.listings!!)
                    }
                }
            }
        })
    }

    private fun getGoods(list: List<FeedVideoBean.Listing>) {
        val map: MutableMap<String, Any> = mutableMapOf()
        // listings are sent as Base64-encoded JSON
        map["listings"] = RegexUtil.replaceBlank(
            Base64Utils.encode(
                BaseApplication.getGson().toJson(list)
                    .toByteArray()))
        // Results are written to index 0, which holds the feed set by loadDetails. A failure
        // leaves the item without goods.
        FreshApi.goodsFromIds(map, object : HttpNewListener<List<FreshGoodsBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshGoodsBean>?) {
                adapter.data[0].listingExtensions = beans?.toMutableList()
                adapter.refreshLink(0, adapter.data[0])
            }

            override fun HttpFail(apiException: ApiException?) {

            }
        })
    }

    /**
     * Shared by the click handler, loadDetails and onActivityResult; it stays null until the
     * comment button is first tapped.
     */
    private var dialogFeedComment: DialogFeedComment? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatch is on the result code; the request code is not checked.
        when (resultCode) {
            HouseResultCode.FeedUserAT -> {
                val userId = data?.getStringExtra("userId")
                val userName = data?.getStringExtra("userName")
                // Forwarded only when both the id and the name are non-empty and the dialog is
                // showing.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                    if (dialogFeedComment?.isShowing == true) {
                        dialogFeedComment?.onActivityResult(userId, userName)
                    }
                }
            }
            // Result code 30 fetches the details again, which also resets the list and drops a
            // hidden dialog.
            30 -> {
                loadDetails()
            }
        }
    }
}
