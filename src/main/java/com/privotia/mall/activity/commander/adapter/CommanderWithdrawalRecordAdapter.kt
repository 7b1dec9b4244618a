/*
 * Binds a withdrawal record row with its id, a time formatted as yyyy-MM-dd HH:mm, the formatted
 * commission and the status text. The colour of the status depends on the exact status string.
 */
package com.privotia.mall.activity.commander.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privotia.mall.R
import com.privotia.mall.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.CommanderWithdrawalRecordBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder

class CommanderWithdrawalRecordAdapter(list: MutableList<CommanderWithdrawalRecordBean>) :
    BaseQuickAdapter<CommanderWithdrawalRecordBean, AlrolixViewHolder>(
        R.layout.item_commander_withdrawal_record,
        list
    ) {
    override fun convert(helper: AlrolixViewHolder, bean: CommanderWithdrawalRecordBean) {
        helper.setText(R.id.item_tv_code, bean.id)
        helper.setText(R.id.item_tv_date, DateUtils.getRuleTime(bean.time, "yyyy-MM-dd HH:mm"))
        helper.setText(R.id.item_tv_amount, FreshPriceUtils.formatPrice(bean.commission))
        helper.setText(R.id.item_tv_status, bean.status)
        // This holds a colour int, not a resource id, because both parseColor and getResColor
        // results go straight to setTextColor. The first two statuses get fixed hex colours. The
        // third status, any unmatched text and a null status all fall through to
        // colorGraySuitable.
        val colorRes = when (bean.status) {
            "未处理" -> Color.parseColor("#D0021B")
            "通过" -> Color.parseColor("#0FB007")
            "驳回" -> BaseApplication.getResColor(R.color.colorGraySuitable)
            else -> BaseApplication.getResColor(R.color.colorGraySuitable)
        }
        helper.setTextColor(R.id.item_tv_status,colorRes)
    }
}
