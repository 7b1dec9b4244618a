/*
 * Binds grid rows of feeds and, once enabled, routes row taps to the matching detail screen.
 * convert picks a cover, marks video feeds, shows the draft label and more button by status, and
 * registers the more and delete buttons as child clicks. Row taps open nothing until the owner
 * calls setItemClickListener.
 */
package com.privotia.mall.activity.feed.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.feed.FeedVideoDetails
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.recipe.RecipeDetails
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 * Two-column grid of feeds (reviews, videos, recipes): cover, title, author and thumb count.
 * The more button is shown for the user's own feeds, which carry a status; status "4" is a draft.
 */
class FeedVideoListAdapter(list: MutableList<FeedVideoBean>) :
    BaseQuickAdapter<FeedVideoBean, AlrolixViewHolder>(R.layout.item_feed_video_list, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FeedVideoBean) {
        helper.getView<ImageView>(R.id.item_pic)?.let {
            // Cover order is cover, then video_cover, then the first image, unlike the gallery
            // pages, which prefer video_cover.
            val cover = if (!TextUtils.isEmpty(bean.cover)) bean.cover
            else if (!TextUtils.isEmpty(bean.video_cover)) bean.video_cover
            else bean.images?.firstOrNull()
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(cover, 480), it)
        }
        helper.setGone(R.id.item_tips_video, bean.hasVideo())
        // An empty title falls back to the body text.
        helper.setText(R.id.item_tv_title, if (!TextUtils.isEmpty(bean.title)) bean.title else bean.body)
        helper.setText(R.id.item_tv_userName, bean.userName ?: "")
        helper.getView<ImageView>(R.id.item_pic_user)?.let {
            val avatar = bean.user?.avatar
            if (TextUtils.isEmpty(avatar)) {
                it.setImageResource(R.mipmap.icon_default_user_avatar)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(avatar, 120), it)
            }
        }
        helper.setText(R.id.item_tv_num, bean.thumb_count ?: "0")
        helper.setGone(R.id.item_tv_type, TextUtils.equals(bean.status, "4"))
        helper.setGone(R.id.item_btn_more, !TextUtils.isEmpty(bean.status))
        // The delete button is always hidden here, though its click is still registered below.
        helper.setGone(R.id.item_btn_delete, false)
        helper.addOnClickListener(R.id.item_btn_more)
        helper.addOnClickListener(R.id.item_btn_delete)
    }

    /**
     * Opens a clicked row: recipes in RecipeDetails, other feeds in FeedVideoDetails.
     */
    fun setItemClickListener() {
        setOnItemClickListener { _, view, position ->
            val bean = data.getOrNull(position) ?: return@setOnItemClickListener
            // A feed counts as a recipe only when recipe is non-null; both screens receive the
            // same id.
            if (bean.recipe == null) {
                FeedVideoDetails.start(view.context, bean.id)
            } else {
                RecipeDetails.start(view.context, bean.id)
            }
        }
    }
}
