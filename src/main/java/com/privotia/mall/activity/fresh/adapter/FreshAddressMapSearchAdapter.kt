/*
 * Binds map search results by address. The tag view is shown only on the entry whose `placeId`
 * equals that of the location currently held by `FreshLocationHelper`, and every other entry has
 * it gone.
 */
package com.privotia.mall.activity.fresh.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshAddressMapSearchAdapter(list: List<FreshLocationBean>) : BaseQuickAdapter<FreshLocationBean, AlrolixViewHolder>(R.layout.item_fresh_address_map_search, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshLocationBean) {
        helper.setText(R.id.item_tv, bean.address)
        helper.setGone(R.id.item_tag,TextUtils.equals(FreshLocationHelper.getLocation().placeId,bean.placeId))
    }
}
