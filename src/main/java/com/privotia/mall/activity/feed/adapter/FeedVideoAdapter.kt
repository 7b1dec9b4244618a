/*
 * Binds each gallery page and tracks its VideoViews so the activity lifecycle can drive playback.
 * convert loads the cover, starts the video when the feed has one, fills author and text, and
 * draws linked goods through bindLink. It also registers child clicks for the activity to handle.
 * refreshLink redraws only the goods block once listingExtensions arrive. The videoViews list is
 * shared by convert and the three lifecycle methods; it only grows until onDestroy clears it.
 */
package com.privotia.mall.activity.feed.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.fresh.FreshDealerDetails
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ReminderSettings

/**
 * Full-screen pages of FeedVideoGallery: the video (or cover), author, text, linked goods and the
 * comment / share buttons. Added to the activity's lifecycle so playback pauses and resumes with it.
 */
class FeedVideoAdapter(list: MutableList<FeedVideoBean>) :
    BaseQuickAdapter<FeedVideoBean, AlrolixViewHolder>(R.layout.item_feed_video_gallery, list),
    LifecycleObserver {

    /**
     * Every VideoView that has been given a video, each listed once. The pause, resume and destroy
     * handlers walk this list.
     */
    private val videoViews = mutableListOf<VideoView>()

    override fun convert(helper: AlrolixViewHolder, bean: FeedVideoBean) {
        val cover = helper.getView<ImageView>(R.id.item_pic)
        // Cover order here is video_cover, then cover, then the first image.
        val coverUrl = if (!TextUtils.isEmpty(bean.video_cover)) bean.video_cover
        else if (!TextUtils.isEmpty(bean.cover)) bean.cover else bean.images?.firstOrNull()
        GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(coverUrl, 1080), cover)
        val videoView = helper.getView<VideoView>(R.id.videoView)
        if (bean.hasVideo()) {
            videoView.visibility = View.VISIBLE
            // The contains check keeps a recycled VideoView from being listed twice.
            if (!videoViews.contains(videoView)) videoViews.add(videoView)
            // The cover stays in front until the video is prepared, then it is hidden and playback
            // loops.
            videoView.setOnPreparedListener {
                it.isLooping = true
                cover.visibility = View.GONE
            }
            videoView.setVideoURI(Uri.parse(bean.video))
            videoView.start()
        } else {
            videoView.visibility = View.GONE
            cover.visibility = View.VISIBLE
        }
        helper.getView<ImageView>(R.id.iv_user)?.let {
            val avatar = bean.user?.avatar
            if (TextUtils.isEmpty(avatar)) it.setImageResource(R.mipmap.icon_default_user_avatar)
            else GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(avatar, 160), it)
        }
        helper.setText(R.id.item_tv_userName, bean.userName ?: "")
        helper.setText(R.id.item_tv_title, bean.title ?: "")
        helper.setGone(R.id.item_tv_title, !TextUtils.isEmpty(bean.title))
        helper.setText(R.id.item_tv_content, bean.body ?: bean.content ?: "")
        // A missing or unparsable count is 0, and the badge is shown only for counts above 0.
        val count = bean.comment_count.toIntOrNull() ?: 0
        helper.setGone(R.id.tv_comment_count, count > 0)
        helper.setText(R.id.tv_comment_count, ReminderSettings.unreadMessageShowRuleToString(count))
        bindLink(helper.getView(R.id.layout_goods), bean)
        helper.addOnClickListener(R.id.iv_close)
        helper.addOnClickListener(R.id.iv_user)
        helper.addOnClickListener(R.id.btn_comment_list)
        helper.addOnClickListener(R.id.iv_share)
        helper.addOnClickListener(R.id.iv_comment)
    }

    /**
     * Redraws the linked goods of one page after they were fetched.
     */
    fun refreshLink(position: Int, bean: FeedVideoBean) {
        // position is a data position, so the header count is added to get the adapter position.
        // When that page's goods view cannot be found, the whole item is rebound instead.
        val recyclerView = recyclerView ?: return
        (getViewByPosition(recyclerView, position + headerLayoutCount, R.id.layout_goods) as? LinearLayout)?.let {
            bindLink(it, bean)
        } ?: notifyItemChanged(position + headerLayoutCount)
    }

    private fun bindLink(layout: LinearLayout, bean: FeedVideoBean) {
        // Children are removed first so a rebound or refreshed page never shows its goods twice.
        layout.removeAllViews()
        val goods = bean.listingExtensions
        // Goods are shown only after they were fetched and while the feed is marked to expand its
        // linked content.
        if (goods.isNullOrEmpty() || !bean.isExpandRelate) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        goods.forEach { item ->
            val view = LayoutInflater.from(layout.context).inflate(R.layout.item_feed_video_goods, layout, false)
            GlideLoadUtils.getInstance().load(layout.context, ImageUrlUtils.ImageUrlFormat(item.cover, 240), view.findViewById(R.id.item_pic))
            view.findViewById<TextView>(R.id.item_tv_title).text = item.title ?: item.name
            view.findViewById<TextView>(R.id.item_tv_content).text = item.purePrice ?: item.currentPrice ?: ""
            // A missing store or goods id is passed as an empty string.
            view.setOnClickListener {
                FreshDealerDetails.start(it.context, item.storeInfo?.id ?: "", item.id ?: "")
            }
            layout.addView(view)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Only views that are playing are paused.
        videoViews.forEach { if (it.isPlaying) it.pause() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Every listed view that is visible is started, including one that was not playing before
        // the pause.
        videoViews.forEach { if (it.visibility == View.VISIBLE) it.start() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stops every player and empties the list.
        videoViews.forEach { it.stopPlayback() }
        videoViews.clear()
    }
}
