/*
 * Binds a feed post with body text, author, time, thumb count, avatar, optional cover with a video
 * tip, and a horizontal strip of linked goods. The visibility of the progress view and the goods
 * area comes from two fields: listingExtensions being null shows progress, and a non-empty
 * listings shows the goods area. Each row's inner RecyclerView gets its decoration, pool and
 * FreshZhenXianGoodsAdapter once, in setupGoodsList. Later binds of the recycled row only swap
 * data in with setNewData. Tapping a goods item opens FreshDealerDetails for that item's store and
 * id, while the thumb and collect buttons go through the child-click listener.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.feed.bean.FeedVideoBean
import com.privotia.mall.activity.fresh.FreshDealerDetails
import com.privotia.mall.pulltorefresh.MyRecyclerView
import com.privotia.mall.recyclerview.HorizontalDecoration
import com.privotia.mall.utils.ImageUrlUtils
import com.privotia.mall.view.FeedTextView
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil

/**
 *@描述:真鲜
 */
class FreshZhenXianAdapter(list: MutableList<FeedVideoBean>) : BaseQuickAdapter<FeedVideoBean, AlrolixViewHolder>(R.layout.item_fresh_zhenxian, list) {

    /**
     * Runs only when the inner list has no FreshZhenXianGoodsAdapter yet. Calling it on every bind
     * would stack one more HorizontalDecoration each time.
     */
    private fun setupGoodsList(listView: MyRecyclerView, bean: FeedVideoBean, adapter: FreshZhenXianAdapter) {
        listView.setHorizontal()
        listView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        // Each inner list gets its own fresh view pool instead of sharing the outer list's pool.
        listView.setRecycledViewPool(RecyclerView.RecycledViewPool())
        // A null listingExtensions becomes an empty list. The inner adapter is built with it, so
        // the strip starts empty and is filled by a later setNewData.
        val listingExtensions = bean.listingExtensions ?: ArrayList()
        val goodsAdapter = FreshZhenXianGoodsAdapter(listingExtensions)
        // The listener reads goodsAdapter.data at click time, so it follows data replaced by later
        // setNewData calls and is not tied to the bean captured here. Missing store or goods ids
        // are passed as empty strings.
        goodsAdapter.setOnItemClickListener { _, _, position ->
            FreshDealerDetails.start(adapter.mContext, goodsAdapter.data[position].storeInfo?.id
                    ?: "", goodsAdapter.data[position].id ?: "")
        }
        listView.adapter = goodsAdapter
    }

    override fun convert(helper: AlrolixViewHolder, bean: FeedVideoBean) {
        helper.getView<FeedTextView>(R.id.item_tv_title)?.setData(bean.body)
        // setGone shows the view when its flag is true and sets it GONE otherwise, so the title is
        // shown only for a non-empty body.
        helper.setGone(R.id.item_tv_title, !TextUtils.isEmpty(bean.body))
        helper.setText(R.id.item_tv_user, bean.userName)
        helper.setText(R.id.item_tv_time, DateUtils.getFeedTime(bean.create_at))
        helper.setText(R.id.item_tv_thumb, bean.thumb_count)
        // The video tip appears only when the post has video and also a cover to sit on.
        helper.setGone(R.id.item_tips_video, bean.hasVideo() && !TextUtils.isEmpty(bean.cover))

        helper.setGone(R.id.item_pic_cover, !TextUtils.isEmpty(bean.cover))
        val imageView = helper.getView<ImageView>(R.id.item_pic_user)
        if (imageView != null) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.user?.avatar, 200), imageView)
        }
        val picCover = helper.getView<ImageView>(R.id.item_pic_cover)
        if (picCover != null) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), picCover)
        }

        // The progress view is shown while listingExtensions is still null. An empty list hides
        // it.
        helper.setGone(R.id.item_progress_goods, bean.listingExtensions == null)
        // The goods area is keyed on listings, while the strip's contents come from
        // listingExtensions, so the two fields can differ.
        helper.setGone(R.id.item_layout_goods, !bean.listings.isNullOrEmpty())

        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv_thumb,
                if (bean.isThumbed) R.mipmap.icon_thumb_red else R.mipmap.icon_thumb_gray, 0, 0, 0)
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_btn_collect,
                if (bean.isCollected) R.mipmap.icon_feed_sns_collect_yes else R.mipmap.icon_feed_sns_collect_no, 0, 0, 0)
        helper.addOnClickListener(R.id.item_tv_thumb)
        helper.addOnClickListener(R.id.item_btn_collect)
        // With no listings the inner list is not touched, but its area is already hidden by the
        // setGone call above.
        if (!bean.listings.isNullOrEmpty()) {
            val itemRecyclerView = helper.getView<MyRecyclerView>(R.id.item_recyclerView_goods)
            if (itemRecyclerView != null) {
                // A safe cast: a list that has no adapter yet, or some other adapter, goes through
                // setupGoodsList.
                val adapter = itemRecyclerView.adapter as? FreshZhenXianGoodsAdapter
                if (adapter != null) {
                    adapter.setNewData(bean.listingExtensions ?: ArrayList())
                } else {
                    setupGoodsList(itemRecyclerView, bean, this)
                }
            }
        }
    }
}
