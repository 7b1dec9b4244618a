/*
 * Binds one special-offer goods item into item_fresh_specials: title, tips, subtitle, a price
 * string built by FreshPriceUtils from the special and original prices, sale tags, and a cover
 * picture. The action button's label, text color and background are chosen from specialType, and
 * the ING case also checks specialSurplus. The button is registered as a child click target, so
 * the host handles taps through the adapter's child-click listener rather than in this class.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.FreshGoodsSaleTagView
import com.privotia.mall.activity.fresh.bean.FreshGoodsBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.activity.fresh.utils.FreshSpecialType
import com.privotia.mall.utils.ImageUrlUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 *@描述:特价
 */
class FreshSpecialsAdapter(list: MutableList<FreshGoodsBean>) : BaseQuickAdapter<FreshGoodsBean, AlrolixViewHolder>(R.layout.item_fresh_specials, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsBean) {
        helper.setText(R.id.item_tv_label, bean.title)
        helper.setText(R.id.item_tv_tips, bean.specialTips)
        // specialBean may be null, and then null is handed to setText for the subtitle.
        helper.setText(R.id.item_tv_content, bean.specialBean?.subTitle)
        helper.setText(R.id.item_tv_price, FreshPriceUtils.createPrice(bean.specialPrice, bean.originalPrice, bean.unit))
        helper.getView<FreshGoodsSaleTagView>(R.id.item_saleTags)?.setData(bean.getSaleTags(-1))
        val imageView = helper.getView<ImageView>(R.id.item_pic)
        if (imageView != null) {
            // The offer's own cover is used when it is non-empty; a null specialBean or an empty
            // cover falls back to the goods cover, so the row still gets a picture.
            if (TextUtils.isEmpty(bean.specialBean?.cover)) {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.cover, 320), imageView)
            } else {
                GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(bean.specialBean?.cover, 320), imageView)
            }
        }
        val leftTime: Long = bean.specialSurplus
        // Each branch sets label, color and background together, because the holder is recycled
        // and a row would otherwise keep the previous item's button look.
        when (bean.specialType) {
            FreshSpecialType.PREPARE -> {
                // Before the offer starts, the label depends on specialNotification: "取消提醒" when
                // it is already set, otherwise "提醒我".
                helper.setText(R.id.item_btn, if (bean.specialNotification) "取消提醒" else "提醒我")
                helper.setTextColor(R.id.item_btn, BaseApplication.getResColor(R.color.colorGreenFresh))
                helper.setBackgroundRes(R.id.item_btn, R.drawable.oval_fresh_shade_tr_green_4)
            }
            FreshSpecialType.ING -> {
                // A specialSurplus of 0 or below switches both label and background; for example 5
                // gives "马上抢" on the green shape, while 0 gives "售罄" on the gray shape.
                helper.setText(R.id.item_btn, if (leftTime <= 0) "售罄" else "马上抢")
                helper.setTextColor(R.id.item_btn, BaseApplication.getResColor(R.color.colorWhite))
                helper.setBackgroundRes(R.id.item_btn, if (leftTime <= 0) R.drawable.oval_gray_4_b3 else R.drawable.oval_fresh_shade_green_4)
            }
            FreshSpecialType.OVER -> {
                helper.setText(R.id.item_btn, "正价购买")
                helper.setTextColor(R.id.item_btn, BaseApplication.getResColor(R.color.colorWhite))
                helper.setBackgroundRes(R.id.item_btn, R.drawable.oval_fresh_shade_green_4)
            }
        }
        helper.addOnClickListener(R.id.item_btn)
    }
}
