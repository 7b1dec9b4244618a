/*
 * Fills each goods row with its title, a 320-sized cover, sale tags and a two-price label, and
 * registers the delete button so the host handles removal through the child-click callback.
 */
package com.privotia.mall.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshGoodsSaleTagView
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshEvaluatingGoodsAdapter(list: List<FreshGoodsBean>) : BaseQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(R.layout.item_fresh_evaluating_goods, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.setText(R.id.item_tv_title, bean.title)
        helper.getView<ImageView>(R.id.item_pic)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), it)
        }
        // Tags are chosen for the dealer display by passing that enum entry's ordinal.
        helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)?.setData(bean.getSaleTags(FreshGoodsItem.DEALER.ordinal))
        // Current price, original price and unit go to the shared price builder with fixed colours
        // and sizes, so price styling for this row is changed here.
        helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.currentPrice, bean.originalPrice, bean.unit, "#FD0036", "#9B9B9B", 14, 11, 11))

        helper.addOnClickListener(R.id.item_btn_delete)
    }
}
