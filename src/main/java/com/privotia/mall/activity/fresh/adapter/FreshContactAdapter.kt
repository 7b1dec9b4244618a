/*
 * Shows each stored contact record as its name and phone number, together with the date it was
 * last updated.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.db.FreshContactDb
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshContactAdapter(list: MutableList<FreshContactDb>) : BaseQuickAdapter<FreshContactDb, AlrolixViewHolder>(R.layout.item_fresh_contact, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshContactDb) {
        val name = String.format("%s %s", bean.name, bean.phone)
        helper.setText(R.id.item_tv_content, name)
        // Integer division by 1000 drops the last three digits before DateUtils formats the value
        // as yyyy-MM-dd, so 1700000000123 becomes "1700000000".
        helper.setText(R.id.item_tv_time, DateUtils.getRuleTime("${bean.updateTime / 1000}", "yyyy-MM-dd"))
    }
}
