/*
 * Shows one cart line: its SKU text and a price pair built from the subtotal and saved strings,
 * each parsed leniently to a double.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshShopCarBean
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshSukSelectAdapter(list: MutableList<FreshShopCarBean.Line>) : BaseQuickAdapter<FreshShopCarBean.Line, AlrolixViewHolder>(R.layout.item_fresh_suk_select, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshShopCarBean.Line) {
        helper.setText(R.id.item_tv, bean.skuContent)
        // Missing or non-numeric strings become 0.0, so parsing never throws here.
        val discount = bean.saved?.toDoubleOrNull() ?: 0.0
        val realPrice = bean.subtotal?.toDoubleOrNull() ?: 0.0
        // The second price is subtotal plus saved, or 0.0 when nothing was saved; for example
        // subtotal "18.5" and saved "1.5" pass 18.5 and 20.0.
        helper.setText(R.id.item_tv_price, FreshPriceUtils.orderPrice(realPrice,
                if (discount == 0.0) 0.0 else realPrice + discount))
    }
}
