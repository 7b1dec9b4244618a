/*
 * Lays out two category cells per row, each given as a Pair whose second element may be null when
 * a row has only one cell. convert fills the first cell, fills the second only if present, and
 * then shows or hides it. convertImages picks each cell's picture: ids "-1" and "-2" get fixed
 * local icons, and every other id loads its icon URL. All four views are registered as child click
 * targets, so the host tells the cells apart by view id.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.enum_.FreshCategoryItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 *@描述:二级分类适配器
 */
class FreshTwoCategoryAdapter(list: MutableList<Pair<FreshCategoryBean, FreshCategoryBean?>>) : BaseQuickAdapter<Pair<FreshCategoryBean, FreshCategoryBean?>, AlrolixViewHolder>
(R.layout.item_fresh_two_category, list) {

    /**
     * imageViewIndex is a view id, not a position. A missing view is skipped quietly.
     */
    private fun convertImages(imageViewIndex: Int, holder: AlrolixViewHolder, bean: FreshCategoryBean) {
        val child = holder.getView<ImageView>(imageViewIndex)
        if (child != null) {
            when {
                TextUtils.equals(bean.id, "-1") -> {
                    // For id "-1" the icon depends on the row's view type, so the same entry shows
                    // a different drawable in GRID rows than in other rows.
                    child.setImageResource(if (holder.itemViewType == FreshCategoryItem.GRID.ordinal)
                        R.mipmap.icon_fresh_category_more
                    else R.mipmap.icon_know_ledge_category_more)
                }
                TextUtils.equals(bean.id, "-2") -> {
                    child.setImageResource(R.mipmap.icon_fresh_category_all)
                }
                else -> {
                    GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.icon, 320), child)
                }
            }
        }
    }

    override fun convert(helper: AlrolixViewHolder, item: Pair<FreshCategoryBean, FreshCategoryBean?>) {
        convertImages(R.id.item_pic, helper, item.first)
        helper.setText(R.id.item_tv_label, item.first.name)
        // The second cell's text and image are left untouched when it is null. The setVisible
        // calls below hide the stale content instead.
        if (item.second != null) {
            convertImages(R.id.item_pic_2, helper, item.second!!)
            helper.setText(R.id.item_tv_label_2, item.second!!.name)
        }
        // setVisible switches between VISIBLE and INVISIBLE, so a lone cell keeps its half-width
        // slot and the row layout does not shift.
        helper.setVisible(R.id.item_pic_2, item.second != null)
        helper.setVisible(R.id.item_tv_label_2, item.second != null)
        helper.addOnClickListener(R.id.item_pic)
        helper.addOnClickListener(R.id.item_tv_label)
        helper.addOnClickListener(R.id.item_pic_2)
        helper.addOnClickListener(R.id.item_tv_label_2)
    }
}
