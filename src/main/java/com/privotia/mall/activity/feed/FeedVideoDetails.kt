/*
 * Shows one feed fetched by id and lets the user thumb, comment on, repost, report and share it.
 * start passes the id as the "feedId" extra, and initData wires each button to the bean field.
 * loadData then fetches the feed and hands the first result to setData, which fills the static
 * views and then calls notifySns for the counters. The buttons do nothing while bean is null, that
 * is, until a fetch succeeds. Each later counter change (a thumb, or a comment from the dialog or
 * the full editor) edits bean in place and redraws through notifySns.
 */
package com.privotia.mall.activity.feed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privotia.mall.R
import com.privotia.mall.activity.account.LoginActivity
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.utils.VideoPlayerActivity
import com.privotia.mall.dialog.DialogFeedComment
import com.privotia.mall.dialog.DialogShare
import com.privotia.mall.extension.debounceClick
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.NineGridlayout
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.FeedBean
import com.alrolix.baseutils.bean.FeedUserBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.HouseResultCode
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

/**
 * Details of one review / video feed (FeedVideoBean): author, video or images, text, and the
 * thumb, comment, repost, report and share actions. A thumb change is posted as MessageEvent 139811 with a FeedBean
 * (id, isThumbed, thumb_count), which the feed lists copy onto their rows.
 */
class FeedVideoDetails : BaseActivity() {
    companion object {
        /**
         * Returns without opening anything when the context is null or the id is empty, so callers
         * need not check. The open animation runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context?, feedId: String?) {
            if (mContext == null || TextUtils.isEmpty(feedId)) {
                return
            }
            val intent = Intent(mContext, FeedVideoDetails::class.java)
            intent.putExtra("feedId", feedId)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    private var feedId: String = ""
    private var bean: FeedVideoBean? = null

    override fun getLayoutId(): Int = R.layout.activity_feed_video_details

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.titleResId = R.string.feed_video_details_title
        return config
    }

    override fun initView() {
    }

    override fun initData() {
        // A missing extra leaves feedId empty, which loadData turns into error() without sending a
        // request.
        feedId = intent.getStringExtra("feedId") ?: ""
        findViewById<View>(R.id.iv_user).debounceClick {
            bean?.let { FeedUserDetails.start(this, it.userId) }
        }
        findViewById<View>(R.id.layout_video).debounceClick {
            bean?.let { VideoPlayerActivity.start(this, it.video, it.video_cover ?: it.cover) }
        }
        findViewById<View>(R.id.btn_thumb).debounceClick {
            // Only thumb and report pass through UserConfig.isLogin; the other actions run
            // whatever the login state.
            if (UserConfig.isLogin(this, LoginActivity::class.java)) {
                thumb()
            }
        }
        findViewById<View>(R.id.btn_comment).debounceClick {
            bean?.let {
                FeedCommentList.newInstance(it.id, it.comment_count)
                    .show(supportFragmentManager, "FeedCommentList")
            }
        }
        findViewById<View>(R.id.iv_comment).debounceClick {
            val bean = bean ?: return@debounceClick
            // The dialog is built once and reused on later taps, so its listener stays bound to
            // the bean taken on the first tap.
            if (dialogFeedComment == null) {
                dialogFeedComment = DialogFeedComment(this, object : DialogFeedComment.OnFeedCommentListener {
                    override fun onCommentSucceed(feedId: String?) {
                        // Example: "7" becomes "8"; an unparsable count counts as 0 and becomes
                        // "1". notifySns then redraws both counters.
                        bean.comment_count = ((bean.comment_count.toIntOrNull() ?: 0) + 1).toString()
                        notifySns()
                    }
                })
            }
            dialogFeedComment?.show(bean.id)
        }
        findViewById<View>(R.id.btn_repost).debounceClick {
            bean?.let { FeedRepost.start(this, null, it.id, toFeedBean(it)) }
        }
        findViewById<View>(R.id.btn_report).debounceClick {
            if (UserConfig.isLogin(this, LoginActivity::class.java)) {
                bean?.let { FeedReport.start(this, it.id) }
            }
        }
        findViewById<View>(R.id.iv_share).debounceClick {
            bean?.let {
                DialogShare(this, it.title, it.body ?: it.content ?: "", it.cover ?: it.video_cover, it.shareUrl, null).show()
            }
        }
    }

    override fun loadData() {
        if (TextUtils.isEmpty(feedId)) {
            error()
            return
        }
        showLoading()
        // The API answers with an array. Only its first element is used, and a null or empty array
        // is handled like a failed request.
        FeedApi.details(feedId, object : HttpNewListener<Array<FeedVideoBean>>() {
            override fun HttpSucceed(data: String, headers: Headers?, beans: Array<FeedVideoBean>?) {
                dismissLoading()
                val first = beans?.firstOrNull()
                if (first == null) {
                    error()
                    return
                }
                setData(first)
            }

            override fun HttpFail(apiException: ApiException?) {
                error()
            }
        })
    }

    private fun setData(bean: FeedVideoBean) {
        // Stored before any view is filled, so the click handlers and notifySns see this feed from
        // here on.
        this.bean = bean
        findViewById<ImageView>(R.id.iv_user).let {
            val avatar = bean.user?.avatar
            if (TextUtils.isEmpty(avatar)) it.setImageResource(R.mipmap.icon_default_user_avatar)
            else GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(avatar, 160), it)
        }
        findViewById<TextView>(R.id.tv_user_name).text = bean.userName ?: ""
        findViewById<TextView>(R.id.tv_time).text =
            if (TextUtils.isEmpty(bean.create_at)) "" else DateUtils.getFeedTime(bean.create_at)
        findViewById<TextView>(R.id.tv_title).apply {
            text = bean.title ?: ""
            visibility = if (TextUtils.isEmpty(bean.title)) View.GONE else View.VISIBLE
        }
        // Prefers body over content, the same order that sharing and toFeedBean use.
        findViewById<TextView>(R.id.tv_content).text = bean.body ?: bean.content ?: ""
        // The video block and the image grid are decided separately, so a feed with both a video
        // and images shows both. The video cover prefers video_cover over cover.
        findViewById<View>(R.id.layout_video).visibility = if (bean.hasVideo()) View.VISIBLE else View.GONE
        if (bean.hasVideo()) {
            GlideLoadUtils.getInstance().load(this,
                ImageUrlUtils.ImageUrlFormat(bean.video_cover ?: bean.cover, 1080), findViewById(R.id.item_pic))
        }
        findViewById<NineGridlayout>(R.id.layout_images).apply {
            // A null list counts as empty: the grid is hidden and setImagesData is not called.
            val images = bean.images.orEmpty()
            visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
            if (images.isNotEmpty()) setImagesData(images)
        }
        notifySns()
    }

    private fun notifySns() {
        // Redraws only the two counters, so it can run after any in-place change to bean. A null
        // thumb_count shows "0", and the icon follows isThumbed.
        val bean = bean ?: return
        findViewById<TextView>(R.id.btn_thumb).apply {
            text = bean.thumb_count ?: "0"
            setCompoundDrawablesWithIntrinsicBounds(
                if (bean.isThumbed) R.mipmap.icon_feed_sns_thumb_yes else R.mipmap.icon_feed_sns_thumb_no, 0, 0, 0)
        }
        findViewById<TextView>(R.id.btn_comment).text = bean.comment_count
    }

    private var dialogFeedComment: DialogFeedComment? = null

    /** The feed as FeedRepost shows it: author, text and pictures. */
    private fun toFeedBean(bean: FeedVideoBean): FeedBean {
        val feed = FeedBean()
        feed.id = bean.id
        feed.body = bean.body ?: bean.content
        feed.images = bean.images
        feed.user = FeedUserBean().also { it.nickname = bean.userName; it.avatar = bean.user?.avatar }
        return feed
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 16: the user picked on FeedUserAT, for the comment being written; 18: reposted; 19: a
        // comment was posted from the full editor (FeedCommentPublish).
        if (resultCode == HouseResultCode.FeedUserAT && dialogFeedComment?.isShowing == true) {
            val userId = data?.getStringExtra("userId")
            val userName = data?.getStringExtra("userName")
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                dialogFeedComment?.onActivityResult(userId, userName)
            }
        } else if (resultCode == HouseResultCode.FeedRepost) {
            // After a repost the feed is fetched again, which replaces bean and every view.
            loadData()
        } else if (resultCode == HouseResultCode.FeedComment) {
            // Same increment as the comment dialog: one more, with an unparsable value counting as
            // 0.
            bean?.let { it.comment_count = ((it.comment_count.toIntOrNull() ?: 0) + 1).toString() }
            notifySns()
        }
    }

    private fun thumb() {
        val bean = bean ?: return
        // One listener serves both calls, and it flips isThumbed only on success. A failed request
        // leaves the icon and count as they were.
        val listener = object : HttpNewListener<Any>() {
            override fun HttpSucceed(data: String, headers: Headers?, result: Any?) {
                val count = bean.thumb_count?.toIntOrNull() ?: 0
                bean.isThumbed = !bean.isThumbed
                // Example: "5" unthumbed becomes thumbed with "6". Cancelling from "0" stays "0"
                // through maxOf, and a null or unparsable count counts as 0.
                bean.thumb_count = (if (bean.isThumbed) count + 1 else maxOf(count - 1, 0)).toString()
                notifySns()
                // A fresh FeedBean carries only the new thumb state, not the whole feed.
                val feed = FeedBean()
                feed.id = bean.id
                feed.isThumbed = bean.isThumbed
                feed.thumb_count = bean.thumb_count
                val event = MessageEvent<FeedBean>()
                event.code = 139811
                event.data = feed
                EventBus.getDefault().post(event)
            }

            override fun HttpFail(apiException: ApiException?) {
            }
        }
        // The call is chosen from the state before the tap: a thumbed feed is unthumbed, any other
        // is thumbed.
        if (bean.isThumbed) FeedApi.thumbCancel(bean.id, listener) else FeedApi.thumb(bean.id, listener)
    }
}
