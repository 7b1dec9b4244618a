/*
 * Binds each FreshDealerBean to a nearby-dealer row of item_fresh_dealer_nearby, loading a
 * background image and a logo through GlideLoadUtils and showing the coupon marker according to
 * hasCoupon. Every view is set again on each bind, so a reused row keeps nothing from the dealer
 * it showed before.
 */
package com.privotia.mall.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshDealerNearbyAdapter(list: MutableList<FreshDealerBean>) : BaseQuickAdapter<FreshDealerBean, AlrolixViewHolder>(R.layout.item_fresh_dealer_nearby, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshDealerBean) {
        bean.let {
            helper.setText(R.id.item_tv_dealer_name, it.name)
            // hasCoupon drives only the coupon marker's visibility; the tip text below is set
            // either way.
            helper.setVisible(R.id.item_tips_coupons, it.hasCoupon)
            helper.setText(R.id.item_tv_tips, it.getTips(true))

            helper.setText(R.id.item_tv_dealer_brief, it.brief)
            helper.getView<ImageView?>(R.id.item_pic_dealer_bg)?.let { item ->
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(it.bgImage, 320), item)
            }
            helper.getView<ImageView?>(R.id.item_pic_dealer_logo)?.let { item ->
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(it.logo, 320), item)
            }
        }
    }
}
