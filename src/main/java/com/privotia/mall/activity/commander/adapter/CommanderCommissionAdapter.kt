/*
 * Binds commission entries into rows. The sign in the commission string picks both the prefix and
 * the colour of the amount. Account, subtotal, time and order number are written as plain fields.
 */
package com.privotia.mall.activity.commander.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.CommanderCommissionBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class CommanderCommissionAdapter(list: MutableList<CommanderCommissionBean>) :
    BaseQuickAdapter<CommanderCommissionBean, AlrolixViewHolder>(
        R.layout.item_commander_commissions,
        list
    ) {
    override fun convert(helper: AlrolixViewHolder, bean: CommanderCommissionBean) {
        // A null commission makes this check false and takes the positive branch. In the negative
        // branch every "-" is removed before formatting and a single one is put back in front, so
        // "-12.5" becomes "-" plus formatPrice("12.5") in colorGrayMore_1a. Any other value, such
        // as "8", becomes "+" plus formatPrice("8") in colorRedFresh.
        if (bean.commission?.contains("-") == true) {
            helper.setText(
                R.id.item_tv_money,
                String.format("-%s", FreshPriceUtils.formatPrice(bean.commission?.replace("-", "")))
            )
            helper.setTextColor(R.id.item_tv_money, BaseApplication.getResColor(R.color.colorGrayMore_1a))
        } else {
            helper.setText(
                R.id.item_tv_money,
                String.format("+%s", FreshPriceUtils.formatPrice(bean.commission))
            )
            helper.setTextColor(R.id.item_tv_money, BaseApplication.getResColor(R.color.colorRedFresh))
        }
        // The account and order labels are fixed text followed by the raw field, so a null field
        // is shown as "null".
        helper.setText(R.id.item_tv_account, "账户：${bean.user}")
        helper.setText(R.id.item_tv_subtotal, FreshPriceUtils.formatPrice(bean.subtotal))
        helper.setText(R.id.item_tv_time, DateUtils.getFeedTime(bean.time))
        helper.setText(R.id.item_tv_ref, "订单编号：${bean.order}")
    }
}
