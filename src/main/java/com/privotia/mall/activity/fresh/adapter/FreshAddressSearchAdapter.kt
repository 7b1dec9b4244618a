/*
 * Shows the address of each keyword search result in a single text view.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshAddressSearchAdapter(list: List<FreshLocationBean>) : BaseQuickAdapter<FreshLocationBean, AlrolixViewHolder>(R.layout.item_fresh_address_search_keyword, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshLocationBean) {
        helper.setText(R.id.item_tv, bean.address)
    }
}
