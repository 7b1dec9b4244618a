/*
 * Lists add-on items with name, count and price, and exposes the add and subtract buttons through
 * the child-click callback.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshGoodsExtraBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshGoodsExtraAdapter(list: List<FreshGoodsExtraBean>) : BaseQuickAdapter<FreshGoodsExtraBean, AlrolixViewHolder>(R.layout.item_fresh_goods_extra, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshGoodsExtraBean) {
        helper.setText(R.id.item_tv_title, bean.name)
        helper.setText(R.id.item_tv_num, bean.quantity.toString())
        helper.setText(R.id.item_tv_price, FreshPriceUtils.orderPrice(bean.purePrice, bean.purePrevPrice, 1))

        // At zero the subtract icon switches to its disabled look, but its click is still
        // registered, so any floor on the count is left to the click handler.
        helper.setImageResource(R.id.item_btn_sub, if(bean.quantity == 0) R.mipmap.icon_fresh_goods_sub_small_invalid else R.mipmap.icon_fresh_goods_sub_small)
        helper.addOnClickListener(R.id.item_btn_sub)
        helper.addOnClickListener(R.id.item_btn_add)
    }
}
