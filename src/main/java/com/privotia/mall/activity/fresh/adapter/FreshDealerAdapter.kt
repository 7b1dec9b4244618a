/*
 * Binds FreshDealerBean rows to one of two layouts chosen by the bean's item type, registered by
 * FreshDealerItem ordinal, and fills the name, tips, brief, coupon badge, background and logo.
 */
package com.privotia.mall.activity.fresh.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshDealerBean
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 * 店铺列表，按 FreshDealerBean.mItemType (FreshDealerItem) 分行样式：附近店铺的大卡片，代金券店铺的紧凑行。
 */
class FreshDealerAdapter(list: MutableList<FreshDealerBean>) :
    BaseMultiItemQuickAdapter<FreshDealerBean, AlrolixViewHolder>(list) {

    init {
        // Types are matched by ordinal, so a bean's mItemType must hold
        // GOODS_HORIZONTAL_FULL.ordinal or VOUCHER_LIST.ordinal to find a layout.
        addItemType(FreshDealerItem.GOODS_HORIZONTAL_FULL.ordinal, R.layout.item_fresh_dealer_nearby)
        addItemType(FreshDealerItem.VOUCHER_LIST.ordinal, R.layout.item_fresh_dealer_voucher)
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshDealerBean) {
        helper.setText(R.id.item_tv_dealer_name, bean.name)
            .setText(R.id.item_tv_tips, bean.getTips(true))
            .setText(R.id.item_tv_dealer_brief, bean.brief)
            .setVisible(R.id.item_tips_coupons, bean.hasCoupon)
        // Only the two images are null-checked, so either layout may leave them out and the row
        // still binds.
        helper.getView<ImageView>(R.id.item_pic_dealer_bg)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.bgImage, 320), it)
        }
        helper.getView<ImageView>(R.id.item_pic_dealer_logo)?.let {
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.logo, 320), it)
        }
    }
}
