/*
 * Shows the media picked for a review as draggable tiles. Entries typed tips_image or tips_video
 * act as add buttons, and all other types load their cover. Only tiles typed image or video get a
 * remove button, whose clicks reach the host through the child-click callback.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshEvaluatingImageBean
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshEvaluatingImageAdapter(list: List<FreshEvaluatingImageBean>) : BaseItemDraggableAdapter<FreshEvaluatingImageBean, AlrolixViewHolder>(R.layout.item_fresh_evaluating_image, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshEvaluatingImageBean) {
        helper.getView<ImageView>(R.id.item_pic)?.let {
            when {
                TextUtils.equals(bean.type, "tips_image") -> {
                    // The image is cleared first because a recycled view may still hold a cover
                    // loaded for a media tile.
                    it.setImageResource(0)
                    it.setBackgroundResource(R.mipmap.icon_fresh_image_add)
                }
                TextUtils.equals(bean.type, "tips_video") -> {
                    it.setImageResource(0)
                    it.setBackgroundResource(R.mipmap.icon_fresh_video_add)
                }
                else -> {
                    // The placeholder background is removed so it does not show behind the loaded
                    // cover; an unknown type also ends up here.
                    it.setBackgroundResource(0)
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.coverPath, 320), it)
                }
            }
        }
        helper.setVisible(R.id.item_tips_video, TextUtils.equals(bean.type, "video"))
        helper.setVisible(R.id.item_btn_remove, TextUtils.equals(bean.type, "image") || TextUtils.equals(bean.type, "video"))
        helper.addOnClickListener(R.id.item_btn_remove)
    }
}
