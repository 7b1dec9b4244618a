/*
 * Binds one goods card inside the horizontal strip of a feed post: title, sale tags for the DEALER
 * item kind, a price string, and a cover picture. Item clicks are handled by the listener that the
 * post adapter attaches.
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

class FreshZhenXianGoodsAdapter(list: MutableList<FreshGoodsBean>) : BaseQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(R.layout.item_fresh_zhenxian_goods, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.setText(R.id.item_tv_label, bean.title)

       //SaleTags
        helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)?.setData(bean.getSaleTags(FreshGoodsItem.DEALER.ordinal))

        //价格
        helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(
                bean.currentPrice, bean.originalPrice, bean.unit,
                "#FD0036", "#9B9B9B", 14, 11, 11))

        val imageView = helper.getView<ImageView>(R.id.item_pic)
        if (imageView != null) {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), imageView)
        }
    }
}
