/*
 * Binds recipe steps into rows with a picture, a tag overlay, a video marker, a step label and
 * body text. The picture's aspect ratio is set for each row before the image loads. Tapping a tag
 * opens a dealer page when the tag's extension parses as a listing. Tapping to add a tag instead
 * toggles the step's isShowTag and redraws the row, which fades the tag view in or out. Header
 * rows are subtracted wherever a step number or data index is needed.
 */
package com.privotia.mall.activity.recipe.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshDealerDetails
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.bean.RecipeStepTagBean
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.tagview.TagImageView
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

open class RecipeStepAdapter(layoutResId: Int, list: List<RecipeBean.Step>)
    : BaseQuickAdapter<RecipeBean.Step, AlrolixViewHolder>(layoutResId, list) {


    override fun convert(helper: AlrolixViewHolder, bean: RecipeBean.Step) {

        helper.getView<ImageView>(R.id.item_pic)?.also {
            val params = it.layoutParams as? ConstraintLayout.LayoutParams
            params?.run {
                // Video steps use a fixed 4:3 ratio. Image steps use their own width:height, e.g.
                // imgW 600 and imgH 800 give "H,600:800", and fall back to 3:4 when either value
                // is missing.
                if (!TextUtils.isEmpty(bean.video)) {
                    params.dimensionRatio = "H,4:3"
                } else {
                    if (!TextUtils.isEmpty(bean.imgH) && !TextUtils.isEmpty(bean.imgW)) {
                        params.dimensionRatio = "H,${bean.imgW}:${bean.imgH}"
                    } else {
                        params.dimensionRatio = "H,3:4"
                    }
                }
                // The layout params are assigned back so the new ratio is applied.
                it.layoutParams = params
            }
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.image, 320), it)
        }

        helper.getView<TagImageView>(R.id.item_tagImageView)?.also {
            it.setClickTagListener { tagBean ->
                if (TextUtils.isEmpty(tagBean.extension)) {
                    return@setClickTagListener
                }
                AlroLixNewHttpUtils.getBean(tagBean.extension, RecipeStepTagBean.Listing::class.java)?.also { listing ->
                    FreshDealerDetails.start(mContext, listing.dealerId ?: "", listing.listingId)
                }
            }
            it.setAddTagListener { _, _, _ ->
                val index = helper.adapterPosition - headerLayoutCount
                data[index]?.let { step -> step.isShowTag = !step.isShowTag }
                notifyItemChanged(helper.adapterPosition)
            }
            it.setTagList(bean.getTagList(false))
        }

        helper.setVisible(R.id.item_tips_video, !TextUtils.isEmpty(bean.video))
        helper.setText(R.id.item_tv_content, bean.body)
        helper.setText(R.id.item_tv_index, "步骤${helper.adapterPosition + 1 - headerLayoutCount}")
        helper.setAlpha(R.id.item_tagImageView, if (bean.isShowTag) 1f else 0f)
        helper.addOnClickListener(R.id.item_tips_video)

    }

}
