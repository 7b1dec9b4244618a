/*
 * Binds each tag's label and sub-label, colouring both and giving the sub-label a green oval
 * background when the bean is checked.
 */
package com.privotia.mall.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.FreshHomeTagBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder

class FreshHomeTagAdapter(list: List<FreshHomeTagBean>) : BaseQuickAdapter<FreshHomeTagBean, AlrolixViewHolder>(R.layout.item_fresh_home_tag, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshHomeTagBean) {
        helper.setText(R.id.item_tv_title, bean.label)
        helper.setText(R.id.item_tv_subLabel, bean.subLabel)
        // The divider shows on every row but the last: with four tags, position 3 gives 3 + 1 == 4
        // and hides it.
        helper.setVisible(R.id.item_line, helper.layoutPosition + 1 != data.size)
        helper.setTextColor(R.id.item_tv_title, BaseApplication.getResColor(if(bean.isCheck) R.color.colorGreenFresh else R.color.colorGrayMore_1a))
        helper.setTextColor(R.id.item_tv_subLabel, BaseApplication.getResColor(if(bean.isCheck) R.color.colorWhite else R.color.colorGraySuitable))
        // Resource 0 clears the background so a recycled row does not keep the checked oval.
        helper.setBackgroundRes(R.id.item_tv_subLabel, if(bean.isCheck) R.drawable.oval_fresh_shade_green_15 else 0)
    }
}
