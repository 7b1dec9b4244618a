/*
 * Binds each BillBean to one bill row: the title, the creation time formatted as year-month-day
 * hour:minute, and the amount with an explicit sign and a colour chosen by that sign.
 */
package com.privotia.mall.activity.wallet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.privotia.mall.activity.wallet.bean.BillBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.DateUtils

/**
 * Wallet bill rows: title, time and the amount, "-" and dark for money paid out, "+" and red for
 * money coming in.
 */
class BillAdapter(list: ArrayList<BillBean>) :
    BaseQuickAdapter<BillBean, AlrolixViewHolder>(R.layout.item_bill, list) {

    override fun convert(helper: AlrolixViewHolder, bean: BillBean) {
        helper.setText(R.id.item_tv_title, bean.title)
        helper.setText(R.id.item_tv_time, DateUtils.getRuleTime(bean.createdAt, "yyyy-MM-dd HH:mm"))
        // A null amount becomes empty and so takes the plus branch.
        val amount = bean.amount ?: ""
        // The sign is stripped before formatPrice and written back by hand: "-12.5" formats "12.5"
        // and shows "-" before it; in the other branch a leading "+" is removed so it is not
        // doubled.
        if (amount.startsWith("-")) {
            helper.setText(R.id.item_tv_money, "-%s".format(FreshPriceUtils.formatPrice(amount.substring(1))))
            helper.setTextColor(R.id.item_tv_money, BaseApplication.getResColor(R.color.colorGrayMore_1a))
        } else {
            helper.setText(R.id.item_tv_money, "+%s".format(FreshPriceUtils.formatPrice(amount.removePrefix("+"))))
            helper.setTextColor(R.id.item_tv_money, BaseApplication.getResColor(R.color.colorRedFresh))
        }
    }
}
