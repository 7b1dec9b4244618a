package com.privotia.mall.activity.wallet.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.bean.CreditCardListBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.view.CheckImageView

/**
 * The saved cards (last four digits and brand logo). In edit mode each row shows a check box for
 * the cards picked to delete (the picks stay on the beans: the list reads them after leaving edit
 * mode, when it deletes).
 */
class CreditCardAdapter(list: ArrayList<CreditCardListBean>) :
    BaseQuickAdapter<CreditCardListBean, AlrolixViewHolder>(R.layout.item_fresh_credit_card, list) {

    private var isEdit = false

    /** Switches edit mode on or off. */
    fun changeEdit() {
        isEdit = !isEdit
        notifyDataSetChanged()
    }

    override fun convert(helper: AlrolixViewHolder, bean: CreditCardListBean) {
        helper.setText(R.id.item_tv, "**** **** **** ${bean.last4}")
        helper.setGone(R.id.item_btn_check, isEdit)
        helper.getView<CheckImageView>(R.id.item_btn_check)?.setChecked(bean.isSelect)
        helper.getView<ImageView>(R.id.item_pic_logo)?.let {
            if (bean.image != 0) it.setImageResource(bean.image)
        }
    }
}
