/*
 * Lists credit cards as a masked number that shows only last4, a logo drawable, and a check image
 * that reflects the bean's selection.
 */
package com.privotia.mall.activity.fresh.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.CreditCardListBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView

class FreshCreditCardAdapter(list: MutableList<CreditCardListBean>) : BaseQuickAdapter<CreditCardListBean, AlrolixViewHolder>(R.layout.item_fresh_credit_card, list) {

    override fun convert(helper: AlrolixViewHolder, bean: CreditCardListBean) {
        helper.setText(R.id.item_tv, "**** **** ${bean.last4}")
        helper.getView<CheckImageView>(R.id.item_btn_check)?.apply {
            isChecked = bean.isSelect()
        }
        helper.getView<ImageView>(R.id.item_pic_logo)?.apply {
            // bean.image is used directly as a drawable resource id, so it must hold a valid
            // resource.
            setImageResource(bean.image)
        }
    }
}
