/*
 * Shows fresh-food categories in three layouts, chosen per item by view type and registered
 * against FreshCategoryItem ordinals. convert sets the name on every row and then branches on the
 * view type. Grid and horizontal rows load a picture through convertImages. Vertical rows put an
 * icon beside the text and recolour it by selection. Selection is read from each bean at bind
 * time, so rows show a changed isSelect only after they are bound again.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.extension.loadUrl
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshCategoryAdapter(list: MutableList<FreshCategoryBean>) : BaseMultiItemQuickAdapter<FreshCategoryBean, AlrolixViewHolder>(list) {

    /**
     * Each bean's item type must equal one of these ordinals for its layout to be chosen.
     */
    init {
        addItemType(FreshCategoryItem.GRID.ordinal, R.layout.item_fresh_category_grid)
        addItemType(FreshCategoryItem.VERTICAL.ordinal, R.layout.item_fresh_category_vertical)
        addItemType(FreshCategoryItem.HORIZONTAL.ordinal, R.layout.item_fresh_category_horizontal)
    }

    private fun convertImages(helper: AlrolixViewHolder, bean: FreshCategoryBean) {
        helper.getView<ImageView>(R.id.item_pic)?.apply {
            // "-1" and "-2" are local entries shown with bundled icons instead of a remote image
            if (TextUtils.equals(bean.id, "-1")) {
                // Id "-1" uses a different bundled icon in grid rows than in horizontal rows.
                Glide.with(mContext).load(if (helper.itemViewType == FreshCategoryItem.GRID.ordinal) R.mipmap.icon_fresh_category_more else R.mipmap.icon_know_ledge_category_more).into(this)
            } else if (TextUtils.equals(bean.id, "-2")) {
                Glide.with(mContext).load(R.mipmap.icon_fresh_category_all).into(this)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.icon, 320), this)
            }
        }
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshCategoryBean) {
        helper.setText(R.id.itemTv, bean.name)
        when (helper.itemViewType) {
            FreshCategoryItem.GRID.ordinal -> {
                convertImages(helper, bean)
            }

            FreshCategoryItem.VERTICAL.ordinal -> {
                if (!TextUtils.isEmpty(bean.icon)) {
                    helper.getView<TextView>(R.id.itemTv)?.loadUrl(bean.icon!!, 60, true)
                } else {
                    helper.setCompoundDrawablesWithIntrinsicBounds(R.id.itemTv, 0, 0, 0, 0)
                }
                helper.setBackgroundRes(R.id.itemTv, if (bean.isSelect) R.color.colorWhite else R.color.colorTransparent)
                // Selected rows get a white background and green text, while the others get a
                // transparent background and grey text.
                helper.setTextColor(R.id.itemTv, BaseApplication.getResColor(if (bean.isSelect) R.color.colorGreenFresh else R.color.colorGrayMore_1a))
            }

            FreshCategoryItem.HORIZONTAL.ordinal -> {
                convertImages(helper, bean)
                helper.setGone(R.id.item_tips_check, bean.isSelect)
                helper.setTextColor(R.id.itemTv, BaseApplication.getResColor(if (bean.isSelect) R.color.colorGreenFresh else R.color.colorGrayMore_1a))
            }
        }
    }
}
