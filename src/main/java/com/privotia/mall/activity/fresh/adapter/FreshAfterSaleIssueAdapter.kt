/*
 * Renders after-sale issue beans as rows that each hold one radio button, labelled with the bean's
 * text.
 */
package com.privotia.mall.activity.fresh.adapter

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshAfterSaleIssueBean
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshAfterSaleIssueAdapter(list: MutableList<FreshAfterSaleIssueBean>) : BaseQuickAdapter<FreshAfterSaleIssueBean, AlrolixViewHolder>(R.layout.item_fresh_after_sale_issue, list) {
    override fun convert(helper: AlrolixViewHolder, bean: FreshAfterSaleIssueBean) {
        helper.getView<RadioButton>(R.id.item_btn)?.apply {
            text = bean.text
            // The checked state is reapplied on every bind, so a recycled row takes the current
            // bean's selection rather than keeping a previous one's.
            isChecked = bean.isSelect()
        }
    }
}
