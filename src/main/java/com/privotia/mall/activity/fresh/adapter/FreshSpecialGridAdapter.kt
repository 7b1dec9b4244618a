/*
 * Binds limited-time sale goods in a grid with two styles chosen by isSmall. The small style
 * removes text padding, uses a 12sp title and a transparent background, and picks both the tag
 * icon and the shown price by deal type. The large style always shows the special price with
 * FreshPriceUtils' default colours and sizes. Both styles show the store name and load the cover
 * image at size 320.
 */
package com.privotia.mall.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil

/**
 * 限时抢购-网格
 */
class FreshSpecialGridAdapter(list: MutableList<FreshGoodsBean>, val isSmall: Boolean) :
    BaseQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(R.layout.item_fresh_special_grid, list) {
    /**
     * Computed once per adapter, since isSmall never changes after construction.
     */
    val padding by lazy {
        if(isSmall) 0 else ScreenUtil.getPxByDp(10)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        //内边距
        helper.setPadding(R.id.item_tv_title, padding, 0, padding, 0)
            .setPadding(R.id.item_tv_content, padding, 0, padding, 0)
            .setPadding(R.id.item_tv_price, padding, 0, padding, 0)
            .setTextSize(R.id.item_tv_title,if(isSmall) 12f else 15f)
            .setBackgroundRes(R.id.item_layout,if(isSmall) R.color.colorTransparent else R.drawable.bg_fresh_special_grid)

            .setImageResource(R.id.item_tips, if(isSmall){
                // Checks run in order, so an item flagged as both group and voucher gets the group
                // icon.
                when {
                    bean.isGroup -> R.mipmap.icon_fresh_group_tips_small
                    bean.isVoucher -> R.mipmap.icon_fresh_voucher_tips
                    bean.isCash -> R.mipmap.icon_fresh_cash_tips
                    else -> R.mipmap.icon_fresh_special_tips_small
                }
            } else R.mipmap.icon_fresh_special_tips)
            .setText(R.id.item_tv_title, bean.title)
            .setText(R.id.item_tv_content, bean.storeInfo?.name)

        //金额
        if(isSmall){
            // Group deals show groupPrice, voucher or cash deals show currentPrice, and all others
            // show specialPrice. The original price is always the second, grey price.
            if(bean.isGroup){
                helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(
                    priceS = bean.groupPrice,
                    priceM = bean.originalPrice,
                    unit = bean.unit,
                    priceSColor = "#FD0036",
                    pricMColor = "#9B9B9B",
                    priceSSize = 12,
                    priceMSize = 10,
                    unitSize = 10))
            }else if(bean.isVoucher ||bean.isCash){
                helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(
                    priceS = bean.currentPrice,
                    priceM = bean.originalPrice,
                    unit = bean.unit,
                    priceSColor = "#FD0036",
                    pricMColor = "#9B9B9B",
                    priceSSize = 12,
                    priceMSize = 10,
                    unitSize = 10))
            }else{
                helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(
                    priceS = bean.specialPrice,
                    priceM = bean.originalPrice,
                    unit = bean.unit,
                    priceSColor = "#FD0036",
                    pricMColor = "#9B9B9B",
                    priceSSize = 12,
                    priceMSize = 10,
                    unitSize = 10))
            }
        }else{
            helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(
                priceS = bean.specialPrice,
                priceM = bean.originalPrice,
                unit = bean.unit))
        }


        helper.getView<ImageView>(R.id.item_pic)?.apply {
            // mContext is the base adapter's context, used by Glide for the load.
            GlideLoadUtils.getInstance().load(mContext,
                ImageUrlUtils.ImageUrlFormat(bean.cover, 320),this)
        }
    }
}
