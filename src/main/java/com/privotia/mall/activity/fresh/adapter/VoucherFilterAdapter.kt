/*
 * Shows each entry's name and colours it by its isSelect flag. The flag is read only at bind time,
 * so a changed selection appears only after the rows are bound again.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshCategoryBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder

/**
 * 代金券筛选项（排序、商圈、分类）：the selected entry is shown in the fresh green.
 */
class VoucherFilterAdapter(list: List<FreshCategoryBean>) :
    BaseQuickAdapter<FreshCategoryBean, AlrolixViewHolder>(R.layout.item_voucher_filter, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshCategoryBean) {
        helper.setText(R.id.item_tv, bean.name)
            .setTextColor(R.id.item_tv, BaseApplication.getResColor(
                if (bean.isSelect) R.color.colorGreenFresh else R.color.colorGrayMore_1a))
    }
}
